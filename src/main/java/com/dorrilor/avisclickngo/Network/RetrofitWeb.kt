/*
 * Builds Retrofit instances for the Onfido API from mutable settings held in one singleton object.
 * Both getters create a new Retrofit on every read, so a change to onfidoUrl or ApplicantID
 * affects only instances made afterward. Callbacks of enqueued calls are posted to the Android
 * main thread. Only applicatintService uses the shared client, whose interceptor adds the token
 * header and whose timeouts are one minute each.
 */
package com.dorrilor.avisclickngo.Network

import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitWeb {
    var ApplicantID = "YOUR_ONFIDO_APPLICANT_ID"
    var Token = "YOUR_ONFIDO_API_TOKEN"
    // Setting: the Onfido API root. Tests and the start point it at the local stand-in.
    var onfidoUrl = "http://127.0.0.1:8080/onfido/v2/"
    /**
     * The base URL nests the applicant id, so with ApplicantID "abc" it becomes onfidoUrl +
     * "applicants/abc/". The trailing slash is required, since Retrofit rejects a base URL that
     * does not end in "/". This instance uses a plain OkHttpClient with no interceptor.
     */
    val service: Retrofit
        get() = Retrofit.Builder()
                .baseUrl(onfidoUrl + "applicants/" + ApplicantID + "/")
                .client(OkHttpClient()).addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .build()
    private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
            .addInterceptor(object : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response {
                    // Token is read on every request, so a new value applies to later calls on the
                    // same client.
                    val newRequest = chain.request().newBuilder()
                            .addHeader("Authorization", "Token token=$Token")
                            .build()
                    return chain.proceed(newRequest)
                }
            })
            .readTimeout(1, TimeUnit.MINUTES)
            .connectTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(1, TimeUnit.MINUTES).build()
    val applicatintService: Retrofit
        get() = Retrofit.Builder()
                .baseUrl(onfidoUrl)
                .client(okHttpClient).addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .build()
}

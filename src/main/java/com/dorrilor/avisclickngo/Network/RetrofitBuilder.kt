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

/**
 * Builds the Retrofit instances for the app's own backend: build() for APIs, buildMobileService()
 * for the mobile service root that serves SaveDamageSignature. Requests carry the signed-in
 * customer's token.
 */
object RetrofitBuilder {
    // Settings: the backend roots. Tests and the start point them at the local stand-in.
    var baseUrl = "http://127.0.0.1:8080/api/"
    var mobileServiceUrl = "http://127.0.0.1:8080/MobileService/"

    @JvmField
    var token = ""

    fun setToken(token: String) {
        this.token = token
    }

    private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
            .addInterceptor(object : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response {
                    val newRequest = chain.request().newBuilder()
                            .addHeader("Authorization", "Bearer $token")
                            .build()
                    return chain.proceed(newRequest)
                }
            })
            .readTimeout(1, TimeUnit.MINUTES)
            .connectTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(1, TimeUnit.MINUTES).build()

    fun build(): Retrofit = retrofit(baseUrl)

    fun buildMobileService(): Retrofit = retrofit(mobileServiceUrl)

    private fun retrofit(url: String): Retrofit = Retrofit.Builder()
            .baseUrl(url)
            .client(okHttpClient).addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
}

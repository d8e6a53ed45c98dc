// Stand-in for the AWS SDK's S3 TransferManager (the served SDK would send the photos to AWS, which no
// run here may reach): upload() sends the file with an HTTP PUT to <endpoint>/<bucket>/<key> on the
// local S3 stand-in. Setting: TransferManager.endpoint (default http://127.0.0.1:8080/s3; tests set it).
package com.amazonaws.mobileconnectors.s3.transfermanager;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.services.s3.model.PutObjectRequest;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class TransferManager {

    public static String endpoint = "http://127.0.0.1:8080/s3";

    private static final OkHttpClient client = new OkHttpClient();

    public TransferManager(CognitoCachingCredentialsProvider credentialsProvider) {
    }

    public Transfer upload(PutObjectRequest putObjectRequest) {
        Request request = new Request.Builder()
                .url(endpoint + "/" + putObjectRequest.getBucketName() + "/" + putObjectRequest.getKey())
                .put(RequestBody.create(putObjectRequest.getFile(), MediaType.parse("application/octet-stream")))
                .build();
        return new Transfer(client.newCall(request));
    }
}

// Stand-in for the AWS SDK's S3 transfer (the served SDK would talk to AWS, which no run here may reach):
// the PUT to the local S3 stand-in runs on its own thread from the start; waitForCompletion() returns
// once the server answered 2xx and throws an IOException when the upload failed.
package com.amazonaws.mobileconnectors.s3.transfermanager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class Transfer {

    private final Thread thread;
    private volatile IOException failure;

    Transfer(final Call call) {
        thread = new Thread(() -> {
            try (Response response = call.execute()) {
                if (!response.isSuccessful())
                    failure = new IOException("S3 stand-in answered " + response.code());
            } catch (IOException e) {
                failure = e;
            }
        });
        thread.start();
    }

    public void waitForCompletion() throws IOException, InterruptedException {
        thread.join();
        if (failure != null) throw failure;
    }
}

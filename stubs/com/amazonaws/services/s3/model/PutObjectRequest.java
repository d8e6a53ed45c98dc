// Stand-in for the AWS SDK's S3 upload request (the served SDK would talk to AWS, which no run here may
// reach): the bucket, key and local file that the stand-in TransferManager puts into the S3 stand-in.
package com.amazonaws.services.s3.model;

import java.io.File;

public class PutObjectRequest {

    private final String bucketName;
    private final String key;
    private final File file;

    public PutObjectRequest(String bucketName, String key, File file) {
        this.bucketName = bucketName;
        this.key = key;
        this.file = file;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getKey() {
        return key;
    }

    public File getFile() {
        return file;
    }
}

// Stand-in for the AWS SDK's Cognito credentials provider (the served SDK would talk to AWS, which no
// run here may reach): the S3 stand-in asks for no credentials, so it holds nothing.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider {

    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
    }
}

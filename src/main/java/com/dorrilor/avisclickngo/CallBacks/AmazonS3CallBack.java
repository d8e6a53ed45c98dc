/*
 * Uploads seven fixed damage photos one after another on a background thread, then reports to the
 * calling activity on the UI thread. Each uploadImages call blocks until its transfer ends, and
 * any exception sets the shared failed flag. onPostExecute reads that flag only after all seven
 * attempts have run, so one failed view does not stop the others.
 */
package com.dorrilor.avisclickngo.CallBacks;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transfermanager.Transfer;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.dorrilor.avisclickngo.Activities.DamagesActivity;
import com.dorrilor.avisclickngo.R;

import java.io.File;
import java.util.HashMap;

/**
 * Each entry's local image path is uploaded and then replaced by its public URL in a copy of the
 * map (the activity keeps its local paths for a new attempt), which is handed back to
 * DamagesActivity. If any upload fails, the activity's dialog is closed and an error shown instead.
 */
public class AmazonS3CallBack extends AsyncTask<Void, Void, Void> {

    /**
     * Must be a DamagesActivity, because onPostExecute casts it to call back.
     */
    private Context context;
    private HashMap<String, String> damageImages;
    /**
     * Never cleared, so a single failed upload sends the whole result to the error path.
     */
    private boolean failed;

    public AmazonS3CallBack(Context context, HashMap<String, String> damageImages) {
        this.context = context;
        this.damageImages = new HashMap<>(damageImages);
    }

    @Override
    protected Void doInBackground(Void... params) {

        uploadImages("Front");
        uploadImages("DriverFront");
        uploadImages("DriverRear");
        uploadImages("Rear");
        uploadImages("PassengerRear");
        uploadImages("PassengerFront");
        uploadImages("Interior");

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (failed) {
            ((DamagesActivity) context).toggleStartEndRentalDialog(false);
            Toast.makeText(context, context.getString(R.string.server_connection_error), Toast.LENGTH_LONG).show();
        } else ((DamagesActivity) context).onAmazonS3CallBack(damageImages);
    }


    private void uploadImages(String key) {

        try {
            // The millisecond timestamp serves as both the object name and the final URL's file
            // name.
            String imageName = String.valueOf(System.currentTimeMillis());

            final CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                    context,
                    "YOUR_COGNITO_IDENTITY_POOL_ID", // Identity Pool ID
                    Regions.US_WEST_2 // Region
            );

            final TransferManager transferManager = new TransferManager(credentialsProvider);
            // A key absent from the map gives a null path, which throws here and marks the task
            // failed.
            final PutObjectRequest putObjectRequest = new PutObjectRequest("RCDamagesDetailImages/6801", imageName + ".jpg", new File(damageImages.get(key)));
            final Transfer uploadDamageImage = transferManager.upload(putObjectRequest);
            // Blocks this worker thread, so uploads run strictly one at a time.
            uploadDamageImage.waitForCompletion();

            // Only reached on success, so a failed view keeps its local path.
            damageImages.put(key, "https://s3.amazonaws.com/RCDamagesDetailImages/6801/" + imageName + ".jpg");

        } catch (Exception e) {
            failed = true;
            e.printStackTrace();
        }

    }

}

package com.ellevo.instamaterial.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.ellevo.R;
import com.ellevo.api.vo.mysql.Tournament;
import com.ellevo.ui.activities.BaseActivity;
import com.ellevo.util.TemporaryFile;

import java.io.IOException;

/**
 * Takes a photo for the tournament feed with the device's camera app, then opens PublishActivity
 * with it. Nothing of its own is shown; cancelling the camera returns to the feed.
 */
public class TakePhotoActivity extends BaseActivity {

    private static final int REQUEST_TAKE_PHOTO = 31021;
    private static final String PHOTO_FILE_NAME = "taken_photo.jpg";

    private Tournament tournament;
    /**
     * The camera app writes the photo here. Kept across recreation, since the camera may run
     * while this activity is destroyed.
     */
    private TemporaryFile photoFile;

    /**
     * startingLocation is where the tap was on screen; this screen opens without a reveal
     * animation, so it is not used.
     */
    public static void startCameraFromLocation(Tournament tournament, int[] startingLocation, Activity startingActivity) {
        Intent intent = new Intent(startingActivity, TakePhotoActivity.class);
        intent.putExtra("tournament", tournament);
        startingActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tournament = getIntent().getParcelableExtra("tournament");

        if (savedInstanceState != null) {
            photoFile = savedInstanceState.getParcelable("photo_file");
            return;
        }

        try {
            photoFile = new TemporaryFile(this, PHOTO_FILE_NAME);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.error_processing_image, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // The camera app gets write access to the file through the app's FileProvider.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoFile.getUriViaProvider(this));
        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(cameraIntent, REQUEST_TAKE_PHOTO);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photo_file", photoFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_TAKE_PHOTO) {
            // Publishing reads the photo through a file URI; an empty file means no photo was
            // taken.
            if (resultCode == RESULT_OK && !photoFile.isEmpty()) {
                PublishActivity.openWithPhotoUri(tournament, this, photoFile.getUri(), null, null);
            }
            finish();
        }
    }
}

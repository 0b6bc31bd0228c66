package com.ellevo.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.ellevo.Jobs;
import com.ellevo.util.UserHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job: change the profile picture (here from the account screen, with the camera). The picture
 * is prepared and uploaded, and the user's profile then points at the stored picture.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilePictureActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Jobs.startBackend();
    }

    /**
     * FileProvider keeps each authority's roots in a static cache, which would still hold an
     * earlier test's (since deleted) cache directory.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void aPictureFromTheCameraBecomesTheProfilePicture() throws Exception {
        Jobs.logIn();
        final String before = UserHelper.getUser().getProfilePictureUrl();

        UserAccountActivity activity = Robolectric.buildActivity(UserAccountActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        activity.profilePicture.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // The camera app writes its picture into the cache file it was handed.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File picture = new File(new File(activity.getCacheDir(), "temporary_files"), output.getLastPathSegment());
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

        Jobs.await("the new profile picture", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String now = UserHelper.getUser().getProfilePictureUrl();
                return now != null && !now.equals(before);
            }
        });
    }
}

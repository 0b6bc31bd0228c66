package com.ellevo.instamaterial.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.ellevo.api.vo.mysql.Tournament;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job: take a photo for the tournament feed. The camera's photo goes on to the publish screen,
 * with the tournament.
 */
@RunWith(RobolectricTestRunner.class)
public class TakePhotoActivityTest {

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
    public void theTakenPhotoIsHandedToPublishing() throws Exception {
        Tournament tournament = new Tournament();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TakePhotoActivity.class);
        start.putExtra("tournament", tournament);
        TakePhotoActivity activity = Robolectric.buildActivity(TakePhotoActivity.class, start).setup().get();

        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera app writes its photo into the cache file it was handed.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(new File(activity.getCacheDir(), "temporary_files"), output.getLastPathSegment());
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[] {1, 2, 3});
        out.close();
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

        Intent publish = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());
        Uri photoUri = publish.getParcelableExtra(PublishActivity.ARG_TAKEN_PHOTO_URI);
        assertEquals(photo.getAbsolutePath(), photoUri.getPath());
        assertTrue(publish.hasExtra("tournament"));
        assertTrue(activity.isFinishing());
    }
}

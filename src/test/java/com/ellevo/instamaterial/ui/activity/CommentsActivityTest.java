package com.ellevo.instamaterial.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.ellevo.Jobs;
import com.ellevo.R;
import com.ellevo.api.vo.mysql.Tournament;
import com.ellevo.api.vo.mysql.TournamentPhoto;
import com.ellevo.api.vo.mysql.TournamentPhotoComment;
import com.ellevo.interactors.BaseInteractor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Job: comment on a tournament photo. The posted comment shows under the photo's earlier ones and
 * is stored on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsActivityTest {

    /**
     * Runs once before both tests, which need the backend for login, the photo and the comment.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        Jobs.startBackend();
    }

    @Test
    public void aPostedCommentIsShownAndStored() throws Exception {
        Intent intent = commentsOfANewPhoto();
        CommentsActivity activity = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.comments_list);

        ((EditText) activity.findViewById(R.id.comments_input)).setText("Great shot!");
        // The comment is sent over the network on a worker, so the list fills only after
        // Jobs.await has run the looper.
        activity.findViewById(R.id.comments_send).performClick();
        Jobs.await("the posted comment", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly one, since the photo is new and the intent's comments list starts empty.
                return list.getAdapter().getCount() == 1;
            }
        });

        assertEquals("Great shot!", ((TournamentPhotoComment) list.getAdapter().getItem(0)).getComment());
        // Sending is expected to clear the input box.
        assertEquals("", ((EditText) activity.findViewById(R.id.comments_input)).getText().toString());
        // Read straight from the server through the app's API; photoId is always set by
        // commentsOfANewPhoto, so the default of 0 does not apply.
        List<TournamentPhotoComment> stored = BaseInteractor.api.getTournamentPhotoComments(intent.getIntExtra("photoId", 0)).execute().body();
        assertEquals(1, stored.size());
        assertEquals("Great shot!", stored.get(0).getComment());
    }

    /** The user posts a comment, then Android rebuilds the screen from its saved state: the comment is still listed. */
    @Test
    public void aPostedCommentStaysWhenTheScreenIsRebuilt() throws Exception {
        Intent intent = commentsOfANewPhoto();
        ActivityController<CommentsActivity> screen = Robolectric.buildActivity(CommentsActivity.class, intent).setup();
        ((EditText) screen.get().findViewById(R.id.comments_input)).setText("Great shot!");
        screen.get().findViewById(R.id.comments_send).performClick();
        final ListView posted = (ListView) screen.get().findViewById(R.id.comments_list);
        Jobs.await("the posted comment", () -> posted.getAdapter().getCount() == 1);

        Bundle saved = new Bundle();
        // State is saved after stop and before destroy, the order used when a stopped screen is
        // dropped; the bundle is all that carries the comment over.
        screen.pause().stop().saveInstanceState(saved).destroy();
        // Rebuilt by the system, the screen gets its launch intent as the feed sent it, without the new comment.
        Intent relaunch = new Intent(intent).putParcelableArrayListExtra("comments", new ArrayList<TournamentPhotoComment>());
        // setup(saved) restores from the bundle, so the comment can only come from there, as
        // relaunch lists none.
        screen = Robolectric.buildActivity(CommentsActivity.class, relaunch).setup(saved);

        ListView list = (ListView) screen.get().findViewById(R.id.comments_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Great shot!", ((TournamentPhotoComment) list.getAdapter().getItem(0)).getComment());
        screen.pause().stop().destroy();
    }

    /** Logs in and posts a photo on the tournament at Pebble Beach; the intent opens its comments, none yet. */
    private static Intent commentsOfANewPhoto() throws Exception {
        Jobs.logIn();
        // Takes the first tournament near these coordinates, which needs the seeded backend to
        // return at least one.
        Tournament tournament = BaseInteractor.api.getTournaments(36.5686, -121.9496).execute().body().get(0);
        // Three bytes are enough for the upload; only the returned photo's id is used.
        TournamentPhoto photo = BaseInteractor.api.postTournamentPhoto(tournament.getId(),
                MultipartBody.Part.createFormData("photo", "tournament_photo.jpg",
                        RequestBody.create(MediaType.parse("image/jpeg"), new byte[] {1, 2, 3}))).execute().body();
        // The empty comments extra stands for a photo with no comments yet, as the feed would send
        // it.
        return new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class)
                .putExtra("photoId", photo.getId())
                .putParcelableArrayListExtra("comments", new ArrayList<TournamentPhotoComment>());
    }
}

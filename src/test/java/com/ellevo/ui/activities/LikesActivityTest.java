/*
 * Runs LikesActivity under Robolectric against a backend started once for the class, with a login
 * before each test. The first test makes its own data through the API: it takes the first
 * tournament found near fixed coordinates, posts a three-byte JPEG to it as a photo, likes that
 * photo as the logged-in user, and then opens the screen on the new photo's id. The second test
 * opens the screen on id 0 and expects a not-found toast and the screen closing. Both tests reach
 * the screen only through open, which passes the id as the "photoId" extra.
 */
package com.ellevo.ui.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ellevo.Jobs;
import com.ellevo.R;
import com.ellevo.api.vo.mysql.Tournament;
import com.ellevo.api.vo.mysql.TournamentPhoto;
import com.ellevo.api.vo.mysql.User;
import com.ellevo.interactors.BaseInteractor;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Who liked a tournament photo. */
@RunWith(RobolectricTestRunner.class)
public class LikesActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Jobs.startBackend();
    }

    @Before
    public void logIn() throws Exception {
        Jobs.logIn();
    }

    /** A photo Jamie liked lists Jamie. */
    @Test
    public void listsWhoLikedThePhoto() throws Exception {
        // get(0) throws if the backend returns no tournament near these coordinates, so the test
        // depends on one being seeded there.
        Tournament tournament = BaseInteractor.api.getTournaments(36.5686, -121.9496).execute().body().get(0);
        TournamentPhoto photo = BaseInteractor.api.postTournamentPhoto(tournament.getId(),
                MultipartBody.Part.createFormData("photo", "tournament_photo.jpg",
                        RequestBody.create(MediaType.parse("image/jpeg"), new byte[] {1, 2, 3}))).execute().body();
        // The like's response is not checked; a failed like shows up later as an empty list and a
        // timed-out wait.
        BaseInteractor.api.likeTournamentPhoto(photo.getId()).execute();

        LikesActivity likes = open(photo.getId());
        ListView list = (ListView) likes.findViewById(R.id.likes_list);
        // The photo is new, so its only like is the one just posted and the count should reach
        // exactly 1.
        Jobs.await("the likers", () -> list.getAdapter().getCount() == 1);

        assertEquals("Jamie Carter", ((User) list.getAdapter().getItem(0)).getDisplayName());
        // Once the likers are shown, the progress view must be GONE, not only INVISIBLE.
        assertEquals(View.GONE, likes.findViewById(R.id.likes_progress).getVisibility());
    }

    /** When the likes cannot be loaded the user is told so and the screen closes. */
    @Test
    public void anUnknownPhotoClosesWithAMessage() throws Exception {
        // No photo is posted with id 0, so the lookup is expected to fail as not found.
        LikesActivity likes = open(0);
        Jobs.await("the screen to close", likes::isFinishing);

        assertEquals(likes.getString(R.string.error_not_found), ShadowToast.getTextOfLatestToast());
    }

    private static LikesActivity open(int photoId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LikesActivity.class);
        intent.putExtra("photoId", photoId);
        return Robolectric.buildActivity(LikesActivity.class, intent).setup().get();
    }
}

/*
 * Each test logs in, uploads a fresh 8×8 JPEG to the first listed tournament through the API and
 * opens the tournament hub on its feed tab, waiting until the top card is bound to a photo. The
 * uploaded photo and the card at position 0 are kept in fields, so each test can compare what the
 * card shows against what the server returned. Tests then drive the card's like, likers and share
 * buttons and read the results back from the started intents, the main looper or the API. The hub
 * is torn down after every test.
 */
package com.ellevo.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ellevo.Jobs;
import com.ellevo.R;
import com.ellevo.api.vo.mysql.Tournament;
import com.ellevo.api.vo.mysql.TournamentPhoto;
import com.ellevo.instamaterial.ui.adapter.FeedAdapter;
import com.ellevo.interactors.BaseInteractor;
import com.ellevo.ui.activities.LikesActivity;
import com.ellevo.ui.activities.TournamentHubActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The photo feed of the tournament at Pebble Beach, where each test first posts
 * a photo of its own as Jamie, so it is the newest, at the top.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedFragmentTest {

    private ActivityController<TournamentHubActivity> hub;
    private FeedFragment feed;
    /**
     * What the server returned for this test's upload; its id identifies the card that must sit at
     * the top.
     */
    private TournamentPhoto photo;
    private FeedAdapter.CellFeedViewHolder card;

    @BeforeClass
    public static void startServer() throws Exception {
        Jobs.startBackend();
    }

    /**
     * FileProvider keeps each authority's roots in a static
     * cache, which would still hold an earlier test's (since deleted) cache directory.
     */
    @Before
    public void postAPhotoAndOpenTheFeed() throws Exception {
        // Emptying that map through reflection before the hub opens makes the provider resolve its
        // roots again against the current cache directory, which the share test depends on.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Jobs.logIn();

        // The hub is given the tournament as fetched again by id, not the entry from the listing.
        Tournament listed = BaseInteractor.api.getTournaments(36.5686, -121.9496).execute().body().get(0);
        Tournament tournament = BaseInteractor.api.getTournament(listed.getId(), null).execute().body();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // An all-black 8×8 image is enough to give the upload valid JPEG bytes.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        photo = BaseInteractor.api.postTournamentPhoto(tournament.getId(), MultipartBody.Part.createFormData(
                "photo", "tournament_photo.jpg", RequestBody.create(MediaType.parse("image/jpeg"), jpeg.toByteArray())))
                .execute().body();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TournamentHubActivity.class);
        intent.putExtra("tournament", tournament);
        hub = Robolectric.buildActivity(TournamentHubActivity.class, intent).setup();
        // Tapping the feed tab in the bar brings the feed page up before it is looked up in the
        // pager.
        hub.get().findViewById(R.id.tournaments_bar_feed).performClick();
        ViewPager pager = (ViewPager) hub.get().findViewById(R.id.viewpagerTournament);
        // Pager position 2 is taken as the feed fragment.
        feed = (FeedFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(2);
        // The feed loads asynchronously, so this polls until its list exists and position 0 holds
        // a photo card with a photo bound; casting any earlier could fail or read an empty card.
        Jobs.await("the feed", () -> feed.rvFeed != null
                && feed.rvFeed.findViewHolderForAdapterPosition(0) instanceof FeedAdapter.CellFeedViewHolder
                && ((FeedAdapter.CellFeedViewHolder) feed.rvFeed.findViewHolderForAdapterPosition(0)).getPhoto() != null);
        card = (FeedAdapter.CellFeedViewHolder) feed.rvFeed.findViewHolderForAdapterPosition(0);
    }

    @After
    public void closeTheHub() {
        // Taking the hub through the rest of its lifecycle ends it before the next test opens its
        // own.
        hub.pause().stop().destroy();
    }

    /** The Feed tab shows the newest photo first, with its author and no likes. */
    @Test
    public void feedShowsTheNewestPhotoWithItsAuthor() {
        // Matching ids show that the upload from setup, not an older photo, is at the top.
        assertEquals(photo.getId(), card.getPhoto().getId());
        assertEquals("Jamie Carter", card.txtUserName.getText().toString());
        assertEquals("0 likes", ((TextView) card.tsLikesCounter.getCurrentView()).getText().toString());
    }

    /**
     * Liking the photo counts the like at once and stores it on the server; a second tap
     * (on the photo) counts nothing more.
     */
    @Test
    public void likeCountsOnceAndIsStored() throws Exception {
        card.btnLike.performClick();
        // Advancing the main looper by 300 ms lets the like's animations and posted updates run.
        shadowMainLooper().idleFor(Duration.ofMillis(300));
        // Position 0 is looked up again, because a rebind after the like can place it in another
        // holder.
        FeedAdapter.CellFeedViewHolder shown = (FeedAdapter.CellFeedViewHolder) feed.rvFeed.findViewHolderForAdapterPosition(0);
        shown.ivFeedCenter.performClick();
        shadowMainLooper().idleFor(Duration.ofMillis(300));

        // One like after both taps shows that the second tap did not add to the count; the counter
        // text is singular here.
        assertEquals("1 like", ((TextView) shown.tsLikesCounter.getCurrentView()).getText().toString());
        // The server stores the like asynchronously, so the likes list is polled until it has
        // exactly one entry.
        Jobs.await("the stored like", () -> BaseInteractor.api.getTournamentPhotoLikes(photo.getId()).execute().body().size() == 1);
        assertEquals("Jamie Carter", BaseInteractor.api.getTournamentPhotoLikes(photo.getId()).execute().body().get(0).getDisplayName());
    }

    /** The likes counter opens the list of who liked the photo. */
    @Test
    public void likesCounterOpensTheLikers() {
        card.itemView.findViewById(R.id.btnLikes).performClick();

        Intent next = shadowOf(hub.get()).getNextStartedActivity();
        assertEquals(LikesActivity.class.getName(), next.getComponent().getClassName());
        // getIntExtra defaults to 0, so a missing extra could pass only if the photo id were 0.
        assertEquals(photo.getId(), next.getIntExtra("photoId", 0));
    }

    /** Share downloads the photo and hands it to the share chooser as a JPEG. */
    @Test
    public void shareHandsTheDownloadedPhotoToTheChooser() throws Exception {
        card.itemView.findViewById(R.id.btnShare).performClick();
        // The photo is downloaded before the chooser starts, so this waits until an activity has
        // been started.
        Jobs.await("the share chooser", () -> shadowOf(hub.get()).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(hub.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        Uri photoUri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ellevo.provider", photoUri.getAuthority());
        // The shared file is looked up under the cache directory's temporary_files folder by the
        // URI's last segment; a non-zero length shows that the download was written.
        File shared = new File(new File(hub.get().getCacheDir(), "temporary_files"), photoUri.getLastPathSegment());
        assertTrue(shared.length() > 0);
    }
}

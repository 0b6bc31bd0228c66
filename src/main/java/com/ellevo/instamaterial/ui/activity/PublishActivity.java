/*
 * Screen that previews a photo for a tournament and uploads it when the publish icon is tapped.
 * openWithPhotoUri starts it with the photo Uri and the Tournament in the intent; onCreate reads
 * the Uri from the intent or from saved state, then shows the user's name, round avatar and the
 * photo. Building the options menu runs the toolbar intro animation, which also wires the publish
 * click, and encodes the photo into JPEG bytes. Tapping publish shows a progress dialog and calls
 * TournamentInteractor; the PostTournamentPhotoEvent handler closes the dialog and either
 * refreshes the feed and finishes or passes the failure to BaseInteractor.
 */
package com.ellevo.instamaterial.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.ellevo.R;
import com.ellevo.api.vo.mysql.Tournament;
import com.ellevo.events.PostTournamentPhotoEvent;
import com.ellevo.events.RefreshFeedEvent;
import com.ellevo.instamaterial.Utils;
import com.ellevo.interactors.BaseInteractor;
import com.ellevo.interactors.TournamentInteractor;
import com.ellevo.util.BitmapUtilities;
import com.ellevo.util.BusProvider;
import com.ellevo.util.TemporaryFile;
import com.ellevo.util.UserHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PublishActivity extends BaseActivity {

    /**
     * Intent extra and saved-state key for the photo Uri, shared by openWithPhotoUri, onCreate and
     * onSaveInstanceState.
     */
    public static final String ARG_TAKEN_PHOTO_URI = "arg_taken_photo_uri";

    /**
     * Duration in milliseconds of each of the three slide-in animations.
     */
    private static final int ANIM_DURATION_TOOLBAR = 300;

    @BindView(R.id.ivPhoto) ImageView ivPhoto;
    @BindView(R.id.toolbarPublish)
    Toolbar toolbar;
    @BindView(R.id.ivPublish) ImageView ivPublish;
    @Nullable @BindView(R.id.ivLogo)
    ImageView ivLogo;
    @BindView(R.id.txtNameOfUser) TextView txtnameOfUser;
    @BindView(R.id.ivUserProfile) ImageView ivUserProfile;
    private Uri photoUri;
    private int photoSize;
    private static final int REQ_WIDTH = 560;
    private static final int REQ_HEIGHT = 560;
    /**
     * JPEG bytes written by savePhotoFiles; stays null when encoding fails, which SavePhotoToParse
     * treats as an error.
     */
    private byte[] rotatedDataImage;
    ImageView background;
    /**
     * Created per publish in SavePhotoToParse and dismissed by the PostTournamentPhotoEvent
     * handler.
     */
    private ProgressDialog progres;


    /**
     * Rounds the downloaded avatar; Picasso uses the key string to tell transformed results apart
     * in its cache.
     */
    protected Transformation uploadedAvatarTransformation = new Transformation() {
        @Override
        public Bitmap transform(Bitmap source) {
            return BitmapUtilities.roundBitmap(source);
        }

        @Override
        public String key() {
            return "register";
        }
    };

    public static void openWithPhotoUri(Tournament t, Activity openingActivity, Uri photoUri, Bitmap
            picturePrewiew, TemporaryFile avatar) {
        final Intent intent = new Intent(openingActivity, PublishActivity.class);
        intent.putExtra(ARG_TAKEN_PHOTO_URI, photoUri);
        // The tournament goes under the "tournament" key that SavePhotoToParse reads back.
        intent.putExtra("tournament",t);
        openingActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        background = (ImageView) findViewById(R.id.ivPhoto);
        photoSize = getResources().getDimensionPixelSize(R.dimen.publish_photo_thumbnail_size);
        // On a fresh start the Uri comes from the intent; after recreation it comes from the
        // bundle written in onSaveInstanceState.
        if (savedInstanceState == null) {
            photoUri = getIntent().getParcelableExtra(ARG_TAKEN_PHOTO_URI);
        } else {
            photoUri = savedInstanceState.getParcelable(ARG_TAKEN_PHOTO_URI);
        }

        loadThumbnailPhoto();
    }
    private void loadThumbnailPhoto() {
        txtnameOfUser.setText(UserHelper.getUser().getDisplayName());
        ivUserProfile.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Avatar edge in pixels, 118 dp scaled by screen density, for example 236 px at density
        // 2.0.
        int avatarPixelSize = (int) (118 * getResources().getDisplayMetrics().density);
        // Both caches are bypassed so a changed profile picture is fetched again instead of served
        // from an earlier copy.
        Picasso.with(this)
                .load(UserHelper.getUser().getProfilePictureFullUrl())
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .resize(avatarPixelSize, avatarPixelSize)
                .centerInside()
                .transform(uploadedAvatarTransformation)
                .into(ivUserProfile);

        Picasso.with(this).load(photoUri).into(ivPhoto);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);

        // Animation and encoding run here, while the menu is built, so the publish click listener
        // is set only from this point on.
        startIntroAnimation();
        savePhotoFiles();
        return true;
    }

    private void savePhotoFiles() {
        try {
            // Requests a 500 by 500 center-cropped bitmap decoded from the photo Uri through the
            // content resolver.
            Bitmap photo = BitmapUtilities.prepareCenterCroppedForUpload(getContentResolver(), photoUri, null, 500, 500);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Quality 100 keeps the most JPEG detail; the bitmap is recycled only after its bytes
            // have been copied out.
            photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            rotatedDataImage = bos.toByteArray();
            photo.recycle();
            bos.reset();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public void SavePhotoToParse(){
        if (rotatedDataImage == null) {
            Toast.makeText(this, R.string.error_processing_image, Toast.LENGTH_LONG).show();
            return;
        }
        progres = new ProgressDialog(this);
        showProgressLoader("Publishing photo...");

        // Reads back the Tournament that openWithPhotoUri stored; its id selects where the photo
        // is posted.
        Tournament t = (Tournament)getIntent().getParcelableExtra("tournament");

        // The upload result arrives later as a PostTournamentPhotoEvent, handled by onEvent.
        TournamentInteractor.postTournamentPhoto(t.getId(), rotatedDataImage);
    }

    @Subscribe
    public void onEvent(PostTournamentPhotoEvent event) {
        // The dialog is dismissed whether the upload succeeded or failed.
        if (progres.isShowing()) {
            progres.dismiss();
        }

        if (event.result.isSuccess()) {
            // Asks feed subscribers to reload so the new photo appears, then closes this screen.
            BusProvider.post(new RefreshFeedEvent());
            finish();
        } else {

            BaseInteractor.tryHandleErrors(this, event.result);
        }
    }



    private void startIntroAnimation() {
        // Each bar item starts one 56 dp action-bar height above its place and slides down to zero
        // offset.
        int actionbarSize = Utils.dpToPx(56);
        toolbar.setTitle("");
        toolbar.setTranslationY(-actionbarSize);
        ivLogo = (ImageView)findViewById(R.id.ivLogo);
        ivPublish = (ImageView) findViewById(R.id.ivPublish);
        ivLogo .setTranslationY(-actionbarSize);
        ivPublish.setTranslationY(-actionbarSize);

        // Delays of 300, 400 and 500 ms with 300 ms durations make the toolbar, logo and publish
        // icon land in turn at 600, 700 and 800 ms.
        toolbar.animate()
                .translationY(0)
                .setDuration(ANIM_DURATION_TOOLBAR)
                .setStartDelay(300);
        ivLogo.animate()
                .translationY(0)
                .setDuration(ANIM_DURATION_TOOLBAR)
                .setStartDelay(400);
        ivPublish.animate()
                .translationY(0)
                .setDuration(ANIM_DURATION_TOOLBAR)
                .setStartDelay(500);

        ivPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SavePhotoToParse();
            }
        });
    }
    /**
     * Indeterminate spinner that a touch outside does not close, leaving onEvent to dismiss it.
     */
    private void showProgressLoader(String message) {
        progres.setMessage(message);
        progres.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progres.setIndeterminate(true);
        progres.setCanceledOnTouchOutside(false);
        progres.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the photo Uri across recreation for onCreate to read back.
        outState.putParcelable(ARG_TAKEN_PHOTO_URI, photoUri);
    }
}

package com.ellevo.ui.activities;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;
import com.ellevo.R;
import com.ellevo.api.vo.mysql.User;
import com.ellevo.events.ImagePreparedEvent;
import com.ellevo.interactors.BaseInteractor;
import com.ellevo.interactors.UserInteractor;
import com.ellevo.ui.dialogs.CustomAlertDialog;
import com.ellevo.util.BitmapUtilities;
import com.ellevo.util.BusProvider;
import com.ellevo.util.TemporaryFile;
import com.ellevo.util.UserHelper;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Base of the screens that show the user's round profile picture and let the user change it: a
 * tap on the picture offers the camera or the gallery (behind the camera or storage permission),
 * the chosen picture is cut to a centred square JPEG in avatar on a worker thread, and an
 * ImagePreparedEvent says whether that worked. Subscribers call onImagePrepared, which shows the
 * new picture and uploads it as the user's profile picture; registration overrides it and keeps
 * the file for the signup instead. It shares rounds like the round screens (the stats list does).
 */
public abstract class ProfilePictureActivity extends BaseShareActivity {

    private static final int TAKE_PICTURE_REQUEST = 20071;
    private static final int PICK_PICTURE_REQUEST = 20072;

    /**
     * Side in pixels of the square picture prepared for upload.
     */
    private static final int UPLOAD_SIZE = 500;
    private static final String AVATAR_FILE_NAME = ".tlink_user_image.jpg";
    private static final String CAMERA_FILE_NAME = ".tlink_camera_image.jpg";

    /**
     * The prepared picture, a JPEG; null until one is prepared.
     */
    protected TemporaryFile avatar;
    /**
     * Where the camera app writes the picture it takes.
     */
    private TemporaryFile cameraPicture;

    /**
     * Rounds the picture. Each screen has its own key, since each shows it at its own size.
     */
    private Transformation avatarTransformation = new Transformation() {
        @Override
        public Bitmap transform(Bitmap source) {
            return BitmapUtilities.roundBitmap(source);
        }

        @Override
        public String key() {
            return getTransformationKey();
        }
    };

    public abstract ImageView getProfilePictureImageView();

    public abstract String getTransformationKey();

    /**
     * Size of the shown picture in dp; by default the width the layout gives the picture view.
     */
    protected float getProfilePictureSizeDp() {
        return getProfilePictureImageView().getLayoutParams().width / getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera app may run while this activity is destroyed.
        if (savedInstanceState != null) {
            avatar = savedInstanceState.getParcelable("avatar");
            cameraPicture = savedInstanceState.getParcelable("camera_picture");
        }
    }

    /**
     * Runs after the subclass has set its layout: wires the picture and shows the prepared one,
     * or else the logged-in user's current one.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getProfilePictureImageView().setOnClickListener(onProfilePictureClickListener);

        User user = UserHelper.getUser();
        if (avatar != null && !avatar.isEmpty()) {
            updateImage(null);
        } else if (user != null && user.getProfilePictureFullUrl() != null) {
            updateImage(user.getProfilePictureFullUrl());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("avatar", avatar);
        outState.putParcelable("camera_picture", cameraPicture);
    }

    protected View.OnClickListener onProfilePictureClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CustomAlertDialog dialog = new CustomAlertDialog(ProfilePictureActivity.this);
            dialog.setTitle(R.string.ui_profile_picture);
            dialog.setMessage(getString(R.string.ui_profile_picture_source));
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ui_profile_picture_camera), onSourceClickListener);
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.ui_profile_picture_gallery), onSourceClickListener);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.button_cancel), (DialogInterface.OnClickListener) null);
            dialog.show();
            addActiveDialog(dialog);
        }
    };

    private DialogInterface.OnClickListener onSourceClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE)
                checkCameraPermission();
            else if (which == DialogInterface.BUTTON_NEUTRAL)
                checkStoragePermission();
        }
    };

    @Override
    protected void onCameraGranted() {
        try {
            cameraPicture = new TemporaryFile(this, CAMERA_FILE_NAME);
        } catch (IOException e) {
            e.printStackTrace();
            BusProvider.post(new ImagePreparedEvent(false));
            return;
        }
        // The camera app gets write access to the file through the app's FileProvider.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraPicture.getUriViaProvider(this));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, TAKE_PICTURE_REQUEST);
    }

    @Override
    protected void onStorageGranted() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_PICTURE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK)
            return;

        if (requestCode == TAKE_PICTURE_REQUEST && cameraPicture != null)
            prepareImage(cameraPicture.getUri());
        else if (requestCode == PICK_PICTURE_REQUEST && data != null && data.getData() != null)
            prepareImage(data.getData());
    }

    /**
     * Cuts the picture at uri to a centred square, saves it as the avatar JPEG and posts the
     * outcome, all on a worker thread.
     */
    private void prepareImage(final Uri uri) {
        final ContentResolver contentResolver = getContentResolver();
        BaseInteractor.executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean prepared = false;
                try {
                    Bitmap bitmap = BitmapUtilities.prepareCenterCroppedForUpload(contentResolver, uri, null, UPLOAD_SIZE, UPLOAD_SIZE);
                    TemporaryFile file = new TemporaryFile(getApplicationContext(), AVATAR_FILE_NAME);
                    FileOutputStream out = new FileOutputStream(file.getFile());
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    } finally {
                        out.close();
                    }
                    bitmap.recycle();
                    avatar = file;
                    prepared = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                BusProvider.post(new ImagePreparedEvent(prepared));
            }
        });
    }

    /**
     * Shows the picture at url, or the prepared avatar when url is null. Neither cache is used, as
     * the avatar file keeps its name when its content changes.
     */
    protected void updateImage(String url) {
        RequestCreator request = (url != null) ? Picasso.with(this).load(url) : Picasso.with(this).load(avatar.getFile());
        int size = (int) (getProfilePictureSizeDp() * getResources().getDisplayMetrics().density);
        request.memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .resize(size, size)
                .centerCrop()
                .transform(avatarTransformation)
                .into(getProfilePictureImageView());
    }

    /**
     * Subclasses subscribe to ImagePreparedEvent and call this (it may come on a worker thread).
     * A prepared picture is shown and uploaded as the user's profile picture.
     */
    public void onImagePrepared(final ImagePreparedEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Another open screen of this kind prepared it when this one has none.
                if (event.prepared && avatar != null) {
                    updateImage(null);
                    UserInteractor.updateProfilePicture(avatar.getFile());
                } else if (!event.prepared) {
                    Toast.makeText(ProfilePictureActivity.this, R.string.error_processing_image, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}

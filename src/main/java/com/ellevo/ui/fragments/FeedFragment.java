/*
 * Shows the photo feed of one tournament and lets the user like, comment on, share and add photos.
 * Each action starts a TournamentInteractor or AsyncUtilities call, and its result comes back to a
 * matching @Subscribe onEvent handler. One progress dialog is shared by every request:
 * showProgressLoader opens it and each result handler closes it. Some state carries from an action
 * to its result: commentPhoto and commentButtonLocation between onComments and the comments event,
 * pendingLikes between onLike and the like result, and shareFile between onShare and the download
 * event. onCreateView must run first, because it sets tournament, progress and feedAdapter, which
 * the other methods use.
 */
package com.ellevo.ui.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.squareup.otto.Subscribe;
import com.ellevo.R;
import com.ellevo.api.vo.mysql.Tournament;
import com.ellevo.api.vo.mysql.TournamentPhoto;
import com.ellevo.events.DownloadImageToFileEvent;
import com.ellevo.events.LikeTournamentPhotoEvent;
import com.ellevo.events.RefreshFeedEvent;
import com.ellevo.events.TournamentPhotoCommentsEvent;
import com.ellevo.events.TournamentPhotosEvent;
import com.ellevo.instamaterial.Utils;
import com.ellevo.instamaterial.ui.activity.CommentsActivity;
import com.ellevo.instamaterial.ui.activity.TakePhotoActivity;
import com.ellevo.instamaterial.ui.adapter.FeedAdapter;
import com.ellevo.instamaterial.ui.adapter.FeedItemAnimator;
import com.ellevo.instamaterial.ui.view.FeedContextMenuManager;
import com.ellevo.interactors.BaseInteractor;
import com.ellevo.interactors.TournamentInteractor;
import com.ellevo.ui.activities.BaseActivity;
import com.ellevo.ui.activities.LikesActivity;
import com.ellevo.util.AsyncUtilities;
import com.ellevo.util.TemporaryFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FeedFragment extends BaseFragment implements FeedAdapter.OnFeedItemClickListener {

    /**
     * Read from the arguments in onCreateView; its id is used for every photo list request.
     */
    private Tournament tournament;
    private ProgressDialog progress;
    private static final String SHARE_FILE_NAME = "tournament_photo.jpg";
    /**
     * Stays null if creating it failed in onViewCreated, and onShare checks for that case.
     */
    private TemporaryFile shareFile;

    @BindView(R.id.rvFeed)
    public RecyclerView rvFeed;
    @BindView(R.id.btnCreate)
    public FloatingActionButton fabCreate;
    @BindView(R.id.contentFeed)
    public CoordinatorLayout contentFeed;
    private static final int ANIM_DURATION_TOOLBAR = 300;
    private FeedAdapter feedAdapter;

    /**
     * Set by onComments and read when the comments result arrives; CommentsActivity opens only if
     * both this and commentButtonLocation are non-null.
     */
    private TournamentPhoto commentPhoto;
    private static final int REQUEST_COMMENTS = 61013;
    private int[] commentButtonLocation;
    /**
     * Maps an adapter position to the photo liked there, from the click until its
     * LikeTournamentPhotoEvent removes the entry.
     */
    private final Map<Integer, TournamentPhoto> pendingLikes = new HashMap<>();

    public FeedFragment() {}

    public static FeedFragment newInstance(Tournament tournament) {
        Bundle args = new Bundle();
        // Stored under the key "tournament", which onCreateView reads back, so the fragment must
        // be created through this method.
        args.putParcelable("tournament", tournament);

        FeedFragment fragment = new FeedFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tournament = getArguments().getParcelable("tournament");
        View view = inflater.inflate(R.layout.fragment_feed, container, false);
        progress = new ProgressDialog(getActivity());
        progress.setIndeterminate(false);
        progress.setCanceledOnTouchOutside(false);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbarFeed);
        toolbar.setTitle("");
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        ImageView refresh = (ImageView) view.findViewById(R.id.ivrefresh);
        ImageView ivLogo = (ImageView) view.findViewById(R.id.ivLogo);
        ImageView back = (ImageView) view.findViewById(R.id.ivBack);
        // 56 dp is converted to pixels, and the toolbar and refresh icon start that far above
        // their final place before sliding down.
        int toolbarHeight = Utils.dpToPx(56);

        toolbar.setTitle("");
        toolbar.setTranslationY(-toolbarHeight);
        toolbar.setTranslationY(-toolbarHeight);
        refresh.setTranslationY(-toolbarHeight);
        // Start delays of 300, 400 and 500 ms bring in the toolbar, the logo and the refresh icon
        // one after another.
        toolbar.animate()
                .translationY(0)
                .setDuration(ANIM_DURATION_TOOLBAR)
                .setStartDelay(300);

        ivLogo.animate()
                .translationY(0)
                .setDuration(ANIM_DURATION_TOOLBAR)
                .setStartDelay(400);

        refresh.animate()
                .translationY(0)
                .setDuration(ANIM_DURATION_TOOLBAR)
                .setStartDelay(500)
                .start();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });

        // Assigned from the inflated view here so that setupFeed can use rvFeed and the click
        // listener can be attached.
        rvFeed = (RecyclerView) view.findViewById(R.id.rvFeed);
        fabCreate = (FloatingActionButton) view.findViewById(R.id.btnCreate);
        fabCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTakePhotoClick();
            }
        });


        // The dialog is shown before the request; onEvent(TournamentPhotosEvent) dismisses it when
        // the list arrives.
        showProgressLoader("Loading...");
        setupFeed();
        if(feedAdapter.getItemCount() != 0)
            feedAdapter.clearFeedItems();
        TournamentInteractor.getTournamentPhotos(tournament.getId());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            // If creating the file throws, shareFile stays null and sharing shows an error toast
            // instead.
            shareFile = new TemporaryFile(getContext(), SHARE_FILE_NAME);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void refresh() {
        // An open dialog is left as it is; otherwise a new one is shown. The result goes to
        // onEvent(TournamentPhotosEvent), as on the first load.
        if(!progress.isShowing())
            showProgressLoader("Refreshing feeds...");
        TournamentInteractor.getTournamentPhotos(tournament.getId());
    }

    @Subscribe
    public void onEvent(TournamentPhotosEvent event) {
        if(progress.isShowing())
            progress.dismiss();

        // On success the whole list is replaced and the feed scrolls to the top after 100 ms; on
        // failure the adapter keeps its old items.
        if(event.result.isSuccess()) {
            feedAdapter.setItems(event.result.body);
            mainThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rvFeed.smoothScrollToPosition(0);
                }
            }, 100);
        }
        else {
            BaseInteractor.tryHandleErrors(getActivity(), event.result);
        }
    }

    @Subscribe
    public void onEvent (RefreshFeedEvent event) {
        if(!progress.isShowing())
            showProgressLoader("Refreshing feeds...");

        TournamentInteractor.getTournamentPhotos(tournament.getId());
    }

    private void showProgressLoader(String message) {
        // An open dialog is closed first, so any caller replaces the current loader with its own
        // message.
        if(progress.isShowing())
            progress.dismiss();

        progress.setMessage(message);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(false);
        progress.setCanceledOnTouchOutside(false);
        progress.show();
    }

    private void setupFeed() {
        // Returning 300 makes the layout manager lay out 300 px of items beyond the visible area.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override protected int getExtraLayoutSpace(RecyclerView.State state) {
                return 300;
            }
        };
        feedAdapter = new FeedAdapter(getActivity(), this);
        rvFeed.setLayoutManager(linearLayoutManager);
        rvFeed.setAdapter(feedAdapter);
        rvFeed.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scroll movement is passed to the shared context menu manager.
                FeedContextMenuManager.getInstance().onScrolled(recyclerView, dx, dy);
            }
        });
        rvFeed.setItemAnimator(new FeedItemAnimator());
    }

    @Override
    public void onComments(TournamentPhoto tournamentPhoto, int adapterPosition, int[] startingLocation) {
        commentButtonLocation = startingLocation;
        commentPhoto = tournamentPhoto;
        showProgressLoader("Loading...");
        TournamentInteractor.getTournamentPhotoComments(tournamentPhoto.getId());
    }

    @Subscribe
    public void onEvent(TournamentPhotoCommentsEvent event) {
        if(progress.isShowing())
            progress.dismiss();

        if(commentPhoto != null && commentButtonLocation != null) {
            // A 404 still opens the screen. With no body, it gets an empty list, so a photo
            // without comments shows an empty thread rather than an error.
            if (event.result.isSuccess() || event.result.code == 404) {
                Intent commentsIntent = new Intent(getContext(), CommentsActivity.class);
                commentsIntent.putExtra("photoId", commentPhoto.getId());
                // Pass an empty list when no comments came back
                if (event.result.body != null) {
                    commentsIntent.putParcelableArrayListExtra("comments", new ArrayList<>(event.result.body));
                } else {
                    commentsIntent.putParcelableArrayListExtra("comments", new ArrayList<>());
                }
                // Only the y coordinate (index 1) of the tap location is passed on.
                commentsIntent.putExtra("arg_drawing_start_location", commentButtonLocation[1]);
                startActivityForResult(commentsIntent, REQUEST_COMMENTS);
                // Two zeros turn off the default activity transition.
                getActivity().overridePendingTransition(0, 0);
            } else {
              BaseInteractor.tryHandleErrors(getContext(), event.result);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from comments reloads the whole feed, whatever the result code.
        if(requestCode == REQUEST_COMMENTS) {
            refresh();
        }
    }

    @Override
    public void onLike(TournamentPhoto tournamentPhoto, final int adapterPosition) {
        if(!tournamentPhoto.isSelfLiked()) {
            tournamentPhoto.setSelfLiked(true);
            tournamentPhoto.setLikes(tournamentPhoto.getLikes() + 1);
            pendingLikes.put(adapterPosition, tournamentPhoto);
            TournamentInteractor.likeTournamentPhoto(tournamentPhoto.getId(), adapterPosition);

            feedAdapter.notifyDataSetChanged();

            Runnable onLikedRunnable = new Runnable() {
                @Override
                public void run() {
                    // After 200 ms this sends a partial change for the item with the given
                    // payload.
                    feedAdapter.notifyItemChanged(adapterPosition, "action_like_button_button");
                }
            };

            mainThreadHandler.postDelayed(onLikedRunnable, 200);
        }
    }

    @Override
    public void onLikes(TournamentPhoto tournamentPhoto) {
        Intent intent = new Intent(getContext(), LikesActivity.class);
        intent.putExtra("photoId", tournamentPhoto.getId());
        startActivity(intent);
    }

    @Override
    public void onShare(TournamentPhoto tournamentPhoto) {
        // The share file could not be created in onViewCreated, so there is nowhere to download
        // to.
        if(shareFile == null) {
            Toast.makeText(getContext(), R.string.error_downloading_image, Toast.LENGTH_LONG).show();
            return;
        }
        showProgressLoader("Downloading photo...");
        // The download result comes back as a DownloadImageToFileEvent.
        AsyncUtilities.downloadImageToFile(tournamentPhoto.getPhotoFullUrl(), shareFile.getFile());
    }

    @Subscribe
    public void onEvent(DownloadImageToFileEvent event) {
        if(progress.isShowing())
            progress.dismiss();

        if(event.success) {
            // The file is shared through a provider Uri as image/jpeg, using a chooser.
            Uri photoUri = shareFile.getUriViaProvider(getContext().getApplicationContext());
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, photoUri);

            startActivity(Intent.createChooser(intent, "Share Image"));
        } else {
            Toast.makeText(getContext(), R.string.error_downloading_image, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * On failure the optimistic like is undone, for example 6 likes back to 5. The item is the
     * photo object recorded at click time under its position.
     */
    @Subscribe
    public void onEvent(LikeTournamentPhotoEvent event) {
        // The entry is removed on success too, so each position is tracked only until its result
        // arrives. With no recorded photo there is nothing to undo.
        TournamentPhoto likedPhoto = pendingLikes.remove(event.position);
        if(!event.result.isSuccess()) {
            BaseInteractor.tryHandleErrors(getContext(), event.result);
            if(likedPhoto == null)
                return;
            likedPhoto.setSelfLiked(false);
            likedPhoto.setLikes(likedPhoto.getLikes() - 1);
            feedAdapter.notifyDataSetChanged();
        }
    }

    public void onTakePhotoClick() {
        int[] startingLocation = new int[2];
        fabCreate.getLocationOnScreen(startingLocation);
        // x is moved to the horizontal centre of the button, while y stays at its top edge on
        // screen.
        startingLocation[0] += fabCreate.getWidth() / 2;

        // If permissions are missing, they are requested and nothing starts;
        // onRequestPermissionsResult calls this method again once all are granted.
        if(isStoragePermissionGranted())
            TakePhotoActivity.startCameraFromLocation(tournament, startingLocation, getActivity());
    }

    public  boolean isStoragePermissionGranted() {
        boolean result = true;
        // Below API 23 permissions are granted at install, so true is returned without checking.
        if (Build.VERSION.SDK_INT >= 23) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && getActivity().checkSelfPermission(Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED
                    && getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                result = false;
            }
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied permission stops here. With an empty grantResults array the loop finds no
        // denial, and onTakePhotoClick checks the permissions again itself.
        for(int i : grantResults) {
            if(i != PackageManager.PERMISSION_GRANTED)
                return;
        }
        onTakePhotoClick();

    }

}

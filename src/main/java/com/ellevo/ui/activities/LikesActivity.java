/*
 * Lists who liked a tournament photo. onCreate sets up the list and adapter, starts the likes
 * request for the photo id from the intent and shows the spinner. The answer arrives as a
 * TournamentPhotoLikesEvent, which hides the spinner and then either fills the adapter or reports
 * the error and closes the screen.
 */
package com.ellevo.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.ellevo.R;
import com.ellevo.events.TournamentPhotoLikesEvent;
import com.ellevo.interactors.BaseInteractor;
import com.ellevo.interactors.TournamentInteractor;
import com.ellevo.ui.adapters.LikesAdapter;

public class LikesActivity extends BaseActivity {

    private LikesAdapter adapter;
    private ListView list;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_likes);
        // Only the back button is wired by the binder; the list and spinner have no bindings and
        // are looked up by hand below.
        ButterKnife.bind(this);
        adapter = new LikesAdapter(this);
        list = (ListView) findViewById(R.id.likes_list);
        list.setAdapter(adapter);
        progressBar = (ProgressBar) findViewById(R.id.likes_progress);
        // With no "photoId" extra the id is 0, and the request is still sent with it.
        int photoId = getIntent().getIntExtra("photoId", 0);
        TournamentInteractor.getTournamentPhotoLikes(photoId);
        // Uses progressBar, so it must run after the lookup above.
        setStateProgress(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    @OnClick(R.id.likes_back)
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Otto subscriber for the reply to the request started in onCreate.
     */
    @Subscribe
    public void onEvent(TournamentPhotoLikesEvent event) {
        setStateProgress(false);
        if (event.result.isSuccess()) {
            adapter.setLikes(event.result.body);
        } else {
            // On failure the screen finishes instead of staying open with an empty list.
            BaseInteractor.tryHandleErrors(getApplicationContext(), event.result);
            finish();
        }
    }

    private void setStateProgress(boolean progress) {
        progressBar.setVisibility(progress ? View.VISIBLE : View.GONE);
    }
}

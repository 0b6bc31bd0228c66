/*
 * Gives fragments a shared lifecycle: once the view exists the instance is registered with
 * BusProvider and gets a Handler on the thread running onViewCreated, which is the main thread,
 * and it is unregistered when the view is destroyed. Dialogs passed to addActiveDialog are tracked
 * until onStop dismisses them and starts a fresh list. Custom transition animations are wrapped so
 * that subclasses hear their start and end through two empty hooks.
 */
package com.ellevo.ui.fragments;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.ellevo.ui.activities.BaseActivity;
import com.ellevo.util.BusProvider;
import com.ellevo.util.SimpleAnimationListener;

import java.util.ArrayList;

public abstract class BaseFragment extends Fragment {
    /**
     * Replaced, not cleared, in onStop; entries may be null and are skipped there.
     */
    private ArrayList<Dialog> activeDialogs = new ArrayList<Dialog>();
    protected Handler mainThreadHandler;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        BusProvider.register(this);
        mainThreadHandler = new Handler();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        BusProvider.unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        for(Dialog dialog : activeDialogs) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        activeDialogs = new ArrayList<Dialog>();
    }

    /**
     * Returns its argument so a caller can register and use a dialog in one expression.
     */
    public Dialog addActiveDialog(Dialog dialog) {
        activeDialogs.add(dialog);
        return dialog;
    }

    /**
     * The base version handles nothing and returns false; subclasses may override it.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Requires the fragment to be attached and its host to be a BaseActivity, otherwise the cast
     * or the call on getActivity fails.
     */
    public SharedPreferences getAppSharedPreference() {
        return ((BaseActivity) getActivity()).getAppSharedPreference();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation;

        // A positive nextAnim is an animation resource id, and it must load as an AnimationSet or
        // the cast throws. Zero falls back to the default and never calls the two hooks.
        if(nextAnim > 0) {
            animation = (AnimationSet)AnimationUtils.loadAnimation(getActivity(), nextAnim);
            animation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    BaseFragment.this.onAnimationStart();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    BaseFragment.this.onAnimationEnd();
                }
            });
        }
        else {
            animation = super.onCreateAnimation(transit, enter, nextAnim);
        }

        return animation;
    }

    public void onAnimationStart() { }
    public void onAnimationEnd() { }
}

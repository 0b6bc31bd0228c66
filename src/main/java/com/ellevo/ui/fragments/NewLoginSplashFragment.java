/*
 * Fragment page of the login flow that offers Facebook sign-in, email registration and a link to
 * the login page. A tap on the Facebook button, when online, starts the Facebook SDK login with
 * profile and email permissions. The result comes back through onActivityResult into the
 * CallbackManager, whose static callback posts a FacebookLoginEvent on the bus. The fragment is
 * registered on the bus between onStart and onStop; it answers that event by sending the access
 * token to UserInteractor.facebookLogin, and a later failed LoginEvent restores the button. While
 * progress shows, the host activity is made untouchable.
 */
package com.ellevo.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.squareup.otto.Subscribe;
import com.ellevo.R;
import com.ellevo.events.FacebookLoginEvent;
import com.ellevo.events.LoginEvent;
import com.ellevo.interactors.UserInteractor;
import com.ellevo.ui.activities.BaseActivity;
import com.ellevo.ui.activities.NewLoginActivity;
import com.ellevo.ui.activities.NewRegisterActivity;
import com.ellevo.util.BusProvider;
import com.ellevo.util.MiscUtilities;
import com.ellevo.util.SafeBusProvider;

import java.util.Arrays;
import java.util.List;

public class NewLoginSplashFragment extends BaseNewLoginFragment {
    @BindView(R.id.new_login_facebook)
    public FrameLayout facebook;
    @BindView(R.id.new_login_facebook_progress)
    public FrameLayout facebookProgress;

    /**
     * Being static, the callback holds no fragment instance; it only posts events, which reach
     * whatever subscriber is registered at that moment. A cancel posts an event built with no
     * arguments.
     */
    private static FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            BusProvider.post(new FacebookLoginEvent(loginResult));
        }

        @Override
        public void onCancel() {
            BusProvider.post(new FacebookLoginEvent());
        }

        @Override
        public void onError(FacebookException exception) {
            exception.printStackTrace();
            BusProvider.post(new FacebookLoginEvent(exception));
        }
    };

    private CallbackManager callbackManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_login_splash, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        // Must exist before any login attempt, because onActivityResult forwards every result into
        // it.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, facebookCallback);

        setFacebookProgress(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means events posted while the
        // fragment is stopped are not delivered to it.
        SafeBusProvider.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        SafeBusProvider.unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the Facebook SDK complete the login it started with this fragment as the
        // caller.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.new_login_facebook)
    public void onClickRegisterFacebook() {
        if (MiscUtilities.isOnline(getActivity())) {
            List<String> permissions = Arrays.asList("public_profile", "email");
            LoginManager.getInstance().logInWithReadPermissions(this, permissions);
        }else{
            ((BaseActivity) getActivity()).alert(R.string.app_name, R.string.error_network_preemptive);
        }
    }

    @Subscribe
    public void onEvent(FacebookLoginEvent event){
        if (event.isSuccess()){
            // A successful login that lacks either permission only shows a toast and sends nothing
            // to UserInteractor.
            if (event.isGrantedPublicAndEmail()){
                setFacebookProgress(true);
                UserInteractor.facebookLogin(event.getAccessTokenString());
            }else{
                Toast.makeText(getContext(), R.string.error_need_permissions, Toast.LENGTH_LONG).show();
            }
        }else if (event.isError()){
            if (event.getException() != null){
                Toast.makeText(getContext(), event.getException().getMessage(), Toast.LENGTH_LONG).show();
                Crashlytics.logException(event.getException());
            }

            // Logging out after an error clears the Facebook SDK's login state.
            LoginManager.getInstance().logOut();
        }
    }

    @Subscribe
    public void onEvent(LoginEvent event){
        // Nothing changes here on success, so the overlay and the untouchable state stay in place.
        if (!event.result.isSuccess()) {
            setFacebookProgress(false);
        }
    }

    @OnClick(R.id.new_login_register_under_armour)
    public void onClickRegisterUnderArmour(){
    }

    @OnClick(R.id.new_login_register_email)
    public void onClickRegisterEmail(){
        // Because the activity starts it, the result with REGISTER_REQUEST reaches the
        // activity's onActivityResult, not this fragment's.
        getActivity().startActivityForResult(new Intent(getActivity(), NewRegisterActivity.class), NewLoginActivity.REGISTER_REQUEST);
    }

    @OnClick(R.id.new_login_login_tlink)
    public void onClickLoginTLink(){
        getNewLoginActivity().selectPage(NewLoginActivity.PAGE_LOGIN);
    }

    private void setFacebookProgress(boolean progress){
        facebookProgress.setVisibility(progress?View.VISIBLE:View.GONE);
        facebook.setVisibility(progress?View.GONE:View.VISIBLE);

        // Touch on the host activity is turned off while progress shows and back on when it ends.
        getNewLoginActivity().setTouchable(!progress);
    }
}

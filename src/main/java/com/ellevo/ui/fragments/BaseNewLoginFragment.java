/*
 * Gives subclasses their host cast to NewLoginActivity, which the host must be, and shows error
 * messages as long toasts.
 */
package com.ellevo.ui.fragments;

import android.widget.Toast;

import com.ellevo.ui.activities.NewLoginActivity;

public class BaseNewLoginFragment extends BaseFragment {

    public NewLoginActivity getNewLoginActivity() {
        return (NewLoginActivity) getActivity();
    }

    public void displayError(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }
}

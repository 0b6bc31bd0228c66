package com.ellevo.ui.activities;

import android.os.Bundle;

import com.ellevo.R;
import com.ellevo.interactors.BaseInteractor;

/**
 * The terms of use, shown from the app's server (callers check for internet first).
 */
public class PDFWebview extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The terms' page is under the server the app talks to.
        WebViewActivity.showPage(this, R.string.ui_terms_title,
                BaseInteractor.getServerUrl() + "terms-of-use");
    }
}

package com.ellevo.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ellevo.R;
import com.ellevo.interactors.BaseInteractor;

/**
 * The terms of use, shown from the app's server (callers check for internet first).
 */
public class PDFWebview extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        ((TextView) findViewById(R.id.web_view_title)).setText(R.string.ui_terms_title);
        findViewById(R.id.web_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebView webView = (WebView) findViewById(R.id.web_view_content);
        webView.setWebViewClient(new WebViewClient());
        // The terms' page is under the server the app talks to.
        webView.loadUrl(BaseInteractor.getServerUrl() + "terms-of-use");
    }
}

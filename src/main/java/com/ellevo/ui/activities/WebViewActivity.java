package com.ellevo.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ellevo.R;

/**
 * A tournament's spectator page: the web page at the URL passed in, with its links opening in
 * the same view.
 */
public class WebViewActivity extends BaseActivity {

    public static Intent getStartIntent(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(this, R.string.ui_spectator_title, getIntent().getStringExtra("url"));
    }

    /**
     * Shows the page at url under the given title, with a Back button that closes the screen.
     */
    static void showPage(final Activity activity, int titleId, String url) {
        activity.setContentView(R.layout.activity_web_view);

        ((TextView) activity.findViewById(R.id.web_view_title)).setText(titleId);
        activity.findViewById(R.id.web_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        WebView webView = (WebView) activity.findViewById(R.id.web_view_content);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}

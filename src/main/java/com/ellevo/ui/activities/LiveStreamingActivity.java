/*
 * Lets the user share a live link to their round by Facebook, Twitter, email or SMS. If the
 * starting intent carries a round, its share link is shown at once; otherwise save asks
 * RoundInteractor to create one, and the result comes back as a CreateUpdateRoundEvent. A share
 * tap made while no round exists is remembered in clickedId and replayed when the round arrives.
 * On back, the caller gets the round with RESULT_OK, or RESULT_CANCELED when none exists.
 */
package com.ellevo.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.squareup.otto.Subscribe;
import com.ellevo.R;
import com.ellevo.api.vo.ScoreValues;
import com.ellevo.api.vo.mysql.CourseData;
import com.ellevo.api.vo.mysql.Round;
import com.ellevo.api.vo.mysql.Tee;
import com.ellevo.events.CreateUpdateRoundEvent;
import com.ellevo.interactors.BaseInteractor;
import com.ellevo.interactors.RoundInteractor;
import com.ellevo.services.GPSApplicationService;
import com.ellevo.util.UserHelper;
import com.ellevo.util.ViewUtilities;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LiveStreamingActivity extends BaseActivity {

    /**
     * Request code for the Twitter, email and SMS intents; onActivityResult only calls super, so
     * their results are not acted on.
     */
    public static final int REQUEST_SHARE = 12123;

    @BindView(R.id.live_streaming_header)
    public FrameLayout header;
    @BindView(R.id.live_streaming_progress)
    public ProgressBar progress;
    @BindView(R.id.live_streaming_round_link_container)
    public LinearLayout roundLinkContainer;
    @BindView(R.id.live_streaming_round_link)
    public TextView roundLink;
    @BindView(R.id.live_streaming_round_link_image)
    public ImageView roundLinkImage;

    /**
     * Null until a round comes from the intent or the creation event; getLink and every share
     * method need it set.
     */
    private Round round;
    /**
     * Id of a share button tapped before the round existed; zero means no pending tap.
     */
    private int clickedId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_streaming);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= 16) {
            // These flags let the layout draw under the status bar, so the header is padded by the
            // status bar height below to stay visible.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        header.setPadding(0, ViewUtilities.getStatusBarHeight(getResources()), 0, 0);
        round = getIntent().getParcelableExtra("round");
        if (round == null) {
            // With no round passed in, one is created right away and the spinner hides the link
            // row until it returns.
            save();
        } else {
            roundLink.setText(getLink());
        }
        // Paired with the false call in onDestroy.
        dummyBindBleAdapterService(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dummyBindBleAdapterService(false);
    }

    @OnClick({R.id.live_streaming_facebook, R.id.live_streaming_twitter, R.id.live_streaming_email, R.id.live_streaming_sms})
    public void onClickShare(View v) {
        if (round != null) {
            share(v.getId());
        } else {
            clickedId = v.getId();
            Toast.makeText(this, R.string.live_streaming_please_wait, Toast.LENGTH_SHORT).show();
            // A visible spinner means a creation request is already running, so another is not
            // started. For example, tapping Twitter during the first save stores its id, shows the
            // wait toast, and the tweet opens once the event delivers the round.
            if (progress.getVisibility() != View.VISIBLE) {
                save();
            }
        }
    }

    @Override
    @OnClick(R.id.live_streaming_back)
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity.
        setResultSharing();
        super.onBackPressed();
    }

    @OnClick(R.id.live_streaming_round_link_image)
    public void onClickLink() {
        try {
            // Any exception, such as no app to open the link, is caught and printed.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getLink())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setResultSharing() {
        if (round != null) {
            Intent data = new Intent();
            data.putExtra("round", round);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
    }

    private void setProgress(boolean isProgress) {
        progress.setVisibility(isProgress ? View.VISIBLE : View.GONE);
        // The link row and link image are shown exactly when the spinner is hidden.
        roundLinkContainer.setVisibility((isProgress ? View.GONE : View.VISIBLE));
        roundLinkImage.setVisibility(!isProgress ? View.VISIBLE : View.GONE);
    }

    private void save() {
        setProgress(true);
        // Requires the "courseData" and "selectedTeeBox" extras, because their fields are read
        // below; scoreValues stays null when its extra is absent.
        CourseData courseData = getIntent().getParcelableExtra("courseData");
        Tee selectedTeeBox = getIntent().getParcelableExtra("selectedTeeBox");
        ScoreValues scoreValues = null;
        if (getIntent().hasExtra("scoreValues")) {
            scoreValues = getIntent().getParcelableExtra("scoreValues");
        }
        RoundInteractor.createRound(courseData.id, selectedTeeBox.colorValue, 0, 0, 1, false, null, scoreValues, GPSApplicationService.playingWithoutTLink, 0L);
    }

    @Subscribe
    public void onEvent(CreateUpdateRoundEvent event) {
        // The spinner is hidden for either outcome. On failure round stays null and the link row
        // stays hidden, so a later share tap shows the wait message and creates the round again.
        setProgress(false);
        if (event.result.isSuccess()) {
            round = event.result.body;
            roundLink.setText(getLink());
            // Replays the share tap made while waiting.
            if (clickedId > 0) {
                share(clickedId);
            }
        } else {
            // Undoes the link row that setProgress(false) just showed, since there is no link to
            // display.
            roundLinkContainer.setVisibility(View.GONE);
            roundLinkImage.setVisibility(View.GONE);
            BaseInteractor.tryHandleErrors(this, event.result);
        }
    }

    private void share(int clickedId) {
        // Ids other than the four share buttons fall through and do nothing.
        switch (clickedId) {
            case R.id.live_streaming_facebook:
                shareFacebook();
                break;
            case R.id.live_streaming_twitter:
                shareTwitter();
                break;
            case R.id.live_streaming_email:
                shareEmail();
                break;
            case R.id.live_streaming_sms:
                shareSMS();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private String getLink() {
        return round.getShareLink();
    }

    private void shareFacebook() {
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(getLink()))
                .setContentTitle(getString(R.string.app_name))
                .setContentDescription(getShareText(false, getLink()))
                .setImageUrl(Uri.parse("https://lh4.ggpht.com/ET3hwv7D3y6VCQY_Xy0xBzGkgEb9m_-sq_RIu8GmeTHMtW9okZd-FAU9FSZz5nwAYQ=w300"))
                .build();
        // The description already contains the link, because getShareText is given the URL.
        ShareDialog.show(this, content);
    }

    private void shareTwitter() {
        try {
            // Both values are URL-encoded so spaces, ampersands and line breaks cannot break the
            // query string; Java always supports UTF-8, so the catch is not reached in practice.
            String url = URLEncoder.encode(getLink(), "UTF-8");
            // The text is built without the URL because the link travels in the separate url
            // parameter.
            String text = URLEncoder.encode(getShareText(false, null), "UTF-8");
            Uri uri = Uri.parse(String.format("https://twitter.com/intent/tweet?url=%s&text=%s", url, text));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivityForResult(intent, REQUEST_SHARE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void shareEmail() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/html");
        // The HTML text is converted with Html.fromHtml, so mail apps receive styled text with
        // working links.
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getShareText(true, getLink())));
        startActivityForResult(intent, REQUEST_SHARE);
    }

    private void shareSMS() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // An "sms:" URI with no number leaves the recipient to the user, and the text goes in the
        // "sms_body" extra.
        intent.setData(Uri.parse("sms:"));
        intent.putExtra("sms_body", getShareText(false, getLink()));
        startActivityForResult(intent, REQUEST_SHARE);
    }

    /**
     * Builds the message from the user's first name, the "courseName" extra and the watch name,
     * which is wrapped in an anchor when html is true. A non-null url is appended after two
     * breaks: as an anchor in HTML, or as " \n\n" plus the url in plain text; a null url appends
     * nothing.
     */
    private String getShareText(boolean html, String url) {
        String watch;
        if (html) {
            watch = "<a href=\"http://www.fairway.example\">" + getString(R.string.live_streaming_watch_name) + "</a>";
        } else {
            watch = getString(R.string.live_streaming_watch_name);
        }
        String shareText = getString(R.string.live_streaming_share_text, UserHelper.getUser().getFirstName(), getIntent().getStringExtra("courseName"), watch);
        if (url != null) {
            if (html) {
                shareText += "<br><br><a href=\"" + url + "\">" + url + "</a>";
            } else {
                shareText += (" \n\n");
                shareText += url;
            }
        }
        return shareText;
    }
}

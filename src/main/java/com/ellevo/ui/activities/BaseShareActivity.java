/*
 * Shares a golf round through a list dialog. promptShare shows the list; on a pick it reads the
 * round's share link and dispatches by position to one of five methods. Each builds a message from
 * the course name, score total and link, then opens Twitter's web intent, an email chooser, the
 * SMS app, the Facebook share dialog or a plain-text chooser. The methods are protected, so a
 * subclass can override one channel.
 */
package com.ellevo.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.Html;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.ellevo.api.vo.mysql.Round;

public abstract class BaseShareActivity extends BaseActivity
{
    private static final String TLINK_TITLE = "TLink GPS Golf Watch (http://watchmaker.example)\n";

    /**
     * Order must match the SHARE_MEDIUM_* indices, because the click listener's which value is the
     * chosen item's position.
     */
    public static final String[] SHARE_OPTIONS = {"Facebook", "Twitter", "Email", "SMS", "More"};
    public static final int SHARE_MEDIUM_FACEBOOK = 0;
    public static final int SHARE_MEDIUM_TWITTER = 1;
    public static final int SHARE_MEDIUM_EMAIL = 2;
    public static final int SHARE_MEDIUM_SMS = 3;
    public static final int SHARE_MEDIUM_OTHER = 4;

    protected void promptShare(final Round round, final String courseName, final int scoreTotal)
    {
        // Without a round there is nothing to share, so no dialog appears.
        if(round == null)
        {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Share");

        builder.setItems(SHARE_OPTIONS, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The link is read when an item is clicked, not when the dialog is built.
                String url = round.getShareLink();

                switch (which)
                {
                    case SHARE_MEDIUM_FACEBOOK:

                        facebookShare(url, courseName, scoreTotal);
                        break;

                    case SHARE_MEDIUM_TWITTER:

                        twitterShare(url, courseName, scoreTotal);
                        break;

                    case SHARE_MEDIUM_EMAIL:

                        emailShare(url, courseName, scoreTotal);
                        break;

                    case SHARE_MEDIUM_SMS:

                        smsShare(url, courseName, scoreTotal);
                        break;

                    case SHARE_MEDIUM_OTHER:

                        shareOther(url, courseName, scoreTotal);
                        break;
                    default:
                        break;
                }
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();
        // Registered so that onStop dismisses it.
        addActiveDialog(dialog);
    }

    protected void twitterShare(String finalUrl, String courseName, int scoreTotal)
    {
        final String twitter = "@SampleWatchCo";
        // The tweet text and the link are URI-encoded separately, so spaces or '&' in the course
        // name cannot break the query; ACTION_VIEW lets the Twitter app or a browser open it.
        String tweetUrl = "https://twitter.com/intent/tweet?text=" + Uri.encode("Check out my golf round at " + courseName
                + " where I shot " + scoreTotal + " using my " + twitter + "!") + "&url=" + Uri.encode(finalUrl);
        Uri uri = Uri.parse(tweetUrl);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    protected void emailShare(String finalUrl, String courseName, int scoreTotal)
    {
        final String subject = "Check out my golf round at " + courseName;
        final String htmlText =
                "<p>Check out my golf round at " + courseName + " where I shot " + scoreTotal + " using my TLink GPS Golf Watch (http://watchmaker.example)\n" +
                "!</p><small><a href=" + finalUrl + ">CLICK HERE to the view the round: " + finalUrl + "</a></small>"
                + "<p><img alt=\"\" src=\"https://cdn.shopify"
                + ".com/s/files/1/0535/4917/files/image.png?1215109868487385957\" style=\"height:50px; width:100px\" /></p>";

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The HTML body becomes styled text through Html.fromHtml, and the chooser lets the user
        // pick a mail app.
        emailIntent.setType("text/html");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(htmlText));
        startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    protected void smsShare(String finalUrl, String courseName, int scoreTotal)
    {
        String message = getGenericMessage(finalUrl, courseName, scoreTotal);
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        // "sms:" with no number opens messaging with an empty recipient, and the text goes in the
        // "sms_body" extra.
        sendIntent.setData(Uri.parse("sms:"));
        sendIntent.putExtra("sms_body", message);
        startActivity(sendIntent);
    }

    protected void facebookShare(String finalUrl, String courseName, final int scoreTotal)
    {
        // Builds a Facebook SDK link share with a title, description, round link and preview
        // image; ShareDialog.show presents it.
        ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                .setContentTitle("Check out my golf round at " + courseName + " where I shot " + scoreTotal
                        + " using my TLink GPS Golf Watch!")
                .setContentDescription("CLICK HERE to the view the round!\n posted by TLink app")
                .setContentUrl(Uri.parse(finalUrl))
                .setImageUrl(Uri.parse("https://lh4.ggpht.com/ET3hwv7D3y6VCQY_Xy0xBzGkgEb9m_-sq_RIu8GmeTHMtW9okZd-FAU9FSZz5nwAYQ=w300"))
                .build();
        ShareDialog.show(this, shareLinkContent);
    }

    protected void shareOther(String finalUrl, String courseName, int scoreTotal)
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Plain text through a chooser, so any app that accepts shared text can receive it.
        intent.setType("text/plain");
        String message = getGenericMessage(finalUrl, courseName, scoreTotal);
        intent.putExtra(Intent.EXTRA_TEXT, message);

        startActivity(Intent.createChooser(intent, "Share..."));

    }

    protected String getGenericMessage(String finalUrl, String courseName, int scoreTotal)
    {
        return "Check out my golf round at " + courseName + " where I shot " + scoreTotal + " using my TLink GPS Golf Watch (http://watchmaker.example)\n" +
                "! Click here to the view the round:\n" + finalUrl;
    }
}

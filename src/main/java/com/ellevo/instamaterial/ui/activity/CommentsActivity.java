/*
 * Shows one photo's comments in a ListView and posts new ones. The list comes from the saved state
 * after recreation, otherwise from the launching intent, otherwise it starts empty. It is written
 * back in onSaveInstanceState, so comments added here survive recreation. Sending disables the
 * button and calls the interactor. The answer arrives as a PostTournamentPhotoCommentEvent. On
 * success the comment is appended to the list; on failure the result goes to the shared error
 * handling.
 */
package com.ellevo.instamaterial.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.ellevo.R;
import com.ellevo.api.vo.mysql.TournamentPhotoComment;
import com.ellevo.api.vo.mysql.User;
import com.ellevo.events.PostTournamentPhotoCommentEvent;
import com.ellevo.instamaterial.ui.utils.CircleTransformation;
import com.ellevo.interactors.BaseInteractor;
import com.ellevo.interactors.TournamentInteractor;
import com.ellevo.ui.activities.BaseActivity;
import com.ellevo.util.UserHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A tournament photo's comments, with a field to post a new one. FeedFragment loads the comments
 * and passes them with the photo id; it reloads the feed when this screen closes.
 */
public class CommentsActivity extends BaseActivity {

    private int photoId;
    private ArrayList<TournamentPhotoComment> comments;
    private CommentsAdapter adapter;

    private ListView list;
    private EditText input;
    private Button send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);

        // The id defaults to 0 when the extra is missing; it is read only when a comment is sent.
        photoId = getIntent().getIntExtra("photoId", 0);
        // Saved state takes precedence over the intent, so comments posted before a rotation are
        // kept.
        if (savedInstanceState != null) {
            comments = savedInstanceState.getParcelableArrayList("comments");
        } else {
            comments = getIntent().getParcelableArrayListExtra("comments");
        }
        if (comments == null) {
            comments = new ArrayList<>();
        }

        list = (ListView) findViewById(R.id.comments_list);
        list.setEmptyView(findViewById(R.id.comments_empty));
        // The adapter is given this same list object, so adding to comments and calling
        // notifyDataSetChanged is enough to show a new row.
        adapter = new CommentsAdapter(this, comments);
        list.setAdapter(adapter);

        input = (EditText) findViewById(R.id.comments_input);
        send = (Button) findViewById(R.id.comments_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSend();
            }
        });

        findViewById(R.id.comments_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("comments", comments);
    }

    /**
     * The send button stays disabled until the server has answered.
     */
    private void onSend() {
        send.setEnabled(false);
        TournamentInteractor.postTournamentPhotoComment(photoId, input.getText().toString());
    }

    @Subscribe
    public void onEvent(PostTournamentPhotoCommentEvent event) {
        // The button is re-enabled on failure too, so the user can try again.
        send.setEnabled(true);

        if (event.result.isSuccess()) {
            TournamentPhotoComment comment = event.result.body;
            // The answer may come without its author: it is the current user.
            if (comment.author == null) {
                comment.author = UserHelper.getUser();
            }
            comments.add(comment);
            adapter.notifyDataSetChanged();
            // Scrolls to the new last row. The index is at least 0 here, because one comment was
            // just added.
            list.setSelection(comments.size() - 1);
            // The input is cleared only on success; after an error the typed text stays for a
            // retry.
            input.setText("");
            hideKeyboard(input);
        } else {
            BaseInteractor.tryHandleErrors(this, event.result);
        }
    }

    private static class CommentsAdapter extends ArrayAdapter<TournamentPhotoComment> {

        CommentsAdapter(Context context, List<TournamentPhotoComment> comments) {
            // Resource id 0 is passed because getView inflates item_comment itself.
            super(context, 0, comments);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused. Every field is set again below, so nothing from a previous
            // comment stays visible.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_comment, parent, false);
            }
            TournamentPhotoComment comment = getItem(position);
            // The author can still be null here, so both the name and the picture fall back on
            // null.
            User author = comment.getAuthor();

            ((TextView) convertView.findViewById(R.id.comment_author)).setText(author != null ? author.getDisplayName() : "");
            ((TextView) convertView.findViewById(R.id.comment_text)).setText(comment.getComment());
            // The placeholder shows while the picture loads; the author's picture is cut to a
            // circle and fitted to the view.
            Picasso.with(getContext())
                    .load(author != null ? author.getProfilePictureFullUrl() : null)
                    .placeholder(R.drawable.ic_person_large)
                    .fit()
                    .transform(new CircleTransformation())
                    .into((ImageView) convertView.findViewById(R.id.comment_author_image));
            return convertView;
        }
    }
}

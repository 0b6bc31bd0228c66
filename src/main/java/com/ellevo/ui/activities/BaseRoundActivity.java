/*
 * Adds round-note editing to the share-capable activities. Subclasses supply the round, the score
 * row and the stats adapter. noteText holds the current note: on first creation it comes from the
 * round, and after recreation it is restored from saved state and written back into the round.
 * editNote shows a dialog seeded with noteText; Save puts the text into the round, sends it
 * through RoundInteractor, flags the score row and refreshes the list. The update result arrives
 * later on the bus as an UpdateRoundNoteEvent, and failures go to the shared error handler.
 */
package com.ellevo.ui.activities;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ellevo.R;
import com.ellevo.api.vo.DataScoreItem;
import com.ellevo.api.vo.mysql.Round;
import com.ellevo.events.UpdateRoundNoteEvent;
import com.ellevo.interactors.BaseInteractor;
import com.ellevo.interactors.RoundInteractor;
import com.ellevo.ui.adapters.StatsAdapter;

public abstract class BaseRoundActivity extends BaseShareActivity
{
    /**
     * Null when there is no round or the round has no note.
     */
    private String noteText;
    /**
     * Set by editNote and read by the save listener, so it always points at the field of the most
     * recently shown note dialog.
     */
    private EditText note;
    /**
     * Listener that saves the entered text as the round note when the save button is clicked.
     */
    private DialogInterface.OnClickListener onSaveNote = new DialogInterface
            .OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // Takes whatever is in the field at click time; an empty string is allowed.
            noteText = note.getText().toString();

            if(getRound() != null)
            {
                getRound().setNote(noteText);

                RoundInteractor.updateRoundNote(getRound().getId(), noteText);
            }

            if(getDataScoreItem() != null)
            {
                // noteAdded is true only for a non-empty note, so saving empty text clears the
                // flag; notifying the adapter redraws the row.
                getDataScoreItem().noteAdded = !noteText.isEmpty();

                getStatsAdapter().notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The saved text wins over the round's stored note, so an unsent edit is put back into the
        // round after recreation.
        if(savedInstanceState != null)
        {
            noteText = savedInstanceState.getString("noteText");

            if(getRound() != null)
            {
                getRound().setNote(noteText);
            }
        }
        else
        {
            if(getRound() != null)
            {
                noteText = getRound().getNote();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putString("noteText", noteText);
    }

    protected abstract Round getRound();

    protected abstract DataScoreItem getDataScoreItem();

    protected abstract StatsAdapter getStatsAdapter();


    protected void editNote()
    {
        View customView = View.inflate(BaseRoundActivity.this, R.layout.round_note, null);
        note = (EditText) customView.findViewById(R.id.round_note);
        note.setText(noteText);
        // Puts the cursor at the end of the text, or at 0 when there is no note.
        note.setSelection(noteText != null ? noteText.length() : 0);

        AlertDialog editNoteDialog = new AlertDialog.Builder(BaseRoundActivity.this)
                .setTitle(noteText != null && !noteText.isEmpty() ? R.string.summary_edit_note : R
                        .string.summary_add_note)
                .setView(customView)
                .setNegativeButton(R.string.button_cancel, null)
                .setPositiveButton(R.string.button_save, onSaveNote)
                .show();

        // Registered so that onStop dismisses it.
        addActiveDialog(editNoteDialog);

        if (editNoteDialog.getWindow() != null)
        {
            //Windows parameters set
            Resources r = BaseRoundActivity.this.getResources();
            DisplayMetrics m = r.getDisplayMetrics();

            // Width is the screen width minus 24 dp, for example 1080 − 24 × 3 = 1008 px at
            // density 3; height wraps the content.
            editNoteDialog.getWindow().setLayout(m.widthPixels - (int) (24 * m.density),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public String getNoteText()
    {
        return noteText;
    }


    /**
     * Handles the result of updating a round note and reports errors on failure.
     *
     * @param event `UpdateRoundNoteEvent` object describing the result of updating a round note.
     */
    public void onEvent(UpdateRoundNoteEvent event)
    {
        // Only failures are handled; on success the round already holds the note that was set
        // before the request.
        if (!event.result.isSuccess())
        {
            BaseInteractor.tryHandleErrors(BaseRoundActivity.this, event.result);
        }
    }

}

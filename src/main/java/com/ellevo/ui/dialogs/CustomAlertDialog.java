package com.ellevo.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.ellevo.R;

/**
 * AlertDialog in the app's style (see styleAlertDialog), applied each time it shows. The picker
 * dialogs build on it.
 */
public class CustomAlertDialog extends AlertDialog {

    public CustomAlertDialog(Context context) {
        super(context);
    }

    /**
     * Gives the buttons of a dialog the app's colour. Call it after show(), since an AlertDialog
     * makes its buttons only then.
     */
    public static void styleAlertDialog(Context context, AlertDialog alertDialog) {
        int color = ContextCompat.getColor(context, R.color.primary);
        alertDialog.getButton(BUTTON_POSITIVE).setTextColor(color);
        alertDialog.getButton(BUTTON_NEGATIVE).setTextColor(color);
        alertDialog.getButton(BUTTON_NEUTRAL).setTextColor(color);
    }

    @Override
    protected void onStart() {
        super.onStart();
        styleAlertDialog(getContext(), this);
    }
}

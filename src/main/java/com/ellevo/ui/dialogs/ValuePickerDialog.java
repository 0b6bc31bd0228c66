/*
 * Shows an alert dialog holding a single text field and reports that field's text when OK is
 * pressed. The constructor inflates the field and gives both buttons one shared listener. That
 * listener forwards the text to OnPickListener only for the positive button; cancel closes without
 * a call. Callers set the input type, length limit and starting value on that field through the
 * setters.
 */
package com.ellevo.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.ellevo.R;

public class ValuePickerDialog extends CustomAlertDialog {
    private OnPickListener onPickListener;
    private EditText valuePicker;

    public ValuePickerDialog(@NonNull Context context) {
        super(context);
        // Shared by both buttons, with which telling them apart; while no listener is set, nothing
        // is reported.
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE && onPickListener != null) {
                    onPickListener.onPick(valuePicker.getText().toString());
                }
            }
        };
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.button_ok), onClickListener);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.button_cancel), onClickListener);
        setView(inflateView());
    }

    public void setOnPickListener(OnPickListener onPickListener) {
        this.onPickListener = onPickListener;
    }

    private View inflateView() {
        // Inflated with no parent because the view is handed to setView rather than attached here.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_view_value_picker, null, false);
        valuePicker = (EditText) root.findViewById(R.id.value_picker_picker);
        return root;
    }

    public void setInputType(int inputType) {
        valuePicker.setInputType(inputType);
    }

    public void setMaxLength(int maxLength) {
        // Replaces any filters already on the field with a single length limit; for example, 4
        // keeps the text to at most four characters.
        valuePicker.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
    }

    public EditText getValuePicker() {
        return valuePicker;
    }

    public void setValue(String value) {
        valuePicker.setText(value);
    }

    public interface OnPickListener {
        void onPick(String value);
    }
}

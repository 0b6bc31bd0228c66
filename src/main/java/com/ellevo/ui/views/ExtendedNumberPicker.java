package com.ellevo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * The number picker of the app's picker dialogs and scorecard.
 */
public class ExtendedNumberPicker extends NumberPicker {

	public ExtendedNumberPicker(Context context) {
		super(context);
	}

	public ExtendedNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

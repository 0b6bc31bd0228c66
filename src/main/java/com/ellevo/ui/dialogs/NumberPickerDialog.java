/*
 * Alert dialog wrapping a single number picker and reporting the chosen number when OK is pressed.
 * The picker is inflated in the constructor, so the caller can set its range and starting value
 * right after creating the dialog. The optional flag decides whether the picker's text field may
 * take focus for keyboard entry.
 */
package com.ellevo.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.ellevo.R;
import com.ellevo.ui.views.ExtendedNumberPicker;

public class NumberPickerDialog extends CustomAlertDialog
{
	/**
	 * When true, which is the default from the one-argument constructor, the picker can only be
	 * scrolled, not typed into.
	 */
	private boolean blockDescendants;
	private OnPickListener onPickListener;
	private ExtendedNumberPicker numberPicker;
	
	public NumberPickerDialog(@NonNull final Context context)
	{
		this(context, true);
	}
	
	public NumberPickerDialog(@NonNull final Context context, final boolean blockDescendants)
	{
		super(context);
		
		this.blockDescendants = blockDescendants;
		
		DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
		{
			@Override public void onClick(final DialogInterface dialog, final int which)
			{
				// Cancel shares this listener and does nothing here; the listener receives the raw
				// picker value, not an index.
				if(which == DialogInterface.BUTTON_POSITIVE && onPickListener != null)
				{
					onPickListener.onPick
					(
						numberPicker.getValue()
					);
				}
			}
		};
		
		setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.button_ok), onClickListener);
		setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.button_cancel), onClickListener);
		setView(inflateView());
	}
	
	public void setOnPickListener(final OnPickListener onPickListener)
	{
		this.onPickListener = onPickListener;
	}
	
	private View inflateView()
	{
		final View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_view_number_picker, null, false);
		
		numberPicker = (ExtendedNumberPicker) root.findViewById(R.id.number_picker_picker);
		if(blockDescendants)
		{
			numberPicker.setDescendantFocusability(ExtendedNumberPicker.FOCUS_BLOCK_DESCENDANTS);
		}
		
		return root;
	}
	
	/**
	 * Call this before setValue, because the picker holds its value within the current minimum and
	 * maximum.
	 */
	public void setMinMaxValues(final int min, final int max)
	{
		numberPicker.setMinValue(min);
		numberPicker.setMaxValue(max);
	}
	
	public void setValue(final int value)
	{
		numberPicker.setValue(value);
	}
	
	public interface OnPickListener
	{
		void onPick(final int pick);
	}
}

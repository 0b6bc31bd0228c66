/*
 * Alert dialog for choosing a height in feet and inches with two wheel pickers. Each picker holds
 * an index into a fixed array, and the arrays turn those indices into and out of real values. The
 * view is built in the constructor, so setValue can be called before the dialog is shown. Pressing
 * OK reports the chosen pair to the registered listener.
 */
package com.ellevo.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.ellevo.R;
import com.ellevo.ui.views.ExtendedNumberPicker;

public class FeetInchesPickerDialog extends CustomAlertDialog
{
	/**
	 * The feet picker's positions 0 to 3 stand for these values; a height outside 3 to 6 feet
	 * cannot be picked.
	 */
	private int[] footValues = {3, 4, 5, 6};
	private int[] inchValues = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
	
	private OnPickListener onPickListener;
	private ExtendedNumberPicker feetPicker;
	private ExtendedNumberPicker inchesPicker;
	
	public FeetInchesPickerDialog(@NonNull final Context context)
	{
		super(context);
		
		DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
		{
			@Override public void onClick(final DialogInterface dialog, final int which)
			{
				// Cancel goes through the same listener but reports nothing; so does OK when no
				// listener is set.
				if(which == DialogInterface.BUTTON_POSITIVE && onPickListener != null)
				{
					// Turns picker positions back into values; for example, positions 2 and 7
					// report 5 feet 7 inches.
					onPickListener.onPick
					(
						footValues[feetPicker.getValue()],
						inchValues[inchesPicker.getValue()]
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
		String[] footStrings = new String[footValues.length];
		for(int i = 0; i < footValues.length; i++)
		{
			// Labels carry a foot mark, so the wheel shows text such as "5’" while its numeric
			// value stays the index.
			footStrings[i] = footValues[i] + "’";
		}
		
		String[] inchStrings = new String[inchValues.length];
		for(int i = 0; i < inchValues.length; i++)
		{
			inchStrings[i] = inchValues[i] + "”";
		}
		
		final View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_view_feet_inches_picker, null, false);
		
		feetPicker = (ExtendedNumberPicker) root.findViewById(R.id.feet_inches_picker_feet);
		// Blocking descendant focus stops the picker's text field from taking focus, so values are
		// chosen only by scrolling.
		feetPicker.setDescendantFocusability(ExtendedNumberPicker.FOCUS_BLOCK_DESCENDANTS);
		feetPicker.setMinValue(0);
		feetPicker.setMaxValue(footValues.length - 1);
		feetPicker.setDisplayedValues(footStrings);
		
		inchesPicker = (ExtendedNumberPicker) root.findViewById(R.id.feet_inches_picker_inches);
		inchesPicker.setDescendantFocusability(ExtendedNumberPicker.FOCUS_BLOCK_DESCENDANTS);
		inchesPicker.setMinValue(0);
		inchesPicker.setMaxValue(inchValues.length - 1);
		inchesPicker.setDisplayedValues(inchStrings);
		
		return root;
	}
	
	/**
	 * Finds the index of each value and selects it. A value missing from its array, such as 7
	 * feet, leaves that picker where it was.
	 */
	public void setValue(final int feet, final int inches)
	{
		for(int i = 0; i < footValues.length; i++)
		{
			if(footValues[i] == feet)
			{
				feetPicker.setValue(i);
				break;
			}
		}
		
		for(int i = 0; i < inchValues.length; i++)
		{
			if(inchValues[i] == inches)
			{
				inchesPicker.setValue(i);
				break;
			}
		}
	}
	
	public interface OnPickListener
	{
		void onPick(final int feet, final int inches);
	}
}

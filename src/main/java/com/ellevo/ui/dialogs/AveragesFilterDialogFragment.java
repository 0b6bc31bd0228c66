/*
 * Dialog that lets the user pick how many recent rounds feed their own averages: the last 5, 10,
 * 15 or 20 rounds, or all of them. It opens with the button for the "last" argument marked as
 * selected. A tap on a different button starts a new averages request and cancels the one in
 * flight. The dialog listens on the event bus from view creation until the view is destroyed, and
 * closes when the averages result arrives.
 */
package com.ellevo.ui.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.ellevo.R;
import com.ellevo.events.OwnRoundAveragesEvent;
import com.ellevo.interactors.BaseInteractor;
import com.ellevo.interactors.RoundInteractor;
import com.ellevo.util.BusProvider;

import retrofit2.Call;

public class AveragesFilterDialogFragment extends DialogFragment
{
	@BindView(R.id.averages_filter_button_last_5)
	public View last5;
	
	@BindView(R.id.averages_filter_button_last_10)
	public View last10;
	
	@BindView(R.id.averages_filter_button_last_15)
	public View last15;
	
	@BindView(R.id.averages_filter_button_last_20)
	public View last20;
	
	@BindView(R.id.averages_filter_button_all)
	public View all;
	
	/**
	 * The only button in the selected state. onButton keeps it in step with the highlight.
	 */
	private View selectedButton;
	/**
	 * The request in flight, if any; it is cancelled when a new choice is made or the dialog is
	 * dismissed.
	 */
	private Call selectedCall;
	
	@Nullable @Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.dialog_fragement_averages_filter, container, false);
	}
	
	@Override public void onViewCreated(final View view, final Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		
		// Registration here is paired with the unregister call in onDestroyView, so events reach
		// the dialog only while its view exists.
		BusProvider.register(this);
		
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawableResource(R.drawable.transparent);
		
		// Binding must happen before getViewByIntegerValue, which reads the bound button fields.
		ButterKnife.bind(this, view);
		
		// The argument bundle must be present. A missing "last" key reads as -1, which becomes
		// null and selects the "all" button.
		Integer last = getArguments().getInt("last", -1);
		if(last == -1)
		{
			last = null;
		}
		
		selectedButton = getViewByIntegerValue(last);
		// A value with no button, such as 7, gives null, and the dialog opens with nothing
		// selected.
		if(selectedButton != null)
		{
			selectedButton.setSelected(true);
		}
	}
	
	@Override public void onDestroyView()
	{
		super.onDestroyView();
		
		BusProvider.unregister(this);
	}
	
	@OnClick ({R.id.averages_filter_button_last_5, R.id.averages_filter_button_last_10, R.id.averages_filter_button_last_15, R.id.averages_filter_button_last_20, R.id.averages_filter_button_all})
	public void onButton(final View view)
	{
		// Tapping the button that is already selected neither re-selects it nor fires a second
		// request.
		if(view == selectedButton)
		{
			return;
		}
		
		if(selectedButton != null)
		{
			selectedButton.setSelected(false);
		}
		
		selectedButton = view;
		selectedButton.setSelected(true);
		
		if(selectedCall != null)
		{
			selectedCall.cancel();
		}
		
		// The "all" button maps to null, which is the value passed on to request averages over
		// every round.
		Integer value = getIntegerValueByViewId(view.getId());
		selectedCall = RoundInteractor.getOwnRoundAverages(value);
	}
	
	@Override public void onDismiss(final DialogInterface dialog)
	{
		super.onDismiss(dialog);
		
		if(selectedCall != null)
		{
			selectedCall.cancel();
		}
	}
	
	@Subscribe
	public void onEvent(final OwnRoundAveragesEvent event)
	{
		// The dialog closes on any result, success or failure. dismissAllowingStateLoss lets it
		// close even after the host's state has been saved.
		dismissAllowingStateLoss();
		
		if(!event.result.isSuccess())
		{
			BaseInteractor.tryHandleErrors(getContext(), event.result);
		}
	}
	
	/**
	 * Converts a button id into a round count. Ids outside the four "last N" buttons, including
	 * the "all" button, give null.
	 */
	private Integer getIntegerValueByViewId(final int viewId)
	{
		Integer integer;
		
		switch(viewId)
		{
			case R.id.averages_filter_button_last_5:
				integer = 5;
				break;
			
			case R.id.averages_filter_button_last_10:
				integer = 10;
				break;
			
			case R.id.averages_filter_button_last_15:
				integer = 15;
				break;
			
			case R.id.averages_filter_button_last_20:
				integer = 20;
				break;
			
			default:
				integer = null;
		}
		
		return integer;
	}
	
	/**
	 * The inverse of getIntegerValueByViewId: null maps to the "all" button, and an unknown count
	 * maps to null.
	 */
	private View getViewByIntegerValue(final Integer integer)
	{
		View view;
		
		if(integer == null)
		{
			view = all;
		}
		else
		{
			switch(integer)
			{
				case 5:
					view = last5;
					break;
				
				case 10:
					view = last10;
					break;
				
				case 15:
					view = last15;
					break;
				
				case 20:
					view = last20;
					break;
				
				default:
					view = null;
			}
		}
		
		return view;
	}
}

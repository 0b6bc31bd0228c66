/*
 * A test screen for a connected device. Its buttons write a preset late-evening time, read current
 * or all daily activity, connect, and open software update. Device work goes through
 * TLinkInteractor and the sync GATT of the inherited bleAdapterService. The write-midnight button
 * keeps a day counter in its view tag, starting at 1 and advancing after each write; the counter
 * sets the day of the written time. Butter Knife wires the buttons in onCreate, and several event
 * handlers are redeclared only so the bus delivers those events to the superclass.
 */
package com.ellevo.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.squareup.otto.Subscribe;
import com.ellevo.R;
import com.ellevo.events.CurrentActivityEvent;
import com.ellevo.events.GattDisconnectEvent;
import com.ellevo.events.ReadingAllDailyActivityEvent;
import com.ellevo.events.SubscribedToNotifsEvent;
import com.ellevo.interactors.TLinkInteractor;

import java.util.Calendar;

public class TLinkTestingActivity extends ConnectTLinkActivity
{
	@BindView(R.id.tlink_testing_write_midnight) public Button midnight;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tlink_testing);
		ButterKnife.bind(this);

		// Must run after ButterKnife.bind, because it reads and labels the midnight button.
		incrementDay();
	}

	/**
	 * A null tag means the first call, which gives day 1; after that each call stores the tag plus
	 * one, so after three writes the tag is 4.
	 */
	private void incrementDay()
	{
		int day = 1;
		if (midnight.getTag() != null)
			day = (Integer) midnight.getTag() + 1;
		midnight.setTag(day);
		midnight.setText(String.format("Write midnight %sth", day));
	}

	@OnClick(R.id.tlink_testing_write_midnight)
	public void writeMidnight()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, 2017);
		calendar.set(Calendar.MONTH, 7);
		// Only the day of month varies, taken from the tag; year, month and the 23:59:00 time are
		// fixed.
		calendar.set(Calendar.DAY_OF_MONTH, (Integer) midnight.getTag());
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 0);

		TLinkInteractor.writeTime(bleAdapterService.getSyncGatt(), calendar, TLinkInteractor.TimeFormat.TWELVE_HOUR);
		// Advances the counter so the next press writes the following day.
		incrementDay();
	}

	@OnClick(R.id.tlink_testing_check_activity)
	public void checkActivity()
	{
		TLinkInteractor.readCurrentActivity(bleAdapterService.getSyncGatt());
	}

	@OnLongClick(R.id.tlink_testing_check_activity)
	public boolean readAllActivity()
	{
		TLinkInteractor.readAllDailyActivity(bleAdapterService.getSyncGatt());
		// Returning false leaves the long click unconsumed.
		return false;
	}

	@OnClick(R.id.tlink_testing_connect)
	public void onConnect()
	{
		// Connects only once the service is bound; touch stays disabled until onPermissionsGranted
		// turns it back on.
		if (bleAdapterService != null)
		{
			setTouchable(false);
			requestServiceAccess();
		}
	}

	@Override
	protected boolean shouldSyncHealthOnConnect()
	{
		return true;
	}

	@Override
	protected void onPermissionsGranted()
	{
		super.onPermissionsGranted();
		// Turns touch back on after onConnect disabled it, then starts the connection.
		setTouchable(true);
		connectDevice();
	}

	@OnClick(R.id.tlink_testing_software_update)
	public void onSoftwareUpdate()
	{
		startActivity(SoftwareUpdateActivity.getStartIntent(this, 0, null, false, true));
	}

	// ---------------------
	// Event handling
	// ---------------------
	@Override
	@Subscribe
	public void onEvent(SubscribedToNotifsEvent event)
	{
		super.onEvent(event);
	}

	@Override
	@Subscribe
	public void onEvent(ReadingAllDailyActivityEvent event)
	{
		super.onEvent(event);
	}

	@Override
	@Subscribe
	public void onEvent(GattDisconnectEvent event)
	{
		super.onEvent(event);
	}

	@Subscribe
	public void onEvent(CurrentActivityEvent event)
	{
		// Only logs the pedometer data; the screen shows nothing for it.
		Log.d("HealthActivity", "" + event.pedometerData);
	}
}

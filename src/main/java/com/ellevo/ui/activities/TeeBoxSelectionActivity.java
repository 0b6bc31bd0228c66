/*
 * Lets the user pick a tee box from the course passed in the intent. In the normal flow a tap
 * sends the tee back to the caller with RESULT_OK right away. When the intent carries a
 * tournament, a tap asks for confirmation and then opens HoleSelectionActivity, forwarding the
 * course extras. Result codes 15500 and 15501 from that screen are handed to this activity's
 * caller, and this activity then closes too.
 */
package com.ellevo.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.ellevo.R;
import com.ellevo.api.vo.mysql.CourseData;
import com.ellevo.api.vo.mysql.Tee;
import com.ellevo.ui.adapters.TeeBoxSelectionAdapter;
import com.ellevo.ui.dialogs.CustomAlertDialog;

public class TeeBoxSelectionActivity extends BaseActivity
{
	/**
	 * Request code for HoleSelectionActivity, checked in onActivityResult.
	 */
	private static final int REQUEST_HOLE_SELECTION = 1951;
	private ListView list;
	private CourseData courseData;
	private TeeBoxSelectionAdapter adapter;
	/**
	 * Starts as the preselected tee from the intent; in tournament mode, each tap replaces it.
	 */
	private Tee selectedTeeBox;
	private boolean isTournament;
	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Marks the row before branching, so in tournament mode it stays highlighted while the
			// confirmation dialog is open.
			adapter.setSelected(position);
			if (!isTournament)
			{
				// The row id is used as the adapter index.
				Tee teeBox = adapter.getItem((int) id);
				Intent data = new Intent();
				data.putExtra("selectedTeeBox", teeBox);
				setResult(RESULT_OK, data);
				finish();
			}
			else
			{
				selectedTeeBox = adapter.getItem((int) id);
				confirm(adapter.getItem((int) id));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tee_box_selection);
		list = (ListView) findViewById(R.id.tee_box_list);
		ImageButton back = (ImageButton) findViewById(R.id.tee_box_back);

		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});

		// Only the presence of a tournament extra matters; its value is forwarded unchanged in
		// getNextIntent.
		isTournament = (getIntent().getParcelableExtra("tournament") != null);
		courseData = getIntent().getParcelableExtra("courseData");

		if (getIntent().hasExtra("selectedTeeBox"))
			selectedTeeBox = getIntent().getParcelableExtra("selectedTeeBox");

		// The starting intent must carry courseData, since its tees are read here without a null
		// check.
		adapter = new TeeBoxSelectionAdapter(this, courseData.getTees(), selectedTeeBox);
		list.setAdapter(adapter);
		list.setOnItemClickListener(onItemClick);

		// Paired with the false call in onDestroy.
		dummyBindBleAdapterService(true);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		dummyBindBleAdapterService(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, including a cancel, keeps this screen open so the user can choose
		// again.
		if (requestCode == REQUEST_HOLE_SELECTION && (resultCode == 15500 || resultCode == 15501))
		{
			setResult(resultCode);
			finish();
		}
	}

	public void confirm(final Tee selectedTeeBox)
	{
		CustomAlertDialog dialog = new CustomAlertDialog(this);
		dialog.setTitle(R.string.confirm);
		dialog.setMessage(getString(R.string.tee_box_confirm, selectedTeeBox.getColor()));
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.button_no), (DialogInterface.OnClickListener) null);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.button_yes), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				Intent intent = getNextIntent(selectedTeeBox);
				// Started for result so onActivityResult can forward the hole selection outcome.
				startActivityForResult(intent, REQUEST_HOLE_SELECTION);
			}
		});
		dialog.show();
	}

	public Intent getNextIntent(Tee selectedTee)
	{
		// Tournament and selected tee.
		Intent intent = new Intent(this, HoleSelectionActivity.class);
		intent.putExtra("courseName", getIntent().getStringExtra("courseName"));
		intent.putExtra("courseId", getIntent().getStringExtra("courseId"));
		// A caller that passes no hole count gets 9.
		intent.putExtra("courseNumHoles", getIntent().getIntExtra("courseNumHoles", 9));
		intent.putExtra("courseData", courseData);
		intent.putExtra("selectedTeeBox", selectedTee);
		// The casts select putExtra(String, Parcelable), because the generic return of
		// getParcelableExtra does not pick an overload by itself; a missing extra is forwarded as
		// null.
		intent.putExtra("holePerimeters", (Parcelable) getIntent().getParcelableExtra("holePerimeters"));
		intent.putExtra("tournament", (Parcelable) getIntent().getParcelableExtra("tournament"));
		return intent;
	}
}

/*
 * Hosts the score notification settings fragment in a single container view bound with
 * ButterKnife.
 */
package com.ellevo.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellevo.R;
import com.ellevo.ui.fragments.ScoreNotificationSettingsFragment;

public class ScoreNotificationSettingsNewActivity extends BaseActivity {
	@BindView(R.id.score_notification_settings_fragment_container)
	public ViewGroup fragmentContainer;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_score_notification_settings_new);

		ButterKnife.bind(this);

		// The fragment is added only on a fresh start, so a recreated activity does not add
		// another copy each time it restores.
		if (savedInstanceState == null) {
			addFragment(new ScoreNotificationSettingsFragment(), null);
		}
	}

	@Override
	public ViewGroup getFragmentContainer() {
		return fragmentContainer;
	}
}

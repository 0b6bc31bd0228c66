/*
 * Hosts the HealthSettingsFragment inside a bound container view and exposes that container
 * through getFragmentContainer.
 */
package com.ellevo.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellevo.R;
import com.ellevo.ui.fragments.HealthSettingsFragment;

public class HealthSettingsActivity extends BaseActivity {

	@BindView(R.id.health_settings_fragment_container) public ViewGroup fragmentContainer;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_health_settings);

		ButterKnife.bind(this);

		// The fragment is added only on a fresh start, not when the activity is recreated from
		// saved state.
		if (savedInstanceState == null) {
			addFragment(new HealthSettingsFragment(), null);
		}

	}


	@Override
	public ViewGroup getFragmentContainer() {
		return fragmentContainer;
	}

}

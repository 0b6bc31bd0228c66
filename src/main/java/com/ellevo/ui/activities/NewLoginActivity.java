/*
 * Decides where the app starts and, for a user who is not logged in, hosts a three-page pager of
 * splash, login and forgot-password fragments. onCreate closes the activity unless it is the task
 * root, and seeds default preferences on first run. A logged-in user is then sent to a running GPS
 * service's round or tournament screen, to registration completion, or to the nearest-course
 * screen. Only the logged-out path inflates the layout and binds the views, so the view fields
 * stay null on the other paths. Back steps the pager one page back, and a successful registration
 * result prefills the login fragment.
 */
package com.ellevo.ui.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellevo.R;
import com.ellevo.api.vo.mysql.User;
import com.ellevo.services.GPSApplicationService;
import com.ellevo.ui.fragments.BaseNewLoginFragment;
import com.ellevo.ui.fragments.NewForgotPasswordFragment;
import com.ellevo.ui.fragments.NewLoginFragment;
import com.ellevo.ui.fragments.NewLoginSplashFragment;
import com.ellevo.ui.views.DeactivatibleViewPager;
import com.ellevo.util.UserHelper;
import com.ellevo.util.ViewUtilities;

public class NewLoginActivity extends BaseActivity {

	@BindView(R.id.new_login_root)
	public FrameLayout root;
	@BindView(R.id.new_login_header)
	public FrameLayout header;
	@BindView(R.id.new_login_back)
	public ImageButton back;
	@BindView(R.id.new_login_pager)
	public DeactivatibleViewPager pager;

	private Adapter adapter;

	private SharedPreferences sharedPref;

	/**
	 * These page indexes are also the Adapter positions and the pager's item positions.
	 */
	public static final int PAGE_SPLASH = 0;
	public static final int PAGE_LOGIN = 1;


	public static final int PAGE_FORGOT_PASSWORD = 2;
	/**
	 * onActivityResult matches this request code to prefill the login page after registration.
	 */
	public static final int REGISTER_REQUEST = 43097;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When this instance is not the task root, it closes at once instead of restarting the
		// start-up flow.
		if (!isTaskRoot()) {
			finish();
		} else {
			// Passing false means a first run also adds a launcher shortcut.
			initApp(this, false);

			if (UserHelper.isUserLogged()) {

				// A running GPS service takes priority, so the user returns to the activity in
				// progress before the profile check is considered.
				if (getElleVoApplication().isServiceRunning(GPSApplicationService.class)) {
					goToService();
				} else if (getAppSharedPreference().getBoolean("profile_incomplete", false)) {
					Intent intent = new Intent(this, CompleteRegistrationActivity.class);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(this, NearestCourseActivity.class);
					startActivity(intent);
					finish();
				}
			} else {
				setContentView(R.layout.activity_new_login);

				ButterKnife.bind(this);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					getWindow().getDecorView().setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				}

				pager.setAdapter(adapter = new Adapter(getSupportFragmentManager()));
				pager.setEnabled(false);
				pager.addOnPageChangeListener(onPageChange);
				// All three pages stay alive, so onActivityResult can reach the login fragment's
				// existing views.
				pager.setOffscreenPageLimit(Adapter.COUNT);
				back.setVisibility(View.GONE);

				// adjust the layout to have margin instead of padding
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
				params.topMargin = ViewUtilities.getStatusBarHeight(getResources());

				pager.setLayoutParams(params);
				// The header gets a copy, so the two views do not share one params object.
				header.setLayoutParams(new FrameLayout.LayoutParams(params));
			}
		}
	}

	/**
	 * This is left empty, so logout notifications do nothing on this screen.
	 */
	@Override
	protected void onLogoutReceived() {
	}

	@Override
	@OnClick(value = R.id.new_login_back)
	public void onBackPressed() {
		// pager is null when onCreate took a redirect path, so the default back runs then. For
		// example, on page 2 back selects page 1, and on page 0 the activity's default back runs.
		if (pager != null && pager.getCurrentItem() > 0) {
			selectPage(pager.getCurrentItem() - 1);
		} else {
			super.onBackPressed();
		}
	}

	public void selectPage(int page) {
		pager.setCurrentItem(page, true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case REGISTER_REQUEST:
				if (resultCode == RESULT_OK) {
					final User user = data.getParcelableExtra("user");
					final String pass = data.getStringExtra("password");

					selectPage(PAGE_LOGIN);
					// The startUpdate, instantiateItem and finishUpdate sequence returns the login
					// fragment the adapter already holds, or creates it, without waiting for the
					// pager's own layout pass.
					adapter.startUpdate(pager);
					final NewLoginFragment login = (NewLoginFragment) adapter
							.instantiateItem(pager, PAGE_LOGIN);
					adapter.finishUpdate(pager);
					// The fragment's fields are null until its views exist, so the text is only
					// set once they do.
					if (login.email != null && login.password != null) {
						login.email.setText(user.getEmail());
						login.password.setText(pass);
					}
				}
				break;
		}
	}

	private void goToService() {
		Intent i = new Intent(this, GPSApplicationService.class);
		bindService(i, new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				GPSApplicationService.LocalBinder binder = (GPSApplicationService.LocalBinder) service;
				GPSApplicationService mService = binder.getService();

				Bundle extras = mService.getGPSApplicationExtras();
				// A missing isTournament key reads as false, so the round screen is chosen.
				if (extras.getBoolean("isTournament")) {
					Intent intent = new Intent(NewLoginActivity.this, GPSTournament.class);
					intent.putExtras(extras);
					startActivity(intent);
				} else {
					Intent intent = new Intent(NewLoginActivity.this, GPSRound.class);
					intent.putExtras(extras);
					startActivity(intent);
				}

				try {
					// The service is unbound inside its own callback before the activity finishes,
					// and a failure here is only logged.
					unbindService(this);
				} catch (Exception e) {
					e.printStackTrace();
				}

				finish();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}

		}, Context.BIND_AUTO_CREATE);
	}

	private ViewPager.SimpleOnPageChangeListener onPageChange = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// We only show the back button for the other fragments
			back.setVisibility(position != PAGE_SPLASH ? View.VISIBLE : View.GONE);
		}
	};

	/**
	 * Each created fragment is kept in fragments, so repeated getItem calls for a position return
	 * the same instance.
	 */
	private static class Adapter extends FragmentPagerAdapter {

		private static final int COUNT = 3;
		private Fragment[] fragments = new Fragment[COUNT];

		public Adapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			if (fragments[position] == null) {
				fragments[position] = getFragment(position);
			}
			return fragments[position];
		}

		@Override
		public int getCount() {
			return COUNT;
		}

		private Fragment getFragment(int position) {
			BaseNewLoginFragment fragment;
			switch (position) {
				case PAGE_SPLASH:
					fragment = new NewLoginSplashFragment();
					break;
				case PAGE_LOGIN:
					fragment = new NewLoginFragment();
					break;
				case PAGE_FORGOT_PASSWORD:
					fragment = new NewForgotPasswordFragment();
					break;
				default:
					// Positions outside 0 to 2 give null; getCount keeps the pager within that
					// range.
					fragment = null;
					break;
			}
			return fragment;
		}

	}

	/**
	 * my_first_time defaults to true and is written false together with the defaults, so only the
	 * first call seeds them. When ignoreShortcut is true, the shortcut is skipped.
	 */
	public static void initApp(Context context, boolean ignoreShortcut) {
		final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		final boolean firstLoad = sharedPref.getBoolean("my_first_time", true);

		if (firstLoad) {
			// Default values
			sharedPref
					.edit()
					.putBoolean("my_first_time", false)
					.putString("pedometer_last_activated", "")
					.putString("yardage_unit", "yards")
					.putString("time_format", "12 hour")
					.putBoolean("autohole_advance", true)
					.apply();

			if (!ignoreShortcut) {
				addShortcut(context, NewLoginActivity.class);
			}
		}
	}
}

/*
 * Shows a tournament's name and welcome image, then lets the user join as a spectator, which opens
 * the tournament page, or as a player. Joining as a player first makes sure a date of birth and a
 * handicap are stored, asking for each in turn and sending any new values to the server; on
 * success, enroll starts loading course data. Loaded course data triggers the hole perimeter
 * request and, when a round was passed in, a round refresh; each response arrives as a bus event
 * tagged with TYPE_WELCOME_TOURNAMENT, and tryComplete continues only once everything needed is
 * present. It then opens tee box selection for a new round or the tournament play screen for an
 * existing one, and onDestroy cancels any calls still pending.
 */
package com.ellevo.ui.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.ellevo.R;
import com.ellevo.api.vo.CourseVectorDetails;
import com.ellevo.api.vo.ScoreValues;
import com.ellevo.api.vo.mysql.CourseData;
import com.ellevo.api.vo.mysql.Round;
import com.ellevo.api.vo.mysql.Tee;
import com.ellevo.api.vo.mysql.Tournament;
import com.ellevo.events.CourseDataEvent;
import com.ellevo.events.CourseVectorDetailsEvent;
import com.ellevo.events.RoundEvent;
import com.ellevo.events.UpdateHandicapAndDateOfBirthEvent;
import com.ellevo.events.WelcomeImageErrorEvent;
import com.ellevo.interactors.BaseInteractor;
import com.ellevo.interactors.CourseInteractor;
import com.ellevo.interactors.RoundInteractor;
import com.ellevo.interactors.UserInteractor;
import com.ellevo.ui.dialogs.ValuePickerDialog;
import com.ellevo.util.BusProvider;
import com.ellevo.util.MiscUtilities;
import com.ellevo.util.RoundedCornersTransformation;
import com.ellevo.util.SimplePicassoCallback;

import java.util.Calendar;

import retrofit2.Call;

public class WelcomeTournamentActivity extends BaseActivity {
	/**
	 * Request code for the tee box selection screen; onActivityResult reacts only to results
	 * carrying it.
	 */
	private static final int REQUEST_TEE_BOX_SELECTION = 49123;
	/**
	 * Tag passed to every interactor request made here; the event handlers ignore events with any
	 * other type, because the same event classes can carry results requested elsewhere.
	 */
	private static final int TYPE_WELCOME_TOURNAMENT = 58852;

	@BindView(R.id.welcome_tournament_image_container)
	public FrameLayout imageContainer;

	@BindView(R.id.welcome_tournament_image)
	public ImageView image;

	@BindView(R.id.welcome_tournament_image_override)
	public ImageView imageOverride;

	@BindView(R.id.welcome_tournament_extra)
	public LinearLayout extra;

	@BindView(R.id.welcome_tournament_name)
	public TextView name;

	private ProgressDialog progress;

	private CourseData courseData;
	private Tournament tournament;
	private Round round;
	private CourseVectorDetails courseVectorDetails;

	/**
	 * Each call field holds a request only while it is in flight; handlers null it on reply, so
	 * onDestroy cancels just the pending ones.
	 */
	private Call courseDataCall;
	private Call roundCall;
	private okhttp3.Call courseVectorDetailsCall;

	/**
	 * True while a requested round refresh has not answered; tryComplete waits on it as well as on
	 * course data and perimeters.
	 */
	private boolean waitingRound;

	private int imageWidth, imageHeight;

	private int radius;
	private int margin;

	/**
	 * Runs after layout, when the image has a measured size that the downloaded picture can be
	 * resized to.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener post = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		@SuppressWarnings("deprecation")
		public void onGlobalLayout() {
			// Removes itself first, so the load happens once rather than on every later layout
			// pass.
			imageContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

			imageWidth = image.getMeasuredWidth();
			imageHeight = image.getMeasuredHeight();

			float density = getResources().getDisplayMetrics().density;
			// Corner radius is 5 dp converted to pixels; for example, density 2.0 gives 10 px.
			radius = (int) (5 * density);
			margin = 0;

			String image = tournament.getWelcomeImageFull();
			if (image != null && !image.isEmpty()) {
				Picasso.with(getApplicationContext())
						.load(tournament.getWelcomeImageFull())
						.resize(imageWidth, imageHeight)
						.centerCrop()
						.transform(new RoundedCornersTransformation(radius, margin))
						.into(imageOverride, imageCallback);
			} else {
				// The cast selects the WelcomeImageErrorEvent overload, whose body ignores its
				// argument, so a tournament without a custom image falls back to the bundled
				// background just like a failed download.
				onEvent((WelcomeImageErrorEvent) null);
			}
		}
	};

	/**
	 * A static callback with no activity reference; it reports failure through the bus, where the
	 * WelcomeImageErrorEvent handler switches to the default background.
	 */
	private static com.squareup.picasso.Callback imageCallback = new SimplePicassoCallback() {
		@Override
		public void onError() {
			BusProvider.post(new WelcomeImageErrorEvent());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_tournament);
		ButterKnife.bind(this);

		progress = new ProgressDialog(this);

		tournament = getIntent().getParcelableExtra("tournament");
		round = getIntent().getParcelableExtra("round");

		// tournament must be present in the intent; round may be absent, which later selects the
		// tee box selection path.
		name.setText(tournament.getName());

		imageContainer.getViewTreeObserver().addOnGlobalLayoutListener(post);
	}

	@Subscribe
	public void onEvent(WelcomeImageErrorEvent event) {
		// Hides the failed custom image so the default background beneath it shows.
		imageOverride.setVisibility(View.GONE);
		Picasso.with(getApplicationContext())
				.load(R.drawable.welcome_tournament_background)
				.resize(imageWidth, imageHeight)
				.centerCrop()
				.transform(new RoundedCornersTransformation(radius, margin))
				.into(image);
	}

	@OnClick(R.id.welcome_tournament_cancel)
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (progress.isShowing()) {
			progress.dismiss();
		}

		if (courseDataCall != null) {
			courseDataCall.cancel();
		}

		if (courseVectorDetailsCall != null) {
			courseVectorDetailsCall.cancel();
		}

		if (roundCall != null) {
			roundCall.cancel();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only these two result codes are passed back to this screen's caller, finishing it; any
		// other result, such as backing out of tee selection, leaves the user here.
		if (requestCode == REQUEST_TEE_BOX_SELECTION && (resultCode == 15500 || resultCode == 15501)) {
			setResult(resultCode);
			finish();
		}
	}

	@OnClick(R.id.welcome_tournament_join)
	public void onJoin() {
		String[] joinModes;

		// The player option is listed second, so it has dialog index 1; without it, only index 0
		// can be chosen.
		if (tournament.isCanJoin()) {
			joinModes = new String[] {
					getString(R.string.tournament_join_spectator),
					getString(R.string.tournament_join_player),
			};
		} else {
			joinModes = new String[] {
					getString(R.string.tournament_join_spectator),
			};
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.tournament_join);
		builder.setItems(joinModes, joinClick);
		addActiveDialog(builder.show());
	}

	private DialogInterface.OnClickListener joinClick = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialogInterface, int i) {
			// Indexes follow the order of joinModes built in onJoin.
			switch (i) {
				case 0:
					joinAsSpectator();
					break;
				case 1:
					joinAsPlayer();
					break;
				default:
					break;
			}
		}
	};

	private void joinAsSpectator() {
		startActivity(WebViewActivity.getStartIntent(this, tournament.getUrl()));
		finish();
	}

	private void joinAsPlayer() {
		// When extra data is needed, enrolment starts later from the
		// UpdateHandicapAndDateOfBirthEvent handler instead of here.
		if (!requireAdditionalData()) {
			enroll();
		}
	}

	private void enroll() {
		progress.setMessage("Enrolling user... Please Wait");
		progress.show();

		// The reply arrives as a CourseDataEvent and drives the rest of enrolment.
		courseDataCall = CourseInteractor.getCourseData(tournament.getCourseId(), TYPE_WELCOME_TOURNAMENT);
	}

	@Subscribe
	public void onEvent(CourseDataEvent event) {
		if (TYPE_WELCOME_TOURNAMENT == event.type) {
			courseDataCall = null;
			if (event.result.isSuccess()) {
				courseData = event.result.body;
				// Perimeters are requested as soon as the course is known, alongside the optional
				// round refresh.
				courseVectorDetailsCall = CourseInteractor.getHolePerimeters(courseData.getCourseId(), TYPE_WELCOME_TOURNAMENT);

				if (round != null) {
					roundCall = RoundInteractor.getRound(round.getId(), TYPE_WELCOME_TOURNAMENT);
					waitingRound = true;
				} else {
					waitingRound = false;
				}
			} else {
				if (progress.isShowing()) {
					progress.dismiss();
				}

				// A toast is shown only when tryHandleErrors has not already dealt with the error.
				if (event.result.isSuccess() || !BaseInteractor.tryHandleErrors(this, event.result, false)) {
					Toast.makeText(getApplicationContext(), R.string.nearest_course_invalid_course, Toast.LENGTH_LONG).show();
				}

				finish();
			}
		}
	}

	@Subscribe
	public void onEvent(CourseVectorDetailsEvent event) {
		if (TYPE_WELCOME_TOURNAMENT == event.type) {
			courseVectorDetailsCall = null;
			if (event.result.isSuccess()) {
				courseVectorDetails = event.result.body;
				tryComplete();
			} else {
				if (progress.isShowing()) {
					progress.dismiss();
				}

				BaseInteractor.tryHandleErrors(this, event.result);
				finish();
			}
		}
	}

	@Subscribe
	public void onEvent(RoundEvent event) {
		if (TYPE_WELCOME_TOURNAMENT == event.type) {
			roundCall = null;

			waitingRound = false;
			if (event.result.isSuccess()) {
				round = event.result.body;
				tryComplete();
			} else {
				if (progress.isShowing()) {
					progress.dismiss();
				}

				BaseInteractor.tryHandleErrors(this, event.result);
				finish();
			}
		}
	}

	/**
	 * Called after each perimeter or round reply; whichever reply arrives last passes the check
	 * and builds the next screen's intent.
	 */
	private void tryComplete() {
		if (courseData != null && courseVectorDetails != null && !waitingRound) {
			progress.dismiss();

			Intent intent;
			if (round == null) {
				intent = new Intent(this, TeeBoxSelectionActivity.class);
				intent.putExtra("Tournament", true);
			} else {
				Tee selectedTeeBox = getSelectedTeeBox();
				ScoreValues scoreValues = new ScoreValues();
				// The score values are built from the round before its score is cleared two lines
				// below, so the intent carries them separately from the round.
				scoreValues.importFromCourseDataAndRound(courseData, round);
				int currentHoleIndex = round.getCurrentHoleNumber();
				round.setScore(null);

				intent = new Intent(this, GPSTournament.class);
				intent.putExtra("selectedTeeBox", selectedTeeBox);
				intent.putExtra("startingHole", currentHoleIndex);
				intent.putExtra("round", round);
				intent.putExtra("scoreValues", scoreValues);
			}

			intent.putExtra("courseName", courseData.getTrimmedName());
			intent.putExtra("courseId", courseData.getCourseId());
			intent.putExtra("courseNumHoles", courseData.getHoles().size());
			intent.putExtra("courseData", courseData);
			intent.putExtra("holePerimeters", courseVectorDetails.getHolePerimeters());
			intent.putExtra("tournament", tournament);
			// GPS is disabled when the tournament's gps course map value is 0.
			intent.putExtra("disableGps", tournament.getGpsCourseMap() == 0);

			// An existing round goes straight to play and returns 15500 to the caller. A new round
			// waits for tee selection, whose result onActivityResult forwards.
			if (round != null) {
				startActivity(intent);
				setResult(15500);
				finish();
			} else {
				startActivityForResult(intent, REQUEST_TEE_BOX_SELECTION);
			}
		}
	}

	/**
	 * Returns the course tee whose id equals the round's tee id, or null if none matches.
	 */
	private Tee getSelectedTeeBox() {
		Tee selectedTee = null;
		for (Tee tee : courseData.getTees()) {
			if (tee.getId() == round.getTeeId()) {
				selectedTee = tee;
				break;
			}
		}

		return selectedTee;
	}

	/**
	 * Returns true while something is still pending, meaning a prompt is open or collected values
	 * are being sent. It returns false only when both preferences exist and nothing new was
	 * entered on this screen; for example, a user with both already stored goes straight to
	 * enroll. Each dialog's listener calls it again, so the date of birth prompt, then the
	 * handicap prompt, then the update run in that order.
	 */
	private boolean requireAdditionalData() {
		boolean required = true;
		SharedPreferences prefs = getAppSharedPreference();
		if (!prefs.contains("user_dob")) {
			askDateOfBirth();
		} else if (!prefs.contains("handicap")) {
			askHandicap();
		} else if (handicap == null && dateOfBirth == null) {
			required = false;
		} else {
			UserInteractor.updateHandicapAndDateOfBirth(handicap, dateOfBirth);
		}

		return required;
	}

	private void askDateOfBirth() {
		String message = getString(R.string.welcome_tournament_require_date_of_birth);
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

		// The dialog starts at month 0, which is January, because Calendar and DatePicker months
		// are zero-based; the picker is then bounded between a fixed earliest and latest day.
		DatePickerDialog datePicker = new DatePickerDialog(this, onDateSetListener, 1980, 0, 1);
		Calendar minimumDate = Calendar.getInstance();
		minimumDate.set(Calendar.YEAR, 1920);
		minimumDate.set(Calendar.MONTH, Calendar.FEBRUARY);
		minimumDate.set(Calendar.DAY_OF_MONTH, 1);
		datePicker.getDatePicker().setMinDate(minimumDate.getTimeInMillis());

		Calendar maximumDate = Calendar.getInstance();
		maximumDate.set(Calendar.YEAR, 2017);
		maximumDate.set(Calendar.MONTH, Calendar.FEBRUARY);
		maximumDate.set(Calendar.DAY_OF_MONTH, 1);
		datePicker.getDatePicker().setMaxDate(maximumDate.getTimeInMillis());

		datePicker.show();
	}

	private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker datePicker, int year, int month, int day) {
			Calendar dateOfBirth = Calendar.getInstance();
			dateOfBirth.set(Calendar.YEAR, year);
			dateOfBirth.set(Calendar.MONTH, month);
			dateOfBirth.set(Calendar.DAY_OF_MONTH, day);

			// The value is held so requireAdditionalData sends it to the server, and written to
			// preferences so the next check moves on to the handicap.
			WelcomeTournamentActivity.this.dateOfBirth = dateOfBirth;
			String newDateOfBirth = MiscUtilities.exportPrefsDate(dateOfBirth);

			getAppSharedPreference().edit()
					.putString("user_dob", newDateOfBirth)
					.apply();

			requireAdditionalData();
		}
	};

	private void askHandicap() {
		String message = getString(R.string.welcome_tournament_require_handicap);
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

		ValuePickerDialog dialog = new ValuePickerDialog(this);
		dialog.setValue("");
		dialog.setTitle(R.string.golf_setting_handicap);
		dialog.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
		dialog.setMaxLength(3);
		dialog.setOnPickListener(onPickHandicap);
		dialog.show();
		addActiveDialog(dialog);
	}

	private ValuePickerDialog.OnPickListener onPickHandicap = new ValuePickerDialog.OnPickListener() {
		@Override
		public void onPick(String value) {
			int newHandicap;
			try {
				// For example, "12" is accepted and stored, while "-11" or "51" falls outside
				// -10..50 and only shows an error toast without saving.
				newHandicap = Integer.valueOf(value);
			} catch (NumberFormatException e) {
				// An empty or incomplete entry is handled like an out-of-range value.
				newHandicap = Integer.MIN_VALUE;
			}

			if (newHandicap < -10 || newHandicap > 50) {
				String error = getString(R.string.error_handicap);
				Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
			} else {
				WelcomeTournamentActivity.this.handicap = newHandicap;

				getAppSharedPreference().edit()
						.putFloat("handicap", newHandicap)
						.apply();

				requireAdditionalData();
			}
		}
	};

	/**
	 * Values entered on this screen and not yet saved on the server; non-null ones make
	 * requireAdditionalData send an update, and a successful update clears them.
	 */
	private Integer handicap;
	private Calendar dateOfBirth;

	@Subscribe
	public void onEvent(UpdateHandicapAndDateOfBirthEvent event) {
		if (event.result.isSuccess()) {
			handicap = null;
			dateOfBirth = null;
			enroll();
		} else {
			String error = BaseInteractor.getErrorMessage(this, event.result, true);
			// The retry action resends the same held values, and its result comes back through
			// this handler.
			retry(R.string.app_name, error, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					UserInteractor.updateHandicapAndDateOfBirth(handicap, dateOfBirth);
				}
			});
		}
	}
}

/*
 * Feeds a list of round-summary rows from a mixed list of objects. getItemViewType maps each
 * object's runtime class to one of the type codes. inflateView builds that type's layout once and
 * tags it with a holder, and getView rebinds the holder on each call. The stats pager row gets its
 * data only when it is inflated or after notifyDeep, while the other bound rows refresh every
 * time. Clicks on the scorecard, note, save and trash controls go to the Delegate when one is set,
 * and save and trash are also gated by flags read at click time.
 */
package com.ellevo.ui.adapters;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellevo.R;
import com.ellevo.api.vo.AveragesItem;
import com.ellevo.api.vo.DataScoreItem;
import com.ellevo.api.vo.HeaderItem;
import com.ellevo.api.vo.PedometerData;
import com.ellevo.api.vo.SaveUIItem;
import com.ellevo.api.vo.StatsPagerItem;
import com.ellevo.api.vo.mysql.WeatherConditions;
import com.ellevo.ui.activities.BaseActivity;
import com.ellevo.ui.views.StatsPager;

import java.util.ArrayList;
import java.util.List;

public class StatsAdapter extends BaseAdapter {

	/**
	 * View type codes returned by getItemViewType. They must stay distinct and below
	 * ITEM_NUM_TYPES, because the list sizes its recycling pools from getViewTypeCount. Weather is
	 * 4 and pedometer is 5, so the codes cover 0 to 7 with none repeated.
	 */
	public static final int ITEM_TYPE_HEADER = 0;
	public static final int ITEM_TYPE_STATS_PAGER = 1;
	public static final int ITEM_TYPE_DATA_SCORE = 2;
	public static final int ITEM_TYPE_AVERAGES = 3;
	public static final int ITEM_TYPE_DATA_PEDOMETER = 5;
	public static final int ITEM_TYPE_WEATHER = 4;
	public static final int ITEM_TYPE_PROGRESS = 6;
	public static final int ITEM_TYPE_SAVE = 7;
	public static final int ITEM_NUM_TYPES = 8;

	public final Context context;
	public final LayoutInflater inflater;
	/**
	 * Rows of mixed classes, in on-screen order, where each entry's class decides its row type.
	 * setItems stores the caller's list object itself, so later changes the caller makes to it
	 * show up here after the next notify.
	 */
	public List<Object> items = new ArrayList<Object>();
	/**
	 * Receives row control clicks. It may stay null, in which case every click handler does
	 * nothing.
	 */
	public Delegate delegate;
	/**
	 * Set by notifyDeep and cleared by the first getView that binds a stats pager row, so the
	 * pager is rebound at most once per notifyDeep. If no pager row is drawn, the flag stays set
	 * until one is.
	 */
	private boolean pendingStatsPagerRefresh;
	/**
	 * Read when the save or trash button is clicked, not when the row is built, so changing these
	 * flags affects existing rows without a redraw.
	 */
	private boolean saveEnabled = true;
	private boolean trashEnabled = true;

	public StatsAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Does not notify the list, so callers must follow with notifyDataSetChanged or notifyDeep.
	 */
	public void setItems(List<Object> items) {
		this.items = items;
	}
	
	/**
	 * Removes the first element equal to item, as List.remove(Object) does, then refreshes. An
	 * item that is not present leaves the list unchanged.
	 */
	public void removeItem(Object item) {
		items.remove(item);
		notifyDataSetChanged();
	}

	/**
	 * Plain notifyDataSetChanged leaves an existing stats pager showing its old data, because
	 * getView rebinds the pager only while this flag is set. Use this when the StatsPagerItem
	 * content has changed.
	 */
	public void notifyDeep() {
		pendingStatsPagerRefresh = true;
		notifyDataSetChanged();
	}

	public void setDelegate(Delegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Replaces the first PedometerData row in place, keeping its position. When there is none, the
	 * new data is not added, but the list is still refreshed.
	 */
	public void replacePedometerData(PedometerData pedometerData) {
		for (int i=0; i<items.size(); i++) {
			Object item = items.get(i);
			if (item instanceof PedometerData) {
				items.remove(i);
				items.add(i, pedometerData);
				break;
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Matches on exact runtime class, so a subclass or superclass of item does not count as the
	 * same type. Only the first match is replaced, and nothing is inserted when nothing matches.
	 * Both item and every scanned entry must be non-null because their classes are read.
	 */
	public void replaceItemOfTheSameType(Object item) {
		for (int i=0; i<items.size(); i++) {
			Object oldItem = items.get(i);
			if (oldItem.getClass().equals(item.getClass())) {
				items.remove(i);
				items.add(i, item);
				break;
			}
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Ids equal positions, so they shift when rows are removed and do not stay stable across
	 * updates.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	public void setSaveEnabled(boolean saveEnabled) {
		this.saveEnabled = saveEnabled;
	}

	public void setTrashEnabled(boolean trashEnabled) {
		this.trashEnabled = trashEnabled;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled view is only passed in for the same view type, so its tag holds the holder
		// that matches this position's type.
		if (view == null) {
			view = inflateView(position, parent);
		}

		int type = getItemViewType(position);

		if (type == ITEM_TYPE_HEADER) {
			HeaderItemViewHolder viewHolder = (HeaderItemViewHolder) view.getTag();
			HeaderItem item = (HeaderItem) getItem(position);
			viewHolder.courseName.setText(item.courseName);
			// Without a date, the field is removed from the layout rather than left blank.
			if (item.date != null) {
				viewHolder.date.setText(item.date);
				viewHolder.date.setVisibility(View.VISIBLE);
			} else {
				viewHolder.date.setVisibility(View.GONE);
			}
		} else if (type == ITEM_TYPE_STATS_PAGER) {
			// The data set at inflation stays in place until notifyDeep requests a refresh, so
			// ordinary redraws do not rebind the pager.
			if (pendingStatsPagerRefresh) {
				pendingStatsPagerRefresh = false;
				StatsPagerItemViewHolder viewHolder = (StatsPagerItemViewHolder) view.getTag();
				viewHolder.statsPager.setData((StatsPagerItem) getItem(position));
			}
		} else if (type == ITEM_TYPE_DATA_SCORE) {
			DataScoreViewHolder viewHolder = (DataScoreViewHolder) view.getTag();
			DataScoreItem item = (DataScoreItem) getItem(position);
			viewHolder.score.setText(String.valueOf(item.score));
			viewHolder.holesPlayed.setText(String.valueOf(item.holesPlayed));
			viewHolder.duration.setText(String.valueOf(item.durationFormatted));
			viewHolder.totalPutts.setText(String.valueOf(item.totalPutts));
			// The label reads edit or add depending on whether a note already exists.
			viewHolder.addNoteText.setText(item.noteAdded ? R.string.summary_edit_note : R.string.summary_add_note);
		} else if (type == ITEM_TYPE_AVERAGES) {
			AveragesViewHolder viewHolder = (AveragesViewHolder) view.getTag();
			AveragesItem item = (AveragesItem) getItem(position);
			viewHolder.averageScore.setText(String.valueOf(item.score));
			viewHolder.averageHolesPlayed.setText(String.valueOf(item.holesPlayed));
			viewHolder.averageDuration.setText(String.valueOf(item.durationFormatted));
			viewHolder.averageTotalPutts.setText(String.valueOf(item.totalPutts));
		} else if (type == ITEM_TYPE_DATA_PEDOMETER) {

			DataPedometerViewHolder viewHolder = (DataPedometerViewHolder) view.getTag();
			PedometerData item = (PedometerData) getItem(position);
			// Any stored value other than "imperial" shows kilometres, and an unset preference
			// counts as imperial.
			String user_unit = PreferenceManager.getDefaultSharedPreferences(context).getString("user_unit", "imperial");

			viewHolder.steps.setText(String.valueOf(item.realmGet$stepsRecorded()));
			viewHolder.calories.setText(String.valueOf(item.realmGet$caloriesBurned()));
			// The recorded distance is divided by 1000, e.g. 2500 becomes 2.5. That value is then
			// shown with the km string or converted through convertKMToMiles.
			double distanceInKM = item.realmGet$distanceWalked() / 1000d;
			if (user_unit.equals("imperial")) {
				viewHolder.distance.setText(context.getString(R.string.distance_miles, BaseActivity.convertKMToMiles(distanceInKM)));
			} else {
				viewHolder.distance.setText(context.getString(R.string.distance_km, distanceInKM));
			}
			// Formatted to one decimal in the default locale, e.g. 2.46 becomes "2.5".
			viewHolder.beersBurned.setText(String.format("%.1f", item.getBeersBurned()));

		} else if (type == ITEM_TYPE_WEATHER) {
			WeatherViewHolder viewHolder = (WeatherViewHolder) view.getTag();
			WeatherConditions weatherConditions = (WeatherConditions) getItem(position);

			// This unit setting also selects the wind speed format and symbol below. An unset
			// preference counts as fahrenheit.
			String temperature_unit = PreferenceManager.getDefaultSharedPreferences(context).getString("user_temperature_unit", "fahrenheit");

			// A null icon is treated as no weather data. All four fields become INVISIBLE, which
			// keeps the row's height, and none of the formatting getters is called.
			if (weatherConditions.icon != null) {
				viewHolder.icon.setVisibility(View.VISIBLE);
				viewHolder.icon.setImageResource(weatherConditions.getBlackIconResource(context));
				viewHolder.description.setVisibility(View.VISIBLE);
				viewHolder.description.setText(weatherConditions.getDescription());
				viewHolder.temperature.setVisibility(View.VISIBLE);
				viewHolder.temperature.setText(String.format("%s%s", weatherConditions.getFormattedTemperature(temperature_unit), weatherConditions.getTemperatureUnitSymbol(temperature_unit)));
				viewHolder.windSpeed.setVisibility(View.VISIBLE);
				viewHolder.windSpeed.setText(context.getString(R.string.summary_weather_wind_speed,
						weatherConditions.getFormattedWindSpeed(temperature_unit),
						weatherConditions.getWindSpeedUnitSymbol(temperature_unit),
						weatherConditions.getWindBearingCardinal()));
			} else {

				viewHolder.icon.setVisibility(View.INVISIBLE);
				viewHolder.description.setVisibility(View.INVISIBLE);
				viewHolder.temperature.setVisibility(View.INVISIBLE);
				viewHolder.windSpeed.setVisibility(View.INVISIBLE);
			}
		}


		// Progress and save rows need no per-position binding, so they pass through unchanged.
		return view;
	}

	/**
	 * Builds the layout for the position's type and attaches a holder as its tag, so getView can
	 * rebind without calling findViewById again. The progress row gets no tag. getView calls this
	 * only when no recycled view is supplied.
	 */
	public View inflateView(int position, ViewGroup parent) {
		View view = null;
		int type = getItemViewType(position);
		if (type == ITEM_TYPE_HEADER) {
			view = inflater.inflate(R.layout.round_summary_header, parent, false);
			HeaderItemViewHolder viewHolder = new HeaderItemViewHolder();
			viewHolder.courseName = (TextView) view.findViewById(R.id.round_summary_course_name);
			viewHolder.date = (TextView) view.findViewById(R.id.round_summary_date);
			view.setTag(viewHolder);
		} else if (type == ITEM_TYPE_STATS_PAGER) {
			view = inflater.inflate(R.layout.round_summary_pager, parent, false);
			StatsPagerItemViewHolder viewHolder = new StatsPagerItemViewHolder();
			viewHolder.statsPager = (StatsPager) view.findViewById(R.id.round_summary_stats_pager);
			// The pager is first bound here, so a freshly inflated pager row shows current data
			// even without notifyDeep.
			viewHolder.statsPager.setData((StatsPagerItem) getItem(position));
			view.setTag(viewHolder);
		} else if (type == ITEM_TYPE_DATA_SCORE) {
			view = inflater.inflate(R.layout.round_summary_data_score, parent, false);
			DataScoreViewHolder viewHolder = new DataScoreViewHolder();
			viewHolder.scorecard = (FrameLayout) view.findViewById(R.id.round_summary_scorecard);
			// These listeners read delegate at click time, so a delegate set after the row was
			// built still receives events.
			viewHolder.scorecard.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (delegate != null) {
						delegate.onScorecard();
					}
				}
			});
			viewHolder.addNote = (FrameLayout) view.findViewById(R.id.round_summary_add_note);
			viewHolder.addNote.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (delegate != null) {
						delegate.onEditNote();
					}
				}
			});
			viewHolder.addNoteText = (TextView) view.findViewById(R.id.round_summary_add_note_text);
			viewHolder.score = (TextView) view.findViewById(R.id.round_summary_score);
			viewHolder.holesPlayed = (TextView) view.findViewById(R.id.round_summary_holes_played);
			viewHolder.duration = (TextView) view.findViewById(R.id.round_summary_duration);
			viewHolder.totalPutts = (TextView) view.findViewById(R.id.round_summary_total_putts);
			view.setTag(viewHolder);
		} else if (type == ITEM_TYPE_AVERAGES) {
			view = inflater.inflate(R.layout.round_averages, parent, false);
			AveragesViewHolder viewHolder = new AveragesViewHolder();
			viewHolder.averageScore = (TextView) view.findViewById(R.id.round_averages_score);
			viewHolder.averageHolesPlayed = (TextView) view.findViewById(R.id.round_averages_holes_played);
			viewHolder.averageDuration = (TextView) view.findViewById(R.id.round_averages_duration);
			viewHolder.averageTotalPutts = (TextView) view.findViewById(R.id.round_averages_total_putts);
			view.setTag(viewHolder);
		} else if (type == ITEM_TYPE_DATA_PEDOMETER) {
			view = inflater.inflate(R.layout.round_summary_data_pedometer, parent, false);
			DataPedometerViewHolder viewHolder = new DataPedometerViewHolder();

			viewHolder.steps = (TextView) view.findViewById(R.id.round_summary_steps);
			viewHolder.distance = (TextView) view.findViewById(R.id.round_summary_distance);
			viewHolder.calories = (TextView) view.findViewById(R.id.round_summary_calories);
			viewHolder.beersBurned = (TextView) view.findViewById(R.id.round_summary_beers_burned);

			view.setTag(viewHolder);
		} else if (type == ITEM_TYPE_WEATHER) {
			view = inflater.inflate(R.layout.round_summary_weather, parent, false);
			WeatherViewHolder viewHolder = new WeatherViewHolder();
			viewHolder.temperature = (TextView) view.findViewById(R.id.summary_weather_temperature);
			viewHolder.description = (TextView) view.findViewById(R.id.summary_weather_description);
			viewHolder.windSpeed = (TextView) view.findViewById(R.id.summary_weather_wind_speed);
			viewHolder.icon = (ImageView) view.findViewById(R.id.summary_weather_icon);

			view.setTag(viewHolder);
		} else if (type == ITEM_TYPE_PROGRESS) {
			view = inflater.inflate(R.layout.round_summary_progress, parent, false);
		} else if (type == ITEM_TYPE_SAVE) {
			view = inflater.inflate(R.layout.round_summary_save_item, parent, false);
			SaveViewHolder viewHolder = new SaveViewHolder();
			viewHolder.save = (Button) view.findViewById(R.id.round_summary_save);
			viewHolder.save.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both the delegate and saveEnabled are checked at click time. A tap while
					// saving is disabled is silently ignored, and trash below behaves the same
					// way.
					if (delegate != null && saveEnabled) {
						delegate.onSave();
					}
				}
			});
			viewHolder.trash = (ImageButton) view.findViewById(R.id.round_summary_trash);
			viewHolder.trash.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (delegate != null && trashEnabled) {
						delegate.onTrash();
					}
				}
			});
			view.setTag(viewHolder);
		}
		return view;
	}

	@Override
	public int getItemViewType(int position) {
		Object item = items.get(position);
		return (item instanceof HeaderItem)    ? ITEM_TYPE_HEADER : (item instanceof StatsPagerItem) ? ITEM_TYPE_STATS_PAGER : (item instanceof AveragesItem) ? ITEM_TYPE_AVERAGES :
				(item instanceof DataScoreItem)	 ? ITEM_TYPE_DATA_SCORE : (item instanceof PedometerData) ? ITEM_TYPE_DATA_PEDOMETER: (item instanceof WeatherConditions)   ? ITEM_TYPE_WEATHER :  (item instanceof String && item.equals("progress")) ? ITEM_TYPE_PROGRESS :  (item instanceof SaveUIItem)   ? ITEM_TYPE_SAVE   : -1;
	}

	@Override
	public int getViewTypeCount() {
		return ITEM_NUM_TYPES;
	}

	/**
	 * Holders cache child views found once in inflateView. Their fields are private but still
	 * reachable from the adapter, because nested classes share access with the enclosing class.
	 */
	public static class HeaderItemViewHolder {
		private TextView courseName;
		private TextView date;
	}

	public static class StatsPagerItemViewHolder {
		private StatsPager statsPager;
	}

	public static class DataScoreViewHolder {
		private FrameLayout scorecard;
		private FrameLayout addNote;
		private TextView addNoteText;
		private TextView score;
		private TextView holesPlayed;
		private TextView duration;
		private TextView totalPutts;
	}

	public static class DataPedometerViewHolder {
		private TextView steps;
		private TextView distance;
		private TextView calories;
		private TextView beersBurned;
	}

	public static class AveragesViewHolder {
		private TextView averageScore;
		private TextView averageHolesPlayed;
		private TextView averageDuration;
		private TextView averageTotalPutts;
	}

	public static class WeatherViewHolder {
		private TextView temperature;
		private TextView description;
		private TextView windSpeed;
		private ImageView icon;
	}

	public static class SaveViewHolder {
		private Button save;
		private ImageButton trash;
	}

	/**
	 * Callbacks for the row controls, each invoked on click only while a delegate is set. onSave
	 * and onTrash are further gated by saveEnabled and trashEnabled.
	 */
	public interface Delegate {
		void onEditNote();
		void onScorecard();
		void onSave();
		void onTrash();
	}

}

/*
 * Supplies the pages of a swipeable stats pager for one StatsPagerItem. The item's type fixes how
 * many pages there are and, through getType, which chart or figure each position shows. Each page
 * view is inflated once with a holder tag and cached by position in views. Every instantiateItem
 * call refills that view from stats and adds it to the container, while destroyItem only detaches
 * it, so the cache keeps it for reuse. The view itself serves as the page key.
 */
package com.ellevo.ui.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellevo.R;
import com.ellevo.api.vo.StatsPagerItem;
import com.ellevo.ui.views.DonutDrawable;
import com.ellevo.ui.views.RecoveryPerformance;
import com.ellevo.ui.views.ScoreChart;
import com.ellevo.ui.views.ScoresByPar;

import java.text.NumberFormat;
import java.util.Locale;

public class StatsPagerAdapter extends PagerAdapter {
	/**
	 * Page kinds returned by getType and tested in inflateView. Only their distinctness matters,
	 * not their values.
	 */
	private final int TYPE_DRIVING = 26;
	private final int TYPE_SCORING = 27;
	private final int TYPE_GIR = 28;
	private final int TYPE_PUTTING = 29;
	private final int TYPE_RECOVER_PERFORMANCE = 30;
	private final int TYPE_SCORES_BY_PAR = 31;


	/**
	 * Formatter shared by all instances for the putting figures. It uses US digits and exactly one
	 * decimal, e.g. 1.87 prints "1.9" and 2 prints "2.0".
	 */
	private static final NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
	
	private Context context;
	private LayoutInflater inflater;

	/**
	 * Set only in the constructor and never replaced, so showing new data takes a new adapter.
	 */
	private StatsPagerItem stats;
	/**
	 * One cached view per position. Six is the largest page count getCount returns.
	 */
	private View[] views = new View[6];
	
	static {
		// A minimum of one integer digit makes 0.5 print as "0.5" rather than ".5".
		numberFormat.setMinimumIntegerDigits(1);
		numberFormat.setMinimumFractionDigits(1);
		numberFormat.setMaximumFractionDigits(1);
	}
	
	public StatsPagerAdapter(Context context, StatsPagerItem stats) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.stats = stats;
	}
	
	@Override
	public int getCount() {
		// Each count must match the positions getType handles for that type: 6, 5 and 4. Any other
		// type gives an empty pager.
		switch (stats.type) {
		case BY_COURSE_NO_TLINK: return 6;
		case BY_COURSE: return 5;
		case AVERAGES: return 4;
		default: return 0;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity comparison is
		// enough.
		return view == object;
	}
	
	private View inflateView(ViewGroup container, int type) {
        View view = null;
		if (type == TYPE_PUTTING) {
            view = inflater.inflate(R.layout.summary_putting, container, false);
            PuttingViewHolder viewHolder = new PuttingViewHolder();
            viewHolder.perGir = (TextView) view.findViewById(R.id.summary_per_gir);
            viewHolder.perHole = (TextView) view.findViewById(R.id.summary_per_hole);
            viewHolder.totalPuttsTitle = (TextView) view.findViewById(R.id.summary_total_putts_title);
            viewHolder.totalPutts = (TextView) view.findViewById(R.id.summary_total_putts);
            view.setTag(viewHolder);
        } else if (type == TYPE_GIR) {
            view = inflater.inflate(R.layout.summary_greens_in_regulations, container, false);
            GirViewHolder viewHolder = new GirViewHolder();
            viewHolder.girHit = (TextView) view.findViewById(R.id.summary_gir_hit);
            // Kept as a plain View because only its background is used. The background holds the
            // donut drawable, whose level is set on each bind.
            viewHolder.girDonut = view.findViewById(R.id.summary_gir_donut);
            viewHolder.girMiss = (TextView) view.findViewById(R.id.summary_gir_miss);
            DonutDrawable drawable = new DonutDrawable();
            drawable.setProgressColor(context.getResources().getColor(R.color.primary));
            drawable.setInnerColor(0xFFFF6B6B);
            drawable.setOverlayInset(13, context.getResources().getDisplayMetrics());
            viewHolder.girDonut.setBackground(drawable);
            view.setTag(viewHolder);
        } else if (type == TYPE_SCORING) {
            view = inflater.inflate(R.layout.summary_scoring, container, false);
            ScoringViewHolder viewHolder = new ScoringViewHolder();
            viewHolder.scoreChart = (ScoreChart) view.findViewById(R.id.summary_score_chart);
            view.setTag(viewHolder);
        } else if (type == TYPE_RECOVER_PERFORMANCE) {
            view = inflater.inflate(R.layout.summary_recover_performance, container, false);
            RecoverPerformanceViewHolder viewHolder = new RecoverPerformanceViewHolder();
            viewHolder.recoveryPerformance = (RecoveryPerformance) view.findViewById(R.id.summary_recover_performance);
            view.setTag(viewHolder);
        } else if (type == TYPE_SCORES_BY_PAR) {
            view = inflater.inflate(R.layout.summary_scores_by_par, container, false);
            ScoresByParViewHolder viewHolder = new ScoresByParViewHolder();
            viewHolder.scoresByPar = (ScoresByPar) view.findViewById(R.id.summary_scores_by_par);
            view.setTag(viewHolder);
        } else if (type == TYPE_DRIVING) {
            view = inflater.inflate(R.layout.summary_driving_accuracy, container, false);
            DrivingViewHolder viewHolder = new DrivingViewHolder();
            viewHolder.left = (TextView) view.findViewById(R.id.summary_left);
            viewHolder.fairway = (TextView) view.findViewById(R.id.summary_fairway);
            viewHolder.right = (TextView) view.findViewById(R.id.summary_right);
            view.setTag(viewHolder);
        }
		return view;
	}	
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflation happens once per position. After that, the cached view is only refilled and
		// re-added.
		if (views[position] == null) {
			views[position] = inflateView(container, getType(position));
		}
		
		Object viewHolder = views[position].getTag();
		
		if (viewHolder instanceof PuttingViewHolder) {
			PuttingViewHolder puttingViewHolder = (PuttingViewHolder) viewHolder;
			puttingViewHolder.perGir.setText(numberFormat.format(stats.puttsPerGir));
			puttingViewHolder.perHole.setText(numberFormat.format(stats.puttsPerHole));
			// Averages have no total putts, so both the title and the value are hidden. Every
			// other type shows them.
			if (stats.type == StatsPagerItem.Type.AVERAGES) {
				puttingViewHolder.totalPuttsTitle.setVisibility(View.GONE);
				puttingViewHolder.totalPutts.setVisibility(View.GONE);
			} else {
				puttingViewHolder.totalPuttsTitle.setVisibility(View.VISIBLE);
				puttingViewHolder.totalPutts.setVisibility(View.VISIBLE);
				puttingViewHolder.totalPutts.setText(String.valueOf(stats.totalPutts));
			}
		} else if (viewHolder instanceof GirViewHolder) {
			GirViewHolder girViewHolder = (GirViewHolder) viewHolder;
			// The hit percentage drives both the donut drawable's level and the text, e.g. 62
			// gives level 62 and "62%".
			girViewHolder.girDonut.getBackground().setLevel(stats.hit);
			girViewHolder.girHit.setText(stats.hit + "%");
			girViewHolder.girMiss.setText(stats.miss + "%");
		} else if (viewHolder instanceof ScoringViewHolder) {
			ScoringViewHolder scoringViewHolder = (ScoringViewHolder) viewHolder;
			scoringViewHolder.scoreChart.setPercents(stats.scoring);
		} else if (viewHolder instanceof RecoverPerformanceViewHolder) {
			RecoverPerformanceViewHolder recoverPerformanceViewHolder = (RecoverPerformanceViewHolder) viewHolder;
			recoverPerformanceViewHolder.recoveryPerformance.setPercents(stats.totalScrambling, stats.totalSandSaves, stats.holesPlayed, stats.totalNonGir);
		} else if (viewHolder instanceof ScoresByParViewHolder) {
			ScoresByParViewHolder scoresByParViewHolder = (ScoresByParViewHolder) viewHolder;
			scoresByParViewHolder.scoresByPar.setValues(stats.scoresByPar);
		} else if (viewHolder instanceof DrivingViewHolder) {
			DrivingViewHolder drivingViewHolder = (DrivingViewHolder) viewHolder;
			drivingViewHolder.left.setText(stats.left + "%");
			drivingViewHolder.fairway.setText(stats.fairway + "%");
			drivingViewHolder.right.setText(stats.right + "%");
		}
		
		// Adding works only because destroyItem has already removed the cached view from the
		// container before this position is instantiated again. A view that still has a parent
		// cannot be added.
		container.addView(views[position]);
		return views[position];
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the page. Its view stays cached in views and is reused on the next
		// instantiateItem for the same position.
		container.removeView((View) object);
	}

	public int getType(int position) {
		// AVERAGES has no scoring page, so the later pages move up one position.
		// BY_COURSE_NO_TLINK is BY_COURSE plus a recovery page at position 5. Positions not listed
		// give -1.
		switch (stats.type) {
		case BY_COURSE:
			switch (position) {
			case 0: return TYPE_DRIVING;
			case 1: return TYPE_SCORING;
			case 2: return TYPE_SCORES_BY_PAR;
			case 3: return TYPE_GIR;
			case 4: return TYPE_PUTTING;
			default: return -1;
			}
		case BY_COURSE_NO_TLINK:
			switch (position) {
			case 0: return TYPE_DRIVING;
			case 1: return TYPE_SCORING;
			case 2: return TYPE_SCORES_BY_PAR;
			case 3: return TYPE_GIR;
			case 4: return TYPE_PUTTING;
			case 5: return TYPE_RECOVER_PERFORMANCE;
			default: return -1;
			}
		case AVERAGES:
			switch (position) {
			case 0: return TYPE_DRIVING;
			case 1: return TYPE_SCORES_BY_PAR;
			case 2: return TYPE_GIR;
			case 3: return TYPE_PUTTING;
			default: return -1;
			}
		}
		return -1;
	}

	/**
	 * Holders cache child views found once in inflateView and are read again in instantiateItem.
	 */
	public static class PuttingViewHolder {
        private TextView perGir;
        private TextView perHole;
        private TextView totalPuttsTitle;
        private TextView totalPutts;
	}
	
	public static class GirViewHolder {
        private TextView girHit;
        private View girDonut;
        private TextView girMiss;
	}
	
	public static class ScoringViewHolder {
        private ScoreChart scoreChart;
	}

	public static class RecoverPerformanceViewHolder {
        private RecoveryPerformance recoveryPerformance;
	}

	public static class ScoresByParViewHolder {
        private ScoresByPar scoresByPar;
	}

	public static class DrivingViewHolder {
        private TextView left;
        private TextView fairway;
        private TextView right;
	}

}

/*
 * Builds a comparison column of nine statistics (Score, Putts, Fwy, Gir, Steps, Calories,
 * Distance, Holes, Rank). Each statistic is a header TextView plus two value TextViews, a You cell
 * and a Him cell. Every constructor funnels into init, which inflates R.layout.column_compare_name
 * into this LinearLayout, looks up all 27 TextViews by id, and gives each its font and color. The
 * views are exposed as public fields so the owning screen can write text into them after
 * construction. No text is set here, so every cell shows whatever the layout defines until a
 * caller fills it.
 */
package com.ellevo.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellevo.R;

/**
 * Holds nothing but view references, and all styling is fixed once at construction, so callers
 * only set text and visibility.
 */
public class CompareNameView extends LinearLayout{
	/**
	 * Every button* field gets the medium font in #0a4261, while every text*You and text*Him field
	 * gets the extralight font in #282828.
	 */
	public TextView buttonScore;
	/**
	 * Only styled in init; the caller supplies the value shown.
	 */
	public TextView textScoreYou;
	public TextView textScoreHim;
	public TextView buttonPutts;
	public TextView textPuttsYou;
	public TextView textPuttsHim;
	public TextView buttonFwy;
	public TextView textFwyYou;
	public TextView textFwyHim; 
	public TextView buttonGir;
	public TextView textGirYou;
	public TextView textGirHim;
	public TextView buttonSteps;
	public TextView textStepsYou;
	public TextView textStepsHim;
	public TextView buttonCalories;
	public TextView textCaloriesYou;
	public TextView textCaloriesHim;
	public TextView buttonDistance;
	public TextView textDistanceYou;
	public TextView textDistanceHim;
	public TextView buttonHoles;
	public TextView textHolesYou;
	public TextView textHolesHim;
	public TextView buttonRank;
	public TextView textRankYou;
	public TextView textRankHim;
	
	/**
	 * All three standard View constructors call init, so the fields are populated whether the view
	 * is inflated from XML or created in code.
	 */
	public CompareNameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public CompareNameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CompareNameView(Context context) {
		super(context);
		init();
	}

	/**
	 * Runs after super() so getContext() and getResources() are usable. If the layout lacks any of
	 * these ids, findViewById returns null and the following setTypeface call throws
	 * NullPointerException, so the layout file and this method must change together.
	 */
	private void init() {
		// Passing this as the root attaches the inflated children directly to this view, which is
		// what lets this.findViewById reach them; it must come before every lookup below.
		inflate(getContext(), R.layout.column_compare_name, this);
		// The cast assumes the layout declares this id as a TextView or a subclass; any other view
		// type makes this line throw ClassCastException.
		this.buttonScore = (TextView) this.findViewById(R.id.buttonScore);
		// createFromAsset reads the font from the app's assets folder on every call, so each
		// TextView here receives its own Typeface object rather than sharing one.
		this.buttonScore.setTypeface(Typeface.createFromAsset(getResources().getAssets(),
				"fonts/gotham-medium.ttf"));
		// parseColor accepts the #RRGGBB form and treats it as fully opaque, so this string
		// becomes 0xFF0A4261; a malformed string would throw IllegalArgumentException.
		this.buttonScore.setTextColor(Color.parseColor("#0a4261"));
		
		// The You and Him cells of every row share the same font and color, so the two columns
		// differ only in the text the caller writes into them.
		this.textScoreYou = (TextView) this.findViewById(R.id.textScoreYou);
		this.textScoreYou.setTypeface(Typeface.createFromAsset(getResources().getAssets(),
				"fonts/gotham-extralight.ttf"));
		this.textScoreYou.setTextColor(Color.parseColor("#282828"));
		
		this.textScoreHim = (TextView) this.findViewById(R.id.textScoreHim);
		this.textScoreHim.setTypeface(Typeface.createFromAsset(getResources().getAssets(),
				"fonts/gotham-extralight.ttf"));
		this.textScoreHim.setTextColor(Color.parseColor("#282828"));
		
		this.buttonPutts = (TextView) this.findViewById(R.id.buttonPutts);
		this.buttonPutts.setTypeface(Typeface.createFromAsset(getResources().getAssets(),
				"fonts/gotham-medium.ttf"));
		this.buttonPutts.setTextColor(Color.parseColor("#0a4261"));

		this.textPuttsYou = (TextView) this.findViewById(R.id.textPuttsYou);
		this.textPuttsYou.setTypeface(Typeface.createFromAsset(getResources().getAssets(),
				"fonts/gotham-extralight.ttf"));
		this.textPuttsYou.setTextColor(Color.parseColor("#282828"));
		
		this.textPuttsHim = (TextView) this.findViewById(R.id.textPuttsHim);
		this.textPuttsHim.setTypeface(Typeface.createFromAsset(getResources().getAssets(),
				"fonts/gotham-extralight.ttf"));
		this.textPuttsHim.setTextColor(Color.parseColor("#282828"));

		this.buttonFwy = (TextView) this.findViewById(R.id.buttonFwy);
		this.buttonFwy.setTypeface(Typeface.createFromAsset(getResources().getAssets(),
				"fonts/gotham-medium.ttf"));
		this.buttonFwy.setTextColor(Color.parseColor("#0a4261"));

		this.textFwyYou = (TextView) this.findViewById(R.id.textFwyYou);
		this.textFwyYou.setTypeface(Typeface.createFromAsset(getResources().getAssets(),
				"fonts/gotham-extralight.ttf"));
		this.textFwyYou.setTextColor(Color.parseColor("#282828"));
		
		this.textFwyHim	= (TextView)this.findViewById(R.id.textFwyHim);
		this.textFwyHim.setTypeface(Typeface.createFromAsset(getResources().getAssets(),
				"fonts/gotham-extralight.ttf"));
		this.textFwyHim.setTextColor(Color.parseColor("#282828"));
		
		this.buttonGir = (TextView) this.findViewById(R.id.buttonGir);
		this.buttonGir.setTypeface(Typeface.createFromAsset(getResources().getAssets(),
				"fonts/gotham-medium.ttf"));
		this.buttonGir.setTextColor(Color.parseColor("#0a4261"));

		this.textGirYou = (TextView) this.findViewById(R.id.textGirYou);
		this.textGirYou.setTypeface(Typeface.createFromAsset(getResources().getAssets(),
				"fonts/gotham-extralight.ttf"));
		this.textGirYou.setTextColor(Color.parseColor("#282828"));
		
		this.textGirHim	= (TextView)this.findViewById(R.id.textGirHim);
		this.textGirHim.setTypeface(Typeface.createFromAsset(getResources().getAssets(),
				"fonts/gotham-extralight.ttf"));
		this.textGirHim.setTextColor(Color.parseColor("#282828"));
		
		// The rows from here to Rank repeat the header, You, Him sequence; adding a statistic
		// means adding three fields, three layout ids and a matching block in this method.
		this.buttonSteps = (TextView) this.findViewById(R.id.buttonSteps);
		this.buttonSteps.setTypeface(Typeface.createFromAsset(getResources().getAssets(),
				"fonts/gotham-medium.ttf"));
		this.buttonSteps.setTextColor(Color.parseColor("#0a4261"));

		this.textStepsYou = (TextView) this.findViewById(R.id.textStepsYou);
		this.textStepsYou.setTypeface(Typeface.createFromAsset(getResources().getAssets(),
				"fonts/gotham-extralight.ttf"));
		this.textStepsYou.setTextColor(Color.parseColor("#282828"));
		
		this.textStepsHim	= (TextView)this.findViewById(R.id.textStepsHim);
		this.textStepsHim.setTypeface(Typeface.createFromAsset(getResources().getAssets(),
				"fonts/gotham-extralight.ttf"));
		this.textStepsHim.setTextColor(Color.parseColor("#282828"));
		
		this.buttonCalories = (TextView) this.findViewById(R.id.buttonCalories);
		this.buttonCalories.setTypeface(Typeface.createFromAsset(getResources().getAssets(),
				"fonts/gotham-medium.ttf"));
		this.buttonCalories.setTextColor(Color.parseColor("#0a4261"));

		this.textCaloriesYou = (TextView) this.findViewById(R.id.textCaloriesYou);
		this.textCaloriesYou.setTypeface(Typeface.createFromAsset(getResources().getAssets(),
				"fonts/gotham-extralight.ttf"));
		this.textCaloriesYou.setTextColor(Color.parseColor("#282828"));
		
		this.textCaloriesHim = (TextView) this.findViewById(R.id.textCaloriesHim);
		this.textCaloriesHim.setTypeface(Typeface.createFromAsset(getResources().getAssets(),
				"fonts/gotham-extralight.ttf"));
		this.textCaloriesHim.setTextColor(Color.parseColor("#282828"));
		
		this.buttonDistance = (TextView) this.findViewById(R.id.buttonDistance);
		this.buttonDistance.setTypeface(Typeface.createFromAsset(getResources().getAssets(),
				"fonts/gotham-medium.ttf"));
		this.buttonDistance.setTextColor(Color.parseColor("#0a4261"));
		
		this.textDistanceYou = (TextView) this.findViewById(R.id.textDistanceYou);
		this.textDistanceYou.setTypeface(Typeface.createFromAsset(getResources().getAssets(),
				"fonts/gotham-extralight.ttf"));
		this.textDistanceYou.setTextColor(Color.parseColor("#282828"));
		
		this.textDistanceHim = (TextView) this.findViewById(R.id.textDistanceHim);
		this.textDistanceHim.setTypeface(Typeface.createFromAsset(getResources().getAssets(),
				"fonts/gotham-extralight.ttf"));
		this.textDistanceHim.setTextColor(Color.parseColor("#282828"));

		this.buttonHoles = (TextView) this.findViewById(R.id.buttonHoles);
		this.buttonHoles.setTypeface(Typeface.createFromAsset(getResources().getAssets(),
				"fonts/gotham-medium.ttf"));
		this.buttonHoles.setTextColor(Color.parseColor("#0a4261"));

		this.textHolesYou = (TextView) this.findViewById(R.id.textHolesYou);
		this.textHolesYou.setTypeface(Typeface.createFromAsset(getResources().getAssets(),
				"fonts/gotham-extralight.ttf"));
		this.textHolesYou.setTextColor(Color.parseColor("#282828"));
		
		this.textHolesHim = (TextView) this.findViewById(R.id.textHolesHim);
		this.textHolesHim.setTypeface(Typeface.createFromAsset(getResources().getAssets(),
				"fonts/gotham-extralight.ttf"));
		this.textHolesHim.setTextColor(Color.parseColor("#282828"));

		// The order of blocks in this method does not affect where rows appear on screen;
		// placement comes entirely from the layout file.
		this.buttonRank = (TextView) this.findViewById(R.id.buttonRank);
		this.buttonRank.setTypeface(Typeface.createFromAsset(getResources().getAssets(),
				"fonts/gotham-medium.ttf"));
		this.buttonRank.setTextColor(Color.parseColor("#0a4261"));

		this.textRankYou = (TextView) this.findViewById(R.id.textRankYou);
		this.textRankYou.setTypeface(Typeface.createFromAsset(getResources().getAssets(),
				"fonts/gotham-extralight.ttf"));
		this.textRankYou.setTextColor(Color.parseColor("#282828"));
		
		this.textRankHim = (TextView) this.findViewById(R.id.textRankHim);
		this.textRankHim.setTypeface(Typeface.createFromAsset(getResources().getAssets(),
				"fonts/gotham-extralight.ttf"));
		this.textRankHim.setTextColor(Color.parseColor("#282828"));
		
		
	}
}

/*
 * Compound view that inflates R.layout.details_button into this LinearLayout and exposes its two
 * text cells and its image as public fields for the caller to fill. Every constructor routes to
 * init, which puts the total label in the book font and the number in the medium font, both in
 * #282828.
 */
package com.ellevo.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellevo.R;

public class DetailsButton extends LinearLayout{
	public TextView textTotal;
	public TextView textNumber;
	public ImageView imageDetails;
	
	public DetailsButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public DetailsButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DetailsButton(Context context) {
		super(context);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.details_button, this);
		this.textTotal = (TextView) this.findViewById(R.id.totalDetails);
		this.textTotal.setTypeface(Typeface.createFromAsset(getResources().getAssets(),
				"fonts/gotham-book.ttf"));
		this.textTotal.setTextColor(Color.parseColor("#282828"));
		
		this.textNumber = (TextView) this.findViewById(R.id.numberDetails);
		this.textNumber.setTypeface(Typeface.createFromAsset(getResources().getAssets(),
				"fonts/gotham-medium.ttf"));
		this.textNumber.setTextColor(Color.parseColor("#282828"));
		
		// The image is only looked up and is not configured here; callers set its drawable.
		this.imageDetails = (ImageView)this.findViewById(R.id.imageDetails);
	}
}

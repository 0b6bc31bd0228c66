/*
 * Builds a golf scorecard: a fixed left column of row labels beside a table whose rows are created
 * in code, with one cell per hole plus wide summary cells. Construction inflates the layout and
 * posts a runnable that, once the view has been measured, splits its height into nine equal row
 * slots and prepares shared layout params for the label column, table rows, header cells and body
 * cells. Callers then add a header with setNumHoles and body rows with the add methods, keep the
 * returned TableRow, and later rewrite its cells in place with the matching update method. Narrow
 * cells carry their zero-based hole index as a tag, and each per-type click listener is attached
 * only to rows of the matching RowType.
 */
package com.ellevo.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ellevo.R;

public class ScorecardView extends LinearLayout {

    /**
     * Chooses which stored listener a new row's cells get: SCORE for
     * addTextColumnsWithBackgrounds, PUTTS for addTextColumns, FWY for addImageColumns; any other
     * pairing attaches none.
     */
    public enum RowType {
        SCORE,
        PUTTS,
        FWY
    }

    private LinearLayout leftRows;
    private TextView rowColor;
    private TableLayout table;

    /**
     * Built in setupLayoutParams and null until the runnable posted from init has run, so rows can
     * only be added after that. Each object is shared by every view that uses it.
     */
    private LinearLayout.LayoutParams leftRowLayoutParams;
    private TableLayout.LayoutParams rightRowLayoutParams;
    private TableRow.LayoutParams headerColumnNarrowLayoutParams;
    private TableRow.LayoutParams headerColumnWideLayoutParams;
    private TableRow.LayoutParams bodyColumnNarrowLayoutParams;
    private TableRow.LayoutParams bodyColumnWideLayoutParams;

    /**
     * Read when a row is created, so a listener must be set before its rows are added; cells that
     * already exist keep whatever they were given.
     */
    private View.OnClickListener onClickScoreListener;
    private View.OnClickListener onClickPuttsListener;
    private View.OnClickListener onClickFwyListener;

    public ScorecardView(Context context) {
        super(context);
        init();
    }

    public ScorecardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setupViews();

        // Posting defers the work until after the first layout pass, when getMeasuredHeight
        // returns the real height; the left labels then get the same row height as the table.
        post(new Runnable() {
            @Override
            public void run() {
                setupLayoutParams();
                for (int i = 0; i<leftRows.getChildCount(); i++) {
                    leftRows.getChildAt(i).setLayoutParams(leftRowLayoutParams);
                }
            }
        });
    }

    public void setOnClickScoreListener(View.OnClickListener listener) {
        onClickScoreListener = listener;
    }

    public void setOnClickPuttsListener(View.OnClickListener listener) {
        onClickPuttsListener = listener;
    }

    public void setOnClickFwyListener(View.OnClickListener listener) {
        onClickFwyListener = listener;
    }

    private void setupViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_scorecard, this, true);
        leftRows = (LinearLayout) findViewById(R.id.scorecard_left_rows);
        rowColor = (TextView) findViewById(R.id.scorecard_row_color);
        table = (TableLayout) findViewById(R.id.scorecard_table);
    }

    private void setupLayoutParams() {
        int measuredHeight = getMeasuredHeight();
        // Rounds the height down to a multiple of nine so nine rows fill the table exactly.
        // Example: a measured 500px gives 55px slots and a 495px table; with a 2px margin, each
        // row is 53px tall plus its 2px bottom margin.
        final int correctedHeight = (measuredHeight / 9) * 9;
        int margin = getResources().getDimensionPixelSize(R.dimen.table_row_margin_bottom);
        int tableRowHeight = (measuredHeight / 9) - margin;
        int tableColumnNarrowWidth = getResources().getDimensionPixelSize(R.dimen.table_column_narrow_width);
        int tableColumnWideWidth = getResources().getDimensionPixelSize(R.dimen.table_column_wide_width);

        // The table's params are cast to FrameLayout.LayoutParams, so the table must sit directly
        // inside a FrameLayout in the inflated layout.
        table.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) table.getLayoutParams();
                layoutParams.height = correctedHeight;
                table.setLayoutParams(layoutParams);
            }
        });

        leftRowLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                tableRowHeight);
        leftRowLayoutParams.bottomMargin = margin;

        rightRowLayoutParams = new TableLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                tableRowHeight);

        // Header cells are wider by one margin because body cells add that margin on their left,
        // which keeps the header and body columns aligned.
        headerColumnNarrowLayoutParams = new TableRow.LayoutParams(
                tableColumnNarrowWidth + margin,
                tableRowHeight);
        headerColumnNarrowLayoutParams.bottomMargin = margin;

        headerColumnWideLayoutParams = new TableRow.LayoutParams(
                tableColumnWideWidth + margin,
                tableRowHeight);
        headerColumnWideLayoutParams.bottomMargin = margin;

        bodyColumnNarrowLayoutParams = new TableRow.LayoutParams(
                tableColumnNarrowWidth,
                tableRowHeight);
        bodyColumnNarrowLayoutParams.leftMargin = margin;
        bodyColumnNarrowLayoutParams.bottomMargin = margin;

        bodyColumnWideLayoutParams = new TableRow.LayoutParams(
                tableColumnWideWidth,
                tableRowHeight);
        bodyColumnWideLayoutParams.leftMargin = margin;
        bodyColumnWideLayoutParams.bottomMargin = margin;
    }

    /**
     * Cells use a white background and FIT_CENTER, so the drawable scales to fit inside the cell
     * without cropping.
     */
    private ImageView getImageView(TableRow.LayoutParams layoutParams, int drawableId) {
        ImageView imageView = new ImageView(getContext());

        imageView.setLayoutParams(layoutParams);
        imageView.setBackgroundColor(Color.WHITE);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(drawableId);

        return imageView;
    }

    private TextView getTextView(TableRow.LayoutParams layoutParams, Drawable background, String text, boolean darkColor, boolean bold) {
        return getTextView(layoutParams, background, 0, text, darkColor, bold);
    }

    private TextView getTextView(TableRow.LayoutParams layoutParams, int backgroundColor, String text, boolean darkColor, boolean bold) {
        return getTextView(layoutParams, null, backgroundColor, text, darkColor, bold);
    }

    /**
     * A non-null drawable wins; otherwise backgroundColor is applied, where 0 is fully transparent
     * and -1 is opaque white. Text is 16sp, centred, and either dark grey or white.
     */
    private TextView getTextView(TableRow.LayoutParams layoutParams, Drawable background, int backgroundColor, String text, boolean darkColor, boolean bold) {
        TextView textView = new TextView(getContext());

        textView.setLayoutParams(layoutParams);
        if (background != null) {
            textView.setBackground(background);
        } else {
            textView.setBackgroundColor(backgroundColor);
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        int textColor = darkColor ? 0xff4a4f59 : 0xffffffff;
        textView.setTextColor(textColor);
        Typeface typeface = bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
        textView.setTypeface(typeface);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);

        return textView;
    }

    public void setTeeName(String teeName) {
        rowColor.setText(teeName);
    }

    /**
     * Adds a header row, and calling it again adds another. Cells are numbered from 1 but tagged
     * from 0, followed by wide cells for the scorecard_in, scorecard_out and scorecard_total
     * strings.
     */
    public void setNumHoles(int numHoles) {
        TableRow tableRow = new TableRow(getContext());
        tableRow.setLayoutParams(rightRowLayoutParams);
        tableRow.setBackground(getResources().getDrawable(R.drawable.table_head_bg_tiled));

        Drawable columnBackground = getResources().getDrawable(R.drawable.table_head_column_bg_left);
        for (int i=0; i<numHoles; i++) {
            String text = String.valueOf(i + 1);
            // The first hole cell gets no drawable, so the overload passes colour 0 and the cell
            // is transparent over the row's tiled background.
            Drawable background = i == 0 ? null : getResources().getDrawable(R.drawable.table_head_column_bg_left);
            TextView textView = getTextView(headerColumnNarrowLayoutParams, background, text, true, true);
            textView.setTag(i);
            tableRow.addView(textView);
        }
        String text = getResources().getString(R.string.scorecard_in);
        tableRow.addView(getTextView(headerColumnWideLayoutParams, getResources().getDrawable(R.drawable.table_head_column_bg_left), text, true, true));
        text = getResources().getString(R.string.scorecard_out);
        tableRow.addView(getTextView(headerColumnWideLayoutParams, getResources().getDrawable(R.drawable.table_head_column_bg_left), text, true, true));
        text = getResources().getString(R.string.scorecard_total);
        tableRow.addView(getTextView(headerColumnWideLayoutParams, columnBackground, text, true, true));

        table.addView(tableRow);
    }

    /**
     * Passes -1, which as an ARGB colour is opaque white and also selects dark text below.
     */
    public TableRow addTextColumns(String[] narrow, String[] wide, RowType type) {
        return addTextColumns(narrow, wide, -1, type);
    }

    public TableRow addTextColumns(String[] narrow, String[] wide, int backgroundColor, RowType type) {
        TableRow tableRow = new TableRow(getContext());
        tableRow.setLayoutParams(rightRowLayoutParams);

        int i = 0;
        for (String value : narrow) {
            // Any other colour gets white text.
            boolean darkColor = backgroundColor == -1;
            TextView textView = getTextView(bodyColumnNarrowLayoutParams, backgroundColor, value, darkColor, false);
            // The tag lets a shared click listener find the cell's zero-based hole index through
            // getTag.
            textView.setTag(i ++);
            tableRow.addView(textView);
            if (type == RowType.PUTTS && onClickPuttsListener != null) {
                textView.setOnClickListener(onClickPuttsListener);
                // The selector drawable replaces the colour background set by getTextView for
                // tappable putts cells.
                textView.setBackgroundResource(R.drawable.scorecard_selector_default);
            }
        }
        for (String value : wide) {
            TextView textView = getTextView(bodyColumnWideLayoutParams, -1, value, true, false);
            tableRow.addView(textView);
        }

        table.addView(tableRow);
        return tableRow;
    }

    /**
     * Relies on the add order: narrow cells first at indexes 0 to narrow.length - 1, then wide
     * cells. The arrays must not be longer than those the row was created with.
     */
    public void updateTextColumns(TableRow tableRow, String[] narrow, String[] wide) {
        for (int i=0; i<narrow.length; i++) {
            TextView textView = (TextView) tableRow.getChildAt(i);
            textView.setText(narrow[i]);

        }
        for (int i=0; i<wide.length; i++) {
            TextView textView = (TextView) tableRow.getChildAt(i + narrow.length);
            textView.setText(wide[i]);
        }
    }

    /**
     * backgroundsRes gives one drawable resource per narrow cell and must be at least as long as
     * narrow. Only scorecard_selector_default gets dark text, and every other background gets
     * white. All text here is bold.
     */
    public TableRow addTextColumnsWithBackgrounds(String[] narrow, String[] wide, int[] backgroundsRes, RowType type) {
        TableRow tableRow = new TableRow(getContext());
        tableRow.setLayoutParams(rightRowLayoutParams);

        for (int i=0; i<narrow.length; i++) {
            String value = narrow[i];
            int backgroundRes = backgroundsRes[i];
            boolean darkColor = backgroundRes == R.drawable.scorecard_selector_default;
            Drawable background = getResources().getDrawable(backgroundRes);
            TextView textView = getTextView(bodyColumnNarrowLayoutParams, background, value, darkColor, true);
            textView.setTag(i);
            tableRow.addView(textView);
            if (type == RowType.SCORE && onClickScoreListener != null) {
                textView.setOnClickListener(onClickScoreListener);
            }
        }
        for (String value : wide) {
            TextView textView = getTextView(bodyColumnWideLayoutParams, -1, value, true, true);
            tableRow.addView(textView);
        }

        table.addView(tableRow);
        return tableRow;

    }

    public void updateTextColumnsWithBackgrounds(TableRow tableRow, String[] narrow, String[] wide, int[] backgroundsRes) {
        for (int i=0; i<narrow.length; i++) {
            TextView textView = (TextView) tableRow.getChildAt(i);
            String value = narrow[i];
            int backgroundRes = backgroundsRes[i];
            boolean darkColor = backgroundRes == R.drawable.scorecard_selector_default;
            textView.setText(value);
            // Reapplies the same dark-or-white text rule used at creation, since the new
            // background may differ from the one the cell was created with.
            textView.setBackgroundResource(backgroundRes);
            textView.setTextColor(darkColor ? 0xff4a4f59 : 0xffffffff);
        }
        for (int i=0; i<wide.length; i++) {
            TextView textView = (TextView) tableRow.getChildAt(i + narrow.length);
            textView.setText(wide[i]);
        }
    }

    /**
     * Each narrow cell shows a drawable resource instead of text and is tagged with its index; FWY
     * rows with a listener become tappable and get the selector background.
     */
    public TableRow addImageColumns(int[] imageColumns, String[] textColumns, RowType type) {
        TableRow tableRow = new TableRow(getContext());
        tableRow.setLayoutParams(rightRowLayoutParams);

        int i = 0;
        for (int drawableId : imageColumns) {
            ImageView imageView = getImageView(bodyColumnNarrowLayoutParams, drawableId);
            imageView.setTag(i ++);
            tableRow.addView(imageView);
            if (type == RowType.FWY && onClickFwyListener != null) {
                imageView.setOnClickListener(onClickFwyListener);
                imageView.setBackgroundResource(R.drawable.scorecard_selector_default);
            }
        }
        for (String value : textColumns) {
            TextView textView = getTextView(bodyColumnWideLayoutParams, -1, value, true, false);
            tableRow.addView(textView);
        }

        table.addView(tableRow);
        return tableRow;
    }

    /**
     * Same index rule as updateTextColumns, with image cells first; only the image is swapped,
     * while backgrounds and listeners stay.
     */
    public void updateImageColumns(TableRow tableRow, int[] imageColumns, String[] textColumns) {
        for (int i=0; i<imageColumns.length; i++) {
            ImageView imageView = (ImageView) tableRow.getChildAt(i);
            imageView.setImageResource(imageColumns[i]);
        }
        for (int i=0; i<textColumns.length; i++) {
            TextView textView = (TextView) tableRow.getChildAt(i + imageColumns.length);
            textView.setText(textColumns[i]);
        }
    }

}

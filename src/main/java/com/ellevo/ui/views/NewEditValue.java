/*
 * A read-only value row. It inflates a TextView and an icon and sets the icon and hint from XML.
 * It reads the NewEditText attribute set, using index 0 for the icon and 1 for the hint, and
 * getText exposes the TextView.
 */
package com.ellevo.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellevo.R;

public class NewEditValue extends FrameLayout
{
    @BindView(R.id.new_edit_value_text) public TextView text;
    @BindView(R.id.new_edit_value_icon) public ImageView icon;

    public NewEditValue(Context context,  AttributeSet attrs)
    {
        super(context, attrs);

        inflate(context, R.layout.view_new_edit_value, this);
        ButterKnife.bind(this);

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.NewEditText, 0, 0);

        try {
            int drawableId = ta.getResourceId(0, 0);

            // A missing icon attribute reads as 0 and keeps the layout's image.
            if (drawableId != 0) {
                icon.setImageResource(drawableId);
            }

            text.setHint(ta.getString(1));

        } finally {
            ta.recycle();
        }
    }

    public TextView getText()
    {
        return text;
    }
}

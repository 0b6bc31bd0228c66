/*
 * A two-button radio group. The constructor inflates both buttons and gives them ids, then styles
 * them from XML attributes: either with custom labels and one colour scheme, or with a primary and
 * a red scheme. Callers compare a checked id against isButton1 and isButton2 to tell which button
 * was picked.
 */
package com.ellevo.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.ellevo.R;

public class NewConfigurationPicker extends RadioGroup
{
    public RadioButton button1, button2;

    public NewConfigurationPicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        inflate(context, R.layout.view_new_configuration_picker, this);

        button1 = (RadioButton)getChildAt(0);
        button2 = (RadioButton)getChildAt(1);
        // Each button gets a random id in 0..9999999. RadioGroup tracks the checked button by id,
        // and isButton1 and isButton2 compare against these values.
        button1.setId((int)(Math.random() * 10000000));
        button2.setId((int)(Math.random() * 10000000));
        setOrientation(HORIZONTAL);

        ButterKnife.bind(this, this);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.NewConfigurationPicker, 0, 0);

        try {
            String mode = ta.getString(0);
            String t1 = ta.getString(1);
            String t2 = ta.getString(2);
            // Attribute indices are 0 for mode, 1 and 2 for the labels, 3 for the button to check
            // and 4 for the text size in sp. A value of -1 marks checked and size as unset.
            int checked = ta.getInteger(3, -1);
            float textSize = ta.getFloat(4, -1.0f);

            if (textSize != -1.0f) {
                button1.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                button2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }

            // Only mode "custom" uses the labels t1 and t2. Any other or missing mode keeps the
            // layout's text and colours button2 red.
            if (mode != null && mode.equals("custom")) {
                button1.setText(t1);
                button1.setTextColor(getResources().getColorStateList(R.color.new_configuration_picker_primary));
                button1.setBackgroundResource(R.drawable.new_configuration_picker_primary_selector);
                button2.setText(t2);
                button2.setTextColor(getResources().getColorStateList(R.color.new_configuration_picker_primary));
                button2.setBackgroundResource(R.drawable.new_configuration_picker_primary_selector);
            }
            else {
                button1.setTextColor(getResources().getColorStateList(R.color.new_configuration_picker_primary));
                button1.setBackgroundResource(R.drawable.new_configuration_picker_primary_selector);
                button2.setTextColor(getResources().getColorStateList(R.color.new_configuration_picker_red));
                button2.setBackgroundResource(R.drawable.new_configuration_picker_red_selector);
            }

            // set default configuration if selected
            if (checked == 0 || checked == 1) {
                ((RadioButton)getChildAt(checked)).setChecked(true);
            }

        } finally {
            ta.recycle();
        }

    }

    public boolean isButton1(int id)
    {
        return id == button1.getId();
    }

    public boolean isButton2(int id)
    {
        return id == button2.getId();
    }

}

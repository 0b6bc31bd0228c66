/*
 * A labelled input: a FrameLayout that inflates an EditText with an icon and configures the
 * EditText from XML attributes for icon, hint, input type and maximum length. Focus targets
 * declared on the container are copied onto the inner EditText, and getText exposes it to callers.
 */
package com.ellevo.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellevo.R;

public class NewEditText extends FrameLayout
{
    @BindView(R.id.new_edit_text_text) public EditText text;
    @BindView(R.id.new_edit_text_icon) public ImageView icon;

    public NewEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        inflate(context, R.layout.view_new_edit_text, this);
        ButterKnife.bind(this);

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.NewEditText, 0, 0);

        try {
            // Attribute indices are 0 for the icon, 1 for the hint, 2 for the input type name and
            // 3 for the maximum length. A missing icon reads as 0 and leaves the layout's image in
            // place.
            int drawableId = ta.getResourceId(0, 0);

            if (drawableId != 0) {
                icon.setImageResource(drawableId);
            }

            text.setHint(ta.getString(1));

            String inputType = ta.getString(2);

            if (inputType != null) {
                int inputTypeId;

                // The name is first mapped to a small number and then to flags. An unknown name
                // maps to -1, matches no case below, and leaves the input type as the layout set
                // it.
                switch (inputType) {
                    case "email": inputTypeId = 0; break;
                    case "password": inputTypeId = 1; break;
                    case "name": inputTypeId = 2; break;
                    case "numeric": inputTypeId = 3; break;
                    default: inputTypeId = -1; break;
                }

                switch (inputTypeId) {
                    case 0:
                        text.setInputType(InputType.TYPE_CLASS_TEXT |
                                InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                        break;
                    case 1:
                        // Switching to a password type can replace the typeface, so the current
                        // one is saved and put back.
                        Typeface oldTypeface = text.getTypeface();
                        text.setInputType(InputType.TYPE_CLASS_TEXT |
                                InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        text.setTypeface(oldTypeface);
                        break;
                    case 2:
                        text.setInputType(InputType.TYPE_CLASS_TEXT |
                                InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                        break;
                    case 3:
                        text.setInputType(InputType.TYPE_CLASS_NUMBER |
                                InputType.TYPE_NUMBER_FLAG_SIGNED);
                        break;
                }
            }

            int maxLength = ta.getInteger(3, 0);

            if (maxLength > 0) {
                // A missing or non-positive length adds no filter. A positive one replaces any
                // filters the layout set with a single length limit.
                text.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(maxLength) });
            }

        } finally {
            ta.recycle();
        }

        // Focus ids declared on this container would otherwise not reach the EditText. Each one
        // found is copied over, and the keyboard action becomes Next so the user can move on.
        if (getNextFocusDownId() != 0) {
            text.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            text.setNextFocusDownId(getNextFocusDownId());
        }

        if (getNextFocusUpId() != 0) {
            text.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            text.setNextFocusUpId(getNextFocusUpId());
        }

        if (getNextFocusLeftId() != 0) {
            text.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            text.setNextFocusLeftId(getNextFocusLeftId());
        }

        if (getNextFocusRightId() != 0) {
            text.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            text.setNextFocusRightId(getNextFocusRightId());
        }

        if (getNextFocusForwardId() != 0) {
            text.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            text.setNextFocusForwardId(getNextFocusForwardId());
        }
    }

    public EditText getText()
    {
        return text;
    }
}

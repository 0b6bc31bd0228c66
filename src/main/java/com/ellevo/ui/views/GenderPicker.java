/*
 * Offers two gender choices that exclude each other. The constructor inflates the layout into this
 * view and binds the two TextViews. Tapping either one marks it selected and clears the other, and
 * getGender reads the selection back as a string.
 */
package com.ellevo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellevo.R;

public class GenderPicker extends LinearLayout {
  @BindView(R.id.gender_male)
  public TextView male;

  @BindView(R.id.gender_female)
  public TextView female;

  public GenderPicker(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflate(context, R.layout.view_gender_picker, this);
    // Binding has to come after inflate, because the ids are only found among the inflated
    // children.
    ButterKnife.bind(this);

  }

  @OnClick({R.id.gender_male, R.id.gender_female})
  public void onClickGender(View view) {
    switch (view.getId()) {
      case R.id.gender_male:
        male.setSelected(true);
        female.setSelected(false);
        break;
      case R.id.gender_female:
        female.setSelected(true);
        male.setSelected(false);
        break;
    }
  }

  public String getGender() {
    // Returns null until one option has been tapped; male is checked first.
    return male.isSelected() ? "male" : (female.isSelected() ? "female" : null);
  }
}

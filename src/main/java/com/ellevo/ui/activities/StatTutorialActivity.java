/*
 * Hosts a PocketTutorialFragment in the generic single-container layout. The container is looked
 * up after setContentView and handed to the base class through getFragmentContainer, and the
 * toolbar's home button behaves like back.
 */
package com.ellevo.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ellevo.R;
import com.ellevo.ui.fragments.PocketTutorialFragment;

public class StatTutorialActivity extends BaseActivity {

    private FrameLayout fragmentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generic);

        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);

        // Adding the fragment only when there is no saved state avoids a duplicate tutorial after
        // recreation, when the fragment manager restores the old one.
        if (savedInstanceState == null) {
            addFragment(new PocketTutorialFragment(), null);
        }
    }

    @Override
    public ViewGroup getFragmentContainer() {
        return fragmentContainer;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Returning true marks the home item as handled; any other item falls through to
                // the base class.
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Empty, so a call has no effect.
     */
    public void onFinish() {
    }
}

/*
 * Finishes itself straight after BaseActivity's onCreate, so it shows no screen of its own.
 */
package com.ellevo.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;

public class DummyActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        finish();
    }
}

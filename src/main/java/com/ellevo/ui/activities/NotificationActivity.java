/*
 * Finishes itself immediately in onCreate, so launching it shows no screen of its own.
 */
package com.ellevo.ui.activities;

import android.app.Activity;
import android.os.Bundle;

public class NotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

/*
 * Supplies NotificationActivity as the activity that the inherited DFU service's notification
 * targets.
 */
package com.ellevo.services;

import android.app.Activity;

import com.ellevo.ui.activities.NotificationActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService{

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return NotificationActivity.class;
    }
}

/*
 * Schedules an activity restart: when run, it skips an activity that is already finishing,
 * otherwise tries the androidx recreate path first and falls back to the platform call.
 */
package com.lorretec;

import android.app.Activity;

import androidx.core.app.ActivityRecreator;

public final class ActivityRecreateRunnable implements Runnable {

    public final Activity activity;

    @Override
    public final void run() {
        if (this.activity.isFinishing()) {
            return;
        }
        // ActivityRecreator.recreate returning false means the androidx path did not handle it, so
        // Activity.recreate is used instead.
        if (!ActivityRecreator.recreate(this.activity)) {
            this.activity.recreate();
        }
    }

    public ActivityRecreateRunnable(Activity activity) {
        this.activity = activity;
    }
}

/*
 * Process-wide singleton list of activities. Callers register each activity with addActivity.
 * finishAll finishes those not already finishing, then empties the list, so a later finishAll only
 * sees activities added after it.
 */
package com.ralvinex.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class AppManager {

    private static final AppManager instance = new AppManager();

    private final List<Activity> activities = new ArrayList<Activity>();

    public static AppManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}

/* Stand-in for the maker's library com.torroria.appcore (not served): the stack of living activities,
 * fed by the Application registering it for activity callbacks. */
package com.torroria.appcore.framework.app;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityTask implements Application.ActivityLifecycleCallbacks {
    private static final ActivityTask INSTANCE = new ActivityTask();
    private final List<Activity> activities = new ArrayList<>();

    private ActivityTask() {
    }

    public static ActivityTask getInstance() {
        return INSTANCE;
    }

    /** The newest living activity, or null. */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Finishes every living activity that is not of the given class. */
    public void killOthersActivity(Class<?> keep) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() != keep) activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}

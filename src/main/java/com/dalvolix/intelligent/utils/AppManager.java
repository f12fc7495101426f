package com.dalvolix.intelligent.utils;

import android.app.Activity;

/**
 * The activity stack as code without an activity sees it, over the activities that
 * ActivityCollector keeps (every BaseActivity registers there). Finishing through here also takes
 * the activity off the stack at once, so the next getTaskTop is the one below it.
 */
public class AppManager {

    private static final AppManager instance = new AppManager();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return instance;
    }

    /** The newest live activity, or null. */
    public Activity getTaskTop() {
        return ActivityCollector.getTopActivity();
    }

    /** Finishes the newest activity and takes it off the stack. */
    public void finishTopActivity() {
        Activity top = ActivityCollector.getTopActivity();
        if (top != null) {
            ActivityCollector.removeActivity(top);
            top.finish();
        }
    }

    /** Finishes the activities above the nearest main screen (an activity named MainActivity). */
    public void closeToMian() {
        Activity top;
        while ((top = ActivityCollector.getTopActivity()) != null
                && !"MainActivity".equals(top.getClass().getSimpleName())) {
            ActivityCollector.removeActivity(top);
            top.finish();
        }
    }
}

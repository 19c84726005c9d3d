/*
 * Keeps a static reference to whichever activity was last resumed, updated through lifecycle
 * callbacks, so handle() can finish the screen now in front without being given it.
 */
package com.Telmera.CutPastePhotoSeamlessEdit;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Back and up: ends the screen in front, so the one beneath shows. */
public class BackPressHandler implements Application.ActivityLifecycleCallbacks {
    private static Activity resumed;

    public static void handle() {
        if (resumed != null) {
            resumed.finish();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Cleared only when the paused activity is the one stored, so a pause arriving after
        // another screen's resume leaves that screen in place; while nothing is stored handle()
        // does nothing.
        if (resumed == activity) {
            resumed = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

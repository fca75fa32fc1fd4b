package org.miretra.internal.util;

import android.os.Handler;
import android.os.Looper;

/** Runs the latest submitted runnable on the main thread at most once per interval, at its end. */
public final class Throttle {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long intervalMillis;
    private Runnable latest;

    public Throttle(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public void submit(Runnable action) {
        // A run is already scheduled; the new action only replaces what it will run.
        boolean scheduled = latest != null;
        latest = action;
        if (!scheduled) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Runnable action = latest;
                    // Cleared before running, so a submit made by the action starts a new
                    // interval.
                    latest = null;
                    action.run();
                }
            }, intervalMillis);
        }
    }
}

package org.miretra.internal.util;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread: at once when already there, else posted to it. */
public final class UiThread {

    private UiThread() {
    }

    public static void run(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Runs before run returns; from another thread the action is queued and runs later.
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }
}

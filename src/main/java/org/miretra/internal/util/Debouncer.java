package org.miretra.internal.util;

import android.os.Handler;
import android.os.Looper;

/** Runs the last submitted runnable on the main thread once no other has come for the delay. */
public final class Debouncer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long delayMillis;
    private Runnable pending;

    public Debouncer(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void submit(Runnable action) {
        // Drops the earlier runnable, so only the last one runs; each submit restarts the delay.
        cancel();
        pending = action;
        handler.postDelayed(action, delayMillis);
    }

    public void cancel() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}

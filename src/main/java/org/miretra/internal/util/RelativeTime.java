package org.miretra.internal.util;

import android.text.format.DateUtils;

/** Words a time relative to now, such as "5 minutes ago". */
public final class RelativeTime {

    private RelativeTime() {
    }

    public static String format(long timeMillis) {
        // Zero or a negative time counts as unset and gives an empty string.
        if (timeMillis <= 0L) {
            return "";
        }
        return DateUtils.getRelativeTimeSpanString(
                timeMillis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }
}

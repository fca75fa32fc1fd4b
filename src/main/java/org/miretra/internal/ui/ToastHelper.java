package org.miretra.internal.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Tiny wrapper so {@link NoteEditorActivity} and others avoid Toast boilerplate.
 * Null contexts and null or empty messages are ignored.
 */
public final class ToastHelper {

    private ToastHelper() { }

    public static void shortMessage(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void longMessage(Context context, String message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    public static void show(Context context, String message, int duration) {
        if (context == null) return;
        if (message == null) message = "";
        if (message.isEmpty()) return;
        Toast.makeText(context.getApplicationContext(), message, duration).show();
    }
}

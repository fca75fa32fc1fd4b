package org.miretra.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.lang.reflect.Field;

import org.miretra.internal.data.NoteRepository;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as a phone would, and restarts its process state between tests. */
public final class AppStart {

    /**
     * The last launch's controller, which backToLaunched reuses.
     */
    private static ActivityController<? extends Activity> launched;

    private AppStart() {
    }

    /** Forgets the repository singleton, so that the next caller reads the stored notes anew. */
    public static void restart() throws Exception {
        // The name must match NoteRepository's static field, or every test that restarts fails
        // here.
        Field instance = NoteRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The target is null because the field is static.
        instance.set(null, null);
    }

    /** Resolves the manifest's launcher intent and creates, starts and resumes that activity. */
    public static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // The manifest must declare a launcher activity, or info is null here.
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(context, info.activityInfo.name);
        launched = start(intent);
        return launched.get();
    }

    /** Brings the launched activity back to the front, as leaving the screen above it would. */
    public static void backToLaunched() {
        // Pausing and then resuming is the lifecycle of returning to an activity.
        launched.pause().resume();
    }

    /** Starts the activity that {@code from} last asked for, as the system would. */
    public static Activity follow(Activity from) throws Exception {
        // Takes the recorded intent, so a second call does not see it again.
        return start(Shadows.shadowOf(from).getNextStartedActivity()).get();
    }

    /** Chooses an item of the activity's options menu, as a tap on it would. */
    public static void choose(Activity activity, int itemId) {
        // Gives false when no enabled item has that id.
        if (!activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, itemId, 0)) {
            throw new AssertionError("no options menu item " + itemId);
        }
    }

    private static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, resume and makes the activity visible.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The activity's own root view, the one it passed to setContentView. */
    public static ViewGroup root(Activity activity) {
        // Child 0 of android.R.id.content is the view passed to setContentView.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Walks child indexes; e.g. (root, 1, 0) is the first child of root's second child. The cast
     * is unchecked.
     */
    public static <T extends View> T child(View parent, int... path) {
        View view = parent;
        for (int index : path) {
            view = ((ViewGroup) view).getChildAt(index);
        }
        @SuppressWarnings("unchecked") T typed = (T) view;
        return typed;
    }
}

package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Plays Android's part for the tests and the start: runs the main looper while background work
 * finishes, launches the activities that an activity starts, and hands their results back.
 */
public final class AndroidHost {
    private AndroidHost() {}

    public static void idle() {
        // Setting SDK_LOG in the environment sends Robolectric's log to standard output.
        if (System.getenv("SDK_LOG") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
        // Work posted to the main looper, including from background threads, runs only when the
        // looper is idled here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after the timeout. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // 20000 ms gives 20 seconds of wall-clock time. The 20 ms sleep between looks gives
        // background threads time to progress.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** The activity that `from` started last, launched as Android would, or null when none. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launchStarted(Activity from, Class<T> expected) {
        // This takes the start off the queue, so each call uses up one start;
        // peekNextStartedActivityForResult would leave it there.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        if (started == null) return null;
        String name = started.intent.getComponent().getClassName();
        // A start of some other activity fails loudly instead of launching the wrong class.
        if (!name.equals(expected.getName())) throw new AssertionError("started " + name + ", not " + expected.getName());
        ActivityController<T> controller = Robolectric.buildActivity(expected, started.intent).setup();
        T child = controller.get();
        // The request code is kept as an extra so it can still be read from the child later.
        child.getIntent().putExtra("standin.requestCode", started.requestCode);
        return child;
    }

    /** Once `child` finishes, hands its result to `parent` as onActivityResult. */
    public static void deliverResult(Activity parent, Activity child) {
        // The child may finish from background work, so its result is read only once isFinishing
        // is true.
        waitUntil(child.getClass().getSimpleName() + " to finish", child::isFinishing);
        ShadowActivity shadow = shadowOf(child);
        shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    /**
     * The texts of the text views that get added under the activity's window from now on, even
     * those that an animation adds and removes between two looks.
     */
    public static java.util.List<String> recordTexts(Activity activity) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        // A group holds only one hierarchy listener, so installing this one replaces any listener
        // the app had set.
        ViewGroup.OnHierarchyChangeListener recorder = new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                watch(child);
            }

            private void watch(View view) {
                // The text is taken when the view is added, so later setText changes are not
                // recorded.
                if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
                if (view instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) view;
                    // The listener installs itself on every group that gets added, so views added
                    // deeper in the tree later are caught too.
                    group.setOnHierarchyChangeListener(this);
                    // Children that are already inside a group when it is added are walked as
                    // well.
                    for (int i = 0; i < group.getChildCount(); i++) watch(group.getChildAt(i));
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        };
        ((ViewGroup) activity.getWindow().getDecorView()).setOnHierarchyChangeListener(recorder);
        ((ViewGroup) activity.findViewById(android.R.id.content)).setOnHierarchyChangeListener(recorder);
        // The list keeps filling as views are added, after this method has returned.
        return texts;
    }

    /** The first view under root whose text is the given text, or null. */
    public static View findByText(View root, CharSequence text) {
        // The search is depth-first, with the root itself checked first. contentEquals compares
        // characters, so styled text with the same characters also matches.
        if (root instanceof TextView && text.toString().contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view under root of the given class, or null. */
    public static <V extends View> V find(View root, Class<V> type) {
        // The search is depth-first, with the root first; subclasses of type match too.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}

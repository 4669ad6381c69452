/*
 * Drives the app under Robolectric from the test side. It keeps one shared Backend and publishes
 * its url in the app.server system property. It runs the main looper in short slices so real
 * worker threads can answer requests, and it starts, finds and pokes activities. Most helpers end
 * in pump, so posted callbacks and the looper's clock have moved on before the caller checks
 * anything. The waiting helpers poll in 20 ms pumps against wall-clock deadlines, and offline()
 * redirects requests until backend() runs again.
 */
package com.daldato.ciyuanxiu;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.Backend;

import static org.robolectric.Shadows.shadowOf;

/** Test-side host: the backend replacement, the main looper, and the activities the app starts. */
public final class Drive {
    /**
     * Shared by every test in the JVM and created lazily in backend(); nothing here stops it, so
     * server-side users and orders carry over from one test to the next.
     */
    private static Backend backend;

    private Drive() {
    }

    /** The backend replacement, started once on a free localhost port; the app reaches it through app.server. */
    public static synchronized Backend backend() {
        // Robolectric draws no frames; a view that asks for a new layout on every one would never let the looper idle.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // Port 0 lets the system pick a free port, and this guard makes every later call reuse
        // that one server.
        if (backend == null) {
            try {
                backend = Backend.start(0);
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        }
        // Set on every call, not only the first, because offline() may have pointed app.server at
        // a dead port; calling backend() again is what undoes that.
        System.setProperty("app.server", backend.url());
        return backend;
    }

    /** Points the app at a closed localhost port, so each request fails as with no network, until backend() runs again. */
    public static void offline() {
        // The socket only reserves a free port number and is closed when the try block ends, so
        // requests to that port are refused.
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            System.setProperty("app.server", "http://127.0.0.1:" + s.getLocalPort());
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper (clock included) while worker threads go on, for about ms of real time. */
    public static void pump(long ms) {
        // Wall-clock time bounds the loop, while each turn moves the looper's clock 50 ms, so
        // delayed messages run far faster than real time; the do-while idles at least once, even
        // for ms = 0.
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The short real sleep gives HTTP worker threads time to post their results to the
                // main looper before the next idle.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Waits for the next activity the app starts and brings it up as Android would. */
    public static Activity next(long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // Each started intent is taken from the application's queue, so one start is brought
            // up only once.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents without a component are consumed and skipped, not waited on again.
            if (intent != null && intent.getComponent() != null) {
                return open(intent);
            }
            pump(20);
        }
        // null tells next(Class) that nothing more was started within the timeout.
        return null;
    }

    /** Waits for the app to start an activity of the given class, bringing up the others it starts on the way. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> cls) {
        Activity a;
        // Each round waits up to 15 s; activities of other classes are brought up and left
        // running, so the screens in between exist as they would on a device.
        while ((a = next(15000)) != null) {
            if (cls.isInstance(a)) {
                return (T) a;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName() + " was started");
    }

    public static Activity open(Intent intent) {
        try {
            // Resolves the component name by reflection; asSubclass throws ClassCastException if
            // the named class is not an Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume to visible, and the 200
            // ms pump then gives its first requests time to answer.
            Activity a = Robolectric.buildActivity(cls, intent).setup().get();
            pump(200);
            return a;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static <T extends Activity> T open(Class<T> cls) {
        return cls.cast(open(new Intent(RuntimeEnvironment.getApplication(), cls)));
    }

    /** Pumps until cond holds or the time runs out; returns whether it held. */
    public static boolean until(java.util.function.BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        // The condition is tested before the deadline, so one that already holds returns true
        // without pumping; after the deadline passes it is tested once more before false is
        // returned.
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            pump(20);
        }
        return true;
    }

    public static String toast() {
        // Only the latest toast is kept, so an old message stays the answer until a newer toast
        // replaces it.
        return ShadowToast.getTextOfLatestToast();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // performClick returns false when no click listener is attached, so a click that would do
        // nothing fails the test and names the view's resource entry.
        if (!v.performClick()) {
            throw new AssertionError("nothing handles a click on " + a.getResources().getResourceEntryName(id));
        }
        pump(100);
    }

    /** A finger pulls the list down from its top and lets go, as a user asks for a refresh; its header then says so. */
    public static void pull(XRecyclerView list) {
        // Scrolls to the first item so the downward drag starts at the top of the list.
        list.scrollToPosition(0);
        pump(100);
        // refreshing() is checked right after the finger lifts, with no pump in between, so the
        // pull must put the header into its refreshing state during the touch events.
        drag(list, 440);
        if (!refreshing(list)) {
            throw new AssertionError("the pull started no refresh");
        }
    }

    /** A finger drags over the view by dy (down when positive) and lets go. */
    public static void drag(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        // For an upward drag the start is moved down by -dy, so the finger always ends at y = 10
        // or below it by dy: dy = -200 starts at 210 and ends at 10, and dy = 440 starts at 10 and
        // ends at 450.
        float y = dy > 0 ? 10 : 10 - dy;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Ten moves 10 ms apart, each adding a tenth of dy; for dy = 440 the finger passes 54, 98,
        // … up to 450.
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, y + dy * i / 10f, 0));
        }
        // Lifts at the final point 110 ms after the press, one step after the last move.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }

    /** A finger drags up at the end of the list, where it asks for the next page. */
    public static void loadMore(XRecyclerView list) {
        // Scrolls to the last adapter position so the upward drag happens at the end of the list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        pump(100);
        drag(list, -200);
        // The longer pump gives the load-more request time to start and, if the server is
        // reachable, to answer.
        pump(300);
    }

    /** Whether the list's header still says it is refreshing. */
    public static boolean refreshing(XRecyclerView list) {
        // Reads the header's first child as a TextView and tests for the refreshing prefix, so
        // this depends on the status text being that first child.
        return ((TextView) list.getDefaultRefreshHeaderView().getChildAt(0)).getText().toString().startsWith("正在刷新");
    }

    /** What a screen shows: the visible texts of its views, in layout order. */
    public static String describe(Activity a) {
        // The output starts with the activity's simple name in brackets, followed by " text |" for
        // each view shown, e.g. "[X] a | b |".
        StringBuilder sb = new StringBuilder("[" + a.getClass().getSimpleName() + "]");
        collect(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // A view that is not VISIBLE hides its whole subtree, so its children are skipped too.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // Empty text falls back to the hint, so an empty input field shows its placeholder;
            // blank values are left out, and newlines become spaces so each view stays one
            // segment.
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.toString().trim().length() > 0) {
                sb.append(' ').append(s.toString().trim().replace('\n', ' ')).append(" |");
            }
        }
        // Depth first, in child order, which gives layout order for the tests' contains() checks.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }
}

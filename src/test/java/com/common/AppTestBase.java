package com.common;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import posserver.PosServer;

/**
 * Runs the app under Robolectric against the stand-in server started on a free port, and uses it
 * as a person would: starts LocationsActivity, reads what the screen shows, types and presses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public abstract class AppTestBase {
    protected PosServer server;
    protected LocationsActivity activity;
    private ActivityController<LocationsActivity> controller;
    private ThreadPoolExecutor background;

    @Before
    public void startServer() throws Exception {
        server = PosServer.start(0);
        System.setProperty("pos.server.url", server.url());
        background = new ThreadPoolExecutor(4, 4, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void stopServer() {
        server.stop();
        background.shutdownNow();
        System.clearProperty("pos.server.url");
    }

    /** Starts the app (again, after a stop) and waits until its start-up calls are answered. */
    protected LocationsActivity start() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(LocationsActivity.class).setup();
        activity = controller.get();
        settle();
        return activity;
    }

    /** Runs the main looper until the background calls and what they post back are all done. */
    protected void settle() {
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = background.getActiveCount() > 0 || !background.getQueue().isEmpty();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The texts of every shown TextView (buttons too) on the screen, top to bottom. */
    protected List<String> texts() {
        List<String> out = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** The shown TextView or Button whose text is exactly this, or null. */
    protected TextView withText(String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static TextView find(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected void click(int id) {
        View v = activity.findViewById(id);
        if (v == null || !v.isShown()) {
            throw new AssertionError("not on screen: " + activity.getResources().getResourceEntryName(id) + " in " + texts());
        }
        tap(v);
    }

    protected void clickText(String text) {
        TextView v = withText(text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts());
        }
        tap(v);
    }

    /** A finger's press and release in the middle of the view (some buttons act on touch alone). */
    protected void tap(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Picks the row of a shown list that shows this text, as a tap on that row would. */
    protected void clickRow(String text) {
        TextView v = withText(text);
        if (v == null) {
            throw new AssertionError("no row \"" + text + "\" in " + texts());
        }
        View row = v;
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        settle();
    }

    /** From the home page to the order page of the named store, with its menu loaded. */
    protected void openStore(String storeName) {
        clickText("Locations");
        clickRow(storeName);
        clickText("Place Order");
    }

    protected void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}

package com.common;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowAlertDialog;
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

    /** The id of the app's view with this name. */
    protected int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** The text of the app's TextView with this id name. */
    protected String shown(String name) {
        return ((TextView) activity.findViewById(id(name))).getText().toString();
    }

    /** The row of a shown list that shows this text. */
    protected View rowShowing(String text) {
        TextView v = withText(text);
        if (v == null) {
            throw new AssertionError("no row \"" + text + "\" in " + texts());
        }
        View row = v;
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Picks the row of a shown list that shows this text, as a tap on that row would. */
    protected void clickRow(String text) {
        pickRow(text);
        settle();
    }

    /** Picks the row as clickRow does, without waiting for what that starts. */
    protected void pickRow(String text) {
        View row = rowShowing(text);
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Taps the given button of the shown list row that shows this text. */
    protected void tapInRow(String text, String button) {
        tap(rowShowing(text).findViewById(id(button)));
    }

    /** From the home page to the order page of the named store, with its menu loaded. */
    protected void openStore(String storeName) {
        clickText("Locations");
        clickRow(storeName);
        clickText("Place Order");
    }

    /** On the order page: a Veggie Bowl and a Lemonade ($13.50). */
    protected void addBowlAndLemonade() {
        clickRow("Plates");
        clickRow("Veggie Bowl");
        clickRow("Plates");
        clickRow("Drinks");
        clickRow("Lemonade");
    }

    protected void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** On the app's sign-in page: types the email and password and presses the sign-in button. */
    protected void signIn(String email, String password) {
        type(id("editTextEmail"), email);
        type(id("editTextCurrentPassword"), password);
        click(id("buttonLogin"));
    }

    /** Starts the app, opens Device to Store and signs the demo customer in on the sign-in page it shows. */
    protected void signInThroughDeviceToStore() {
        start();
        click(id("imageViewDeviceToDevice"));
        signIn("demo@example.com", "demo1234");
    }

    /** From the order page with a cart: Next, Pickup, Checkout on the confirm page and on the order-time page (as soon
     *  as possible), to payment selection (or to the guest check-in page first, for a guest). */
    protected void checkOutForPickup() {
        clickText("Next");
        clickText("Pickup");
        clickText("Checkout");
        clickText("Checkout");
    }

    /** A Lemonade at store 1 for pickup, from the home page to payment selection. */
    protected void orderLemonadeForPickup() {
        openStore("Harbor Kitchen Wharf Street");
        clickRow("Drinks");
        clickRow("Lemonade");
        checkOutForPickup();
    }

    /** Starts the app and orders a Veggie Bowl and a Lemonade ($14.61) for pickup at store 1 as the guest Sam Lee, up to
     *  the card page filled in with this card number. */
    protected void payAsGuestWith(String cardNumber) {
        start();
        openStore("Harbor Kitchen Wharf Street");
        addBowlAndLemonade();
        checkOutForPickup();
        checkInAsGuest();
        clickRow("Guest Checkout");
        fillCard(cardNumber, "Sam Lee", "5550100123");
    }

    /** A guest's order placed by card through the app (payAsGuestWith and Place Order); the server's ticket line split:
     *  number, tag, order type, items, amount. */
    protected String[] placeGuestOrderByCard() {
        payAsGuestWith("4111111111111111");
        clickText("Place Order");
        return server.tickets().get(0).split(" ");
    }

    /** Starts the app, signs the demo customer in with home's Login and orders a Lemonade at store 1 for pickup, up to
     *  payment selection. */
    protected void signInAndOrder() {
        start();
        clickText("Login");
        signIn("demo@example.com", "demo1234");
        orderLemonadeForPickup();
    }

    /** On the card page: a new Visa with the page's own name, and Place Order. */
    protected void payByCard() {
        fillCard("4111111111111111", null, "4155550199");
        click(id("buttonPlaceOrder"));
    }

    /** signInAndOrder, paid by a new card; the order page shows. */
    protected void signInAndOrderByCard() {
        signInAndOrder();
        clickRow("Credit Card");
        payByCard();
    }

    /** On the guest check-in page: Sam Lee, 5550100123, Continue as Guest. */
    protected void checkInAsGuest() {
        type(id("editTextName"), "Sam");
        type(id("editTextLastName"), "Lee");
        type(id("editTextPhoneNumber"), "5550100123");
        clickText("Continue as Guest");
    }

    /** On the card page: the card number, the name on it (null: left as the page has it), 12/30, CVV 123, zip 94001,
     *  the phone. */
    protected void fillCard(String number, String name, String phone) {
        type(id("editTextCardNumber"), number);
        if (name != null) {
            type(id("editTextName"), name);
        }
        type(id("editTextExp"), "12/30");
        type(id("editTextCVV"), "123");
        type(id("editTextZipCode"), "94001");
        type(id("editTextPhoneNumber"), phone);
    }

    /** Hands this result back to what the app last started for a result (the camera, the scanner). */
    protected void handBack(Intent data) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        settle();
    }

    /** The message of the latest alert dialog. */
    protected String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        return shadowOf(dialog).getMessage().toString();
    }
}

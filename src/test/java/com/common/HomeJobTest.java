package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import java.util.List;
import org.junit.Test;

public class HomeJobTest extends AppTestBase {

    /** The class of the page on screen. */
    private String page() {
        // Assumes the content view's first child is a ViewGroup whose first child is the page
        // itself.
        ViewGroup content = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return content.getChildAt(0).getClass().getSimpleName();
    }

    /** Taps the home button, checks the page it opens and goes back (Back) to the home page. */
    private void lands(String button, String pageClass) {
        clickText(button);
        assertEquals(button, pageClass, page());
        // Presses Back at most three times, settling after each. A page that needs more presses
        // fails the assertion below.
        for (int i = 0; i < 3 && !page().equals("HomeButtonsView"); i++) {
            activity.onBackPressed();
            settle();
        }
        assertEquals("back from " + button, "HomeButtonsView", page());
    }

    @Test
    public void aRestartShowsTheStoredAssetsThenWhatTheServerChanged() {
        start();
        // Started twice, so the second launch runs with the assets the first one stored.
        start();
        assertTrue(texts().contains("Locations"));

        server.setAsset("locationsButtonTitle", "Find Us");
        server.setAsset("offersButtonPosition", "12");
        server.setAsset("buttonTextColorInt", String.valueOf(0xFF112233));
        // A restart after the server's changes must show the new title and color and move Offers.
        start();

        List<String> texts = texts();
        assertNull(withText("Locations"));
        assertEquals(0xFF112233, withText("Find Us").getCurrentTextColor());
        // Offers now comes after Device to Store in the top-to-bottom text order.
        assertTrue(texts.indexOf("Offers") > texts.indexOf("Device to Store"));
    }

    @Test
    public void eachHomeButtonLandsOnItsPage() {
        start();
        lands("Offers", "LoyaltyOffersView");
        lands("About", "AboutView");
        lands("Locations", "LocationsView");
        lands("Web", "WebPageView");
        lands("Order Now", "LocationsView");
        lands("Device to Store", "SignInView");
        // My Orders opens a plain LinearLayout and no page class of its own.
        lands("My Orders", "LinearLayout");
        // The thumb button has no text, so it is tapped by id.
        tap(activity.findViewById(id("imageViewThumbButton")));
        assertEquals("HomeMenuView", page());
        activity.onBackPressed();
        settle();

        clickText("Login");
        assertEquals("SignInView", page());
        signIn("demo@example.com", "demo1234");
        assertEquals("HomeButtonsView", page());
        lands("Settings", "AccountSettingsView");
        lands("Device to Store", "PaymentReceiptView");

        placeOrder();
        activity.showHome();
        settle();
        lands("I'm Here", "ImHereView");
        lands("My Orders", "LinearLayout");

        clickText("Logout");
        assertTrue(texts().contains("Login"));
    }

    /** A drink at the all-day store, paid by card, as soon as possible. */
    private void placeOrder() {
        orderLemonadeForPickup();
        clickRow("Credit Card");
        fillCard("4111111111111111", null, "5550100199");
        click(id("buttonPlaceOrder"));
        // The order counts as placed only if Order Received is on screen.
        assertTrue(texts().contains("Order Received"));
    }
}

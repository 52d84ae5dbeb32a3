package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import java.util.Arrays;
import org.junit.Test;

/** My orders, "I'm here", about: after an order placed by card through the app's pages. */
public class MyOrdersJobTest extends AppTestBase {

    @Test
    public void myOrdersListsTheOrderAndOpensItWithTheServersState() {
        String[] ticket = placeOrder();

        clickText("My Orders");
        clickRow("Veggie Bowl, Lemonade");

        // A new ticket is "New" on the server for its first minute: the page says "Order Received".
        assertTrue(texts().containsAll(Arrays.asList("Order " + ticket[1], "Order Received", "Veggie Bowl", "Lemonade", "$14.61")));
    }

    @Test
    public void imHereLeavesAnAlertNamingTheOrder() {
        String[] ticket = placeOrder();
        clickText("My Orders");
        clickRow("Veggie Bowl, Lemonade");

        clickText("I'm Here");
        type(id("editTextStall"), "7");
        clickText("Notify Store");

        assertEquals("The store has been notified that you are here.", alertMessage());
        String[] alert = server.alerts().get(0);
        assertEquals(Arrays.asList("CustomerArrived", ticket[0] + ":7"), Arrays.asList(alert[0], alert[1]));
    }

    @Test
    public void backFromTheHomeImHerePageStaysOnTheOrder() {
        signInAndOrderByCard();
        String tag = server.tickets().get(0).split(" ")[1];
        clickText("Done");

        // The home list shows "I'm Here" for a customer with an open order (its last rows scroll).
        ListView buttons = activity.findViewById(id("listViewButtons"));
        buttons.performItemClick(null, 10, 10);
        settle();
        assertTrue(texts().contains("Notify Store"));
        activity.onBackPressed();
        settle();

        assertTrue(texts().contains("Order " + tag));
    }

    @Test
    public void aboutShowsTheServersAboutText() {
        start();

        clickText("About");

        assertTrue(texts().contains("Harbor Kitchen serves breakfast, plate lunches and cold drinks at three locations. Order ahead and pick up at the counter."));
    }

    /** A guest order placed by card through the app's pages, then home; the server's ticket line split. */
    private String[] placeOrder() {
        String[] ticket = placeGuestOrderByCard();
        clickText("Done");
        return ticket;
    }
}

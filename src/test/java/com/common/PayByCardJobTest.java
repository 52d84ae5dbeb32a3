package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.EditText;
import org.junit.Test;

/** Issue 11: from the confirm page, pay for the order by card as a guest and see it placed. */
public class PayByCardJobTest extends AppTestBase {

    @Test
    public void twoItemsPaidByCardArePlacedWithTheServersTicket() {
        String[] ticket = placeGuestOrderByCard();

        assertEquals(1, server.tickets().size());
        assertEquals("Pickup 203,302 14.61", ticket[2] + " " + ticket[3] + " " + ticket[4]);
        assertNotNull(withText("Order " + ticket[1]));
        assertNotNull(withText("Order Received"));
        assertTrue(activity.cartItems.isEmpty());

        start();
        assertEquals(ticket[0], activity.myOrders.get(0).orderId);
    }

    /** The app marks the number (detectCardType's Luhn check); the card is declined and no order is placed. */
    @Test
    public void cardFailingTheLuhnCheckPlacesNoOrder() {
        payAsGuestWith("4111111111111112");
        assertEquals(Color.RED, ((EditText) activity.findViewById(id("editTextCardNumber"))).getCurrentTextColor());
        clickText("Place Order");

        assertTrue(server.tickets().isEmpty());
        assertNotNull(withText("Pay with Credit Card"));
        assertEquals(2, activity.cartItems.size());
        assertTrue(activity.myOrders.isEmpty());
    }
}

package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/** Issue 12: pay with a saved card through the CVV page; check in as a guest before paying by card. */
public class SavedCardGuestJobTest extends AppTestBase {

    /** A first order by a new card saves it; the second order picks the saved card and opens the CVV page. */
    private void toSavedCardCvv() {
        signInAndOrderByCard();
        assertNotNull(withText("Order Received"));
        activity.showHome();
        settle();
        orderLemonadeForPickup();
        clickRow("Visa ************1111 12/30");
    }

    @Test
    public void savedCardWithItsCvvIsPlacedWithTheServersTicket() {
        toSavedCardCvv();
        type(id("editTextCVV"), "321");
        click(id("buttonPlaceOrder"));

        assertEquals(2, server.tickets().size());
        String[] ticket = server.tickets().get(1).split(" ");
        assertNotNull(withText("Order " + ticket[1]));
        assertNotNull(withText("Order Received"));
        assertEquals(ticket[0], activity.myOrders.get(1).orderId);
    }

    @Test
    public void savedCardWithAnEmptyCvvIsRefused() {
        toSavedCardCvv();
        click(id("buttonPlaceOrder"));

        assertEquals("Please enter the CVV code on the selected credit card", alertMessage());
        assertEquals(1, server.tickets().size());
        assertNotNull(withText("Enter the CVV code on the selected credit card."));
    }

    /** A signed-in customer who pays as a guest checks in with the guest's name and phone first. */
    @Test
    public void guestCheckedInThenPaidByCardIsPlacedWithTheServersTicket() {
        signInAndOrder();
        clickRow("Guest Checkout");
        checkInAsGuest();
        assertNotNull(withText("Sam Lee"));
        payByCard();

        assertEquals(1, server.tickets().size());
        assertNotNull(withText("Order " + server.tickets().get(0).split(" ")[1]));
        assertNotNull(withText("Order Received"));
    }
}

package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 12: pay with a saved card through the CVV page; check in as a guest before paying by card. */
public class SavedCardGuestJobTest extends AppTestBase {

    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** The demo customer signs in and orders a Lemonade at store 1, up to payment selection. */
    private void signInAndOrder() {
        start();
        clickText("Login");
        type(id("editTextEmail"), "demo@example.com");
        type(id("editTextCurrentPassword"), "demo1234");
        click(id("buttonLogin"));
        openStore("Harbor Kitchen Wharf Street");
        clickRow("Drinks");
        clickRow("Lemonade");
        clickText("Next");
        clickText("Pickup");
        clickText("Checkout");
        clickText("Checkout");
    }

    private void payByCard() {
        type(id("editTextCardNumber"), "4111111111111111");
        type(id("editTextExp"), "12/30");
        type(id("editTextCVV"), "123");
        type(id("editTextZipCode"), "94001");
        type(id("editTextPhoneNumber"), "5550100199");
        click(id("buttonPlaceOrder"));
    }

    /** A first order by a new card saves it; the second order picks the saved card and opens the CVV page. */
    private void toSavedCardCvv() {
        signInAndOrder();
        clickRow("Credit Card");
        payByCard();
        assertNotNull(withText("Order Received"));
        activity.showHome();
        settle();
        openStore("Harbor Kitchen Wharf Street");
        clickRow("Drinks");
        clickRow("Lemonade");
        clickText("Next");
        clickText("Pickup");
        clickText("Checkout");
        clickText("Checkout");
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

        assertEquals("Please enter the CVV code on the selected credit card",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(1, server.tickets().size());
        assertNotNull(withText("Enter the CVV code on the selected credit card."));
    }

    /** A signed-in customer who pays as a guest checks in with the guest's name and phone first. */
    @Test
    public void guestCheckedInThenPaidByCardIsPlacedWithTheServersTicket() {
        signInAndOrder();
        clickRow("Guest Checkout");
        type(id("editTextName"), "Sam");
        type(id("editTextLastName"), "Lee");
        type(id("editTextPhoneNumber"), "5550100123");
        clickText("Continue as Guest");
        assertNotNull(withText("Sam Lee"));
        payByCard();

        assertEquals(1, server.tickets().size());
        assertNotNull(withText("Order " + server.tickets().get(0).split(" ")[1]));
        assertNotNull(withText("Order Received"));
    }
}

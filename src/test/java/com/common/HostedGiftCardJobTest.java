package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import app.checkout.model.PaymentGatewayClient;
import app.checkout.model.PaymentResponse;
import app.menu.model.StoreInfo;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

/** Issue 12: pay on the store's hosted payment page, by gift card, or part by gift card and the rest by card. */
public class HostedGiftCardJobTest extends AppTestBase {

    /** A Veggie Bowl ($11.10 with tax) for pickup at store 1, as a guest, to the payment selection page. */
    private void toPaymentSelection() {
        start();
        openStore("Harbor Kitchen Wharf Street");
        clickRow("Plates");
        clickRow("Veggie Bowl");
        checkOutForPickup();
        checkInAsGuest();
    }

    /** Picks a row without settle(): the page's GetHostedPaymentStatus waits on the server until paid.
     * Runs the main looper until the WebView has been given its page, and answers that URL. */
    private String openHostedPage(String row) throws InterruptedException {
        pickRow(row);
        WebView web = (WebView) activity.findViewById(id("webView"));
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(web).getLastLoadedUrl() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void hostedPagePaidOnTheServersFormIsPlacedWithTheServersTicket() throws Exception {
        server.setHostedPayments(1, true);
        toPaymentSelection();
        String page = openHostedPage("Guest Checkout");

        assertEquals(1, server.tickets().size());
        assertNull(withText("Order Received"));

        // The customer's card on the stand-in page (its form posts back to the page's own URL).
        HttpURLConnection form = (HttpURLConnection) new URL(page).openConnection();
        form.setDoOutput(true);
        try (OutputStream out = form.getOutputStream()) {
            out.write("cardNumber=4111111111111111&expMonth=12&expYear=2030&cvv=123".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, form.getResponseCode());
        settle();

        String[] ticket = server.tickets().get(0).split(" ");
        assertEquals("Pickup 203 11.10", ticket[2] + " " + ticket[3] + " " + ticket[4]);
        assertNotNull(withText("Order " + ticket[1]));
        assertNotNull(withText("Order Received"));
        assertEquals(ticket[0], activity.myOrders.get(0).orderId);
    }

    @Test
    public void aRefusedPaymentStatusIsShown() throws Exception {
        server.setHostedPayments(1, true);
        toPaymentSelection();
        openHostedPage("Guest Checkout");
        View page = activity.findViewById(id("webView"));
        while (!(page instanceof HostedPaymentView)) {
            page = (View) page.getParent();
        }

        // The server's answer for a payment it does not know, handed to the page as its client does.
        PaymentGatewayClient client = new PaymentGatewayClient();
        client.setUrl(AppUtils.getPaymentsUrl());
        StoreInfo store = activity.currentStore;
        PaymentResponse refused = client.getHostedPaymentStatus(store.storeGuid, store.storeIdentifier,
                store.storePassword, "app", "unknown", 11.10f, 1, null, false, null);
        ((HostedPaymentView) page).onResponse("GetHostedPaymentStatus", refused);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Payment unknown not found", alertMessage());
    }

    @Test
    public void giftCardCoveringTheTotalPlacesTheOrderAndSpendsTheTotal() {
        toPaymentSelection();
        clickRow("Gift Card");
        clickText("Scan");
        handBack(new Intent().putExtra("SCAN_RESULT", "6000100010001000"));
        clickText("Use Card");
        type(id("editTextCVV"), "123");
        click(id("buttonPlaceOrder"));

        assertEquals(1, server.tickets().size());
        assertNotNull(withText("Order Received"));
        PaymentGatewayClient client = new PaymentGatewayClient();
        client.setUrl(AppUtils.getPaymentsUrl());
        StoreInfo store = activity.currentStore;
        assertEquals(25.00 - 11.10, client.getGiftCardBalance(store.storeGuid, store.storeIdentifier,
                store.storePassword, "6000100010001000", null).currentBalance, 0.001);
    }

    @Test
    public void giftCardTooSmallForTheTotalLeavesTheRestToTheCard() {
        toPaymentSelection();
        clickRow("Gift Card");
        clickText("Scan");
        handBack(new Intent().putExtra("SCAN_RESULT", "6000100010004000"));
        assertNotNull(withText("Balance: $5.00"));
        clickText("Use Card");

        assertNotNull(withText("Available balance: $5.00"));
        assertTrue(server.tickets().isEmpty());
        clickRow("Guest Checkout");
        fillCard("4111111111111111", "Sam Lee", "5550100123");
        clickText("Place Order");

        String[] ticket = server.tickets().get(0).split(" ");
        assertEquals("203 6.10", ticket[3] + " " + ticket[4]);
        assertNotNull(withText("Order Received"));
    }
}

package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import app.checkout.model.PaymentGatewayClient;
import java.util.Arrays;
import org.junit.Test;

/** My orders, "I'm here", about: after an order paid on the server and kept in the app's orders. */
public class MyOrdersJobTest extends AppTestBase {

    @Test
    public void myOrdersListsTheOrderAndOpensItWithTheServersState() {
        start();
        Order order = placeOrder(null);

        clickText("My Orders");
        clickRow("Grilled Chicken Plate");

        // A new ticket is "New" on the server for its first minute: the page says "Order Received".
        assertTrue(texts().containsAll(Arrays.asList("Order " + order.orderNumber, "Order Received", "Grilled Chicken Plate", "$14.02")));
    }

    @Test
    public void imHereLeavesAnAlertNamingTheOrder() {
        start();
        Order order = placeOrder(null);
        clickText("My Orders");
        clickRow("Grilled Chicken Plate");

        clickText("I'm Here");
        type(id("editTextStall"), "7");
        clickText("Notify Store");

        assertEquals("The store has been notified that you are here.", alertMessage());
        String[] alert = server.alerts().get(0);
        assertEquals(Arrays.asList("CustomerArrived", order.orderId + ":7"), Arrays.asList(alert[0], alert[1]));
    }

    @Test
    public void backFromTheHomeImHerePageStaysOnTheOrder() {
        start();
        PaymentGatewayClient client = new PaymentGatewayClient();
        client.setUrl(AppUtils.getPaymentsUrl());
        activity.saveToken(client.authenticateCustomerProfile(AppUtils.getAppName(activity), AppUtils.generateAppKey(), "demo@example.com", null, "demo1234", null).customerToken);
        Order order = placeOrder(activity.customerToken);
        activity.showHome();
        settle();

        // The home list shows "I'm Here" for a customer with an open order (its last rows scroll).
        ListView buttons = activity.findViewById(id("listViewButtons"));
        buttons.performItemClick(null, 10, 10);
        settle();
        assertTrue(texts().contains("Notify Store"));
        activity.onBackPressed();
        settle();

        assertTrue(texts().contains("Order " + order.orderNumber));
    }

    @Test
    public void aboutShowsTheServersAboutText() {
        start();

        clickText("About");

        assertTrue(texts().contains("Harbor Kitchen serves breakfast, plate lunches and cold drinks at three locations. Order ahead and pick up at the counter."));
    }

    /** One Grilled Chicken Plate paid by card at store 1 through the app's client, kept as the payment pages keep it. */
    private Order placeOrder(String customerToken) {
        Order order = paidPlateOrder(customerToken);
        activity.myOrders.add(order);
        activity.saveOrderHistory();
        return order;
    }
}

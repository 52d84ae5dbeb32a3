package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import app.checkout.model.LoyaltyCustomer;
import app.checkout.model.OrderItem;
import app.checkout.model.PaymentGatewayClient;
import app.checkout.model.TicketEntryList;
import app.menu.model.PosServiceClient;
import app.menu.model.StoreInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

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

        assertEquals("The store has been notified that you are here.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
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
        PosServiceClient posClient = new PosServiceClient();
        posClient.setUrl(AppUtils.getServiceUrl());
        StoreInfo store = posClient.getAppStores(AppUtils.getAppName(activity), AppUtils.generateAppKey(), null).appStoreList.get(0);
        TicketEntryList entries = new TicketEntryList();
        OrderItem plate = new OrderItem();
        plate.itemId = 201;
        plate.quantity = 1;
        plate.itemCount = 1;
        plate.price = 12.95f;
        entries.add(plate);
        String ticket = AppUtils.generateRequestId(store);
        PaymentGatewayClient client = new PaymentGatewayClient();
        client.setUrl(AppUtils.getPaymentsUrl());
        LoyaltyCustomer paid = client.createPaidTicket(store.storeGuid, store.storeIdentifier, store.storePassword, ticket, "0", 0,
                "DiscountNone", 0f, "", "", null, null, entries, null, 0, null, -1, 0, null, null, "Pickup", "app",
                AppUtils.getAppName(activity), ticket, 14.02f, 0f, "4111111111111111", 12, 2031, "Sam Lee", "123", "94001",
                "555-0100", "127.0.0.1", null, null, null, null, 0f, customerToken, null, null, null, "1", null);
        assertTrue(paid.errorMessage, paid.paidTicketCreated);

        Order order = new Order();
        order.items = new ArrayList<CartItem>();
        CartItem line = new CartItem("Grilled Chicken Plate", "", 12.95, 0.0825);
        line.itemId = 201;
        line.quantity = 1;
        order.items.add(line);
        order.store = store;
        order.orderId = ticket;
        order.orderNumber = paid.newTag;
        order.dueDate = new Date();
        activity.myOrders.add(order);
        activity.saveOrderHistory();
        return order;
    }

    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}

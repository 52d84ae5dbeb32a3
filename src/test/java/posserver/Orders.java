package posserver;

import app.checkout.model.LoyaltyCustomer;
import app.checkout.model.OrderItem;
import app.checkout.model.PaymentGatewayClient;
import app.checkout.model.PaymentRequest;
import app.checkout.model.TicketEntryList;

/** The store the client tests order from (from seed.xml) and a card-paid order there, as the payment pages send it. */
public final class Orders {
    static final String GUID = "6f1c2a9e-5b7d-4c1e-9a3f-000000000001";
    static final int STORE = 1;
    static final String PASSWORD = "wharf-7731";
    /** A Tuesday noon, when the store is open, so the tests do not depend on the time they run. */
    static final String TUESDAY_NOON = "2030-06-04T12:00:00";

    /** One Grilled Chicken Plate (item 201), $20.00 charged to the card, optionally part paid by gift card. */
    static LoyaltyCustomer payByCard(PosServer server, String ticketNumber, String customerToken, String cardNumber,
                                     PaymentRequest giftCard) {
        return payForPlate(server.url() + "POSPayments.asmx", GUID, STORE, PASSWORD, "app", ticketNumber,
                "2030-06-04T11:30:00", TUESDAY_NOON, 20f, cardNumber, giftCard, customerToken);
    }

    /** One Grilled Chicken Plate (item 201) for pickup, this amount charged to Sam Lee's card (12/2031). */
    public static LoyaltyCustomer payForPlate(String paymentsUrl, String guid, int store, String password, String appName,
                                              String ticketNumber, String createdDate, String serviceDate, float amount,
                                              String cardNumber, PaymentRequest giftCard, String customerToken) {
        PaymentGatewayClient client = new PaymentGatewayClient();
        client.setUrl(paymentsUrl);
        TicketEntryList entries = new TicketEntryList();
        OrderItem plate = new OrderItem();
        plate.itemId = 201;
        plate.quantity = 1;
        plate.itemCount = 1;
        plate.price = 12.95f;
        entries.add(plate);
        return client.createPaidTicket(guid, store, password, ticketNumber, "0", 0, "DiscountNone", 0f, "", "", null,
                createdDate, entries, null, 0, null, -1, 0, null, serviceDate, "Pickup", "app", appName,
                ticketNumber, amount, 0f, cardNumber, 12, 2031, "Sam Lee", "123", "94001", "555-0100", "127.0.0.1", null,
                null, null, giftCard, 0f, customerToken, null, null, null, "1", null);
    }
}

package posserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.checkout.model.AssignAppReceiptPointsResult;
import app.checkout.model.CustomerResponse;
import app.checkout.model.LoyaltyCustomer;
import app.checkout.model.PaymentGatewayClient;
import app.checkout.model.PaymentRequest;
import app.checkout.model.PaymentResponse;
import app.checkout.model.Receipt;
import app.checkout.model.TicketEntryList;
import app.checkout.model.OrderItem;
import com.common.AppUtils;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** PaymentGatewayClient against the stand-in server: accounts, card, hosted and gift card payments. */
@RunWith(RobolectricTestRunner.class)
public class PaymentGatewayClientServerTest {
    private PosServer server;
    private final PaymentGatewayClient client = new PaymentGatewayClient();
    private final String key = AppUtils.generateAppKey();

    @Before
    public void start() throws Exception {
        server = PosServer.start(0);
        client.setUrl(server.url() + "POSPayments.asmx");
    }

    @After
    public void stop() {
        server.stop();
    }

    private String signUp() {
        assertTrue(client.createCustomerProfile("app", key, "sam@example.com", "s3cret", "Sam", "Lee", "555-0100", null).customerSaved);
        CustomerResponse signIn = client.authenticateCustomerProfile("app", key, "sam@example.com", null, "s3cret", null);
        assertTrue(signIn.customerAuthenticated);
        assertEquals("Sam", signIn.firstName);
        return signIn.customerToken;
    }

    @Test
    public void signedInCardOrderIsRecordedWithItsReceiptAndPoints() {
        String token = signUp();

        LoyaltyCustomer paid = Orders.payByCard(server, "ORD-1", token, "4111 1111 1111 1111", null);

        assertTrue(paid.paidTicketCreated);
        assertEquals("ORD-1", paid.newTicketNumber);
        assertEquals(1.0f, paid.currentLoyaltyPoints, 0.001f); // 5 % of the $20.00 charged
        Receipt receipt = client.getProfileCustomerAppOrders("app", key, token, 10, false, null).customerReceipts.get(0);
        assertEquals("ORD-1", receipt.receiptNumber);
        assertEquals("Grilled Chicken Plate", receipt.receiptEntries.get(0).itemName);
    }

    @Test
    public void wrongPasswordIsRefused() {
        signUp();

        CustomerResponse signIn = client.authenticateCustomerProfile("app", key, "sam@example.com", null, "guess", null);

        assertFalse(signIn.success);
        assertFalse(signIn.customerAuthenticated);
        assertEquals("Invalid email address or password", signIn.errorMessage);
    }

    @Test
    public void declinedCardCreatesNoTicket() {
        String token = signUp();

        LoyaltyCustomer paid = Orders.payByCard(server, "ORD-2", token, "4111111111111112", null);

        assertFalse(paid.success);
        assertEquals("Card declined: invalid card number", paid.errorMessage);
        assertEquals(0, client.getProfileCustomerAppOrders("app", key, token, 10, false, null).customerReceipts.size());
    }

    @Test
    public void hostedPaymentIsApprovedOnThePageAndSavesTheCard() throws Exception {
        String token = signUp();
        TicketEntryList entries = new TicketEntryList();
        OrderItem tea = new OrderItem();
        tea.itemId = 301;
        tea.quantity = 2;
        entries.add(tea);
        AssignAppReceiptPointsResult hosted = client.createHostedTicket(Orders.GUID, Orders.STORE, Orders.PASSWORD, "ORD-3",
                "0", 0, "DiscountNone", 0f, "", "", null, null, entries, null, 0, null, -1, 0, null, Orders.TUESDAY_NOON,
                "Pickup", "app", "app", 5.9f, 1f, "127.0.0.1", null, token, null, null, null, 0f, null, null, null, "1", null);
        assertTrue(hosted.hostedTicketCreated);

        // What the customer does on the page that HostedPaymentView loads.
        HttpURLConnection page = (HttpURLConnection) new URL(hosted.hostedPaymentUrl).openConnection();
        page.setDoOutput(true);
        try (OutputStream out = page.getOutputStream()) {
            out.write(("paymentNumber=" + hosted.paymentNumber + "&cardNumber=5555555555554444&expMonth=1&expYear=2031&cvv=123")
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, page.getResponseCode());
        PaymentResponse status = client.getHostedPaymentStatus(Orders.GUID, Orders.STORE, Orders.PASSWORD, "app",
                hosted.paymentNumber, 6.9f, 5, token, true, null);

        assertEquals("PROCESSED", status.paymentStatus);
        assertEquals("APPROVED", status.paymentResult);
        assertEquals(6.9f, status.paymentAmount, 0.001f);
        assertEquals("4444", client.fetchCustomerPaymentProfiles("app", Orders.GUID, Orders.STORE, Orders.PASSWORD, token, null)
                .paymentProfiles.get(0).cardLastFour);
    }

    @Test
    public void giftCardPaymentSpendsItsBalance() {
        PaymentRequest giftCard = new PaymentRequest();
        giftCard.cardNumber = "6000100010001000";
        giftCard.pin = "1234";
        giftCard.paymentAmount = 10f;

        assertTrue(Orders.payByCard(server, "ORD-4", null, "4111111111111111", giftCard).paidTicketCreated);

        assertEquals(15f, client.getGiftCardBalance(Orders.GUID, Orders.STORE, Orders.PASSWORD, "6000100010001000", null)
                .currentBalance, 0.001f);
    }
}

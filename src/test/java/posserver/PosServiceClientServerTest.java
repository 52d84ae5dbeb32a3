package posserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.checkout.model.PaymentGatewayClient;
import app.menu.model.AppAssetsResponse;
import app.menu.model.MenuResponse;
import app.menu.model.PosServiceClient;
import app.menu.model.ReceiptResponse;
import app.menu.model.StoreInfo;
import com.common.AppUtils;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** PosServiceClient against the stand-in server: what the app loads at start, a store's menu, receipts. */
@RunWith(RobolectricTestRunner.class)
public class PosServiceClientServerTest {
    private PosServer server;
    private final PosServiceClient client = new PosServiceClient();
    private final String key = AppUtils.generateAppKey();

    @Before
    public void start() throws Exception {
        server = PosServer.start(0);
        client.setUrl(server.url() + "POSV2.asmx");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void assetsAndTheirImagesLoad() {
        AppAssetsResponse assets = client.getAppAssets("app", key, null);

        assertTrue(assets.success);
        assertEquals("Order Now", assets.orderNowButtonTitle);
        byte[] logo = client.getAppImage("app", key, assets.logoImageId, null).image.toBytes();
        assertEquals("PNG", new String(logo, 1, 3, StandardCharsets.US_ASCII));
    }

    @Test
    public void storesAndTheirMenusLoad() {
        StoreInfo hillside = client.getAppStores("app", key, null).appStoreList.get(1);

        MenuResponse menu = client.getMenu(hillside.storeGuid, hillside.storeIdentifier, hillside.storePassword,
                hillside.defaultMenuId, null, null);

        assertEquals("Hillside Lunch", menu.menu.name);
        assertEquals("Teriyaki Beef Plate", menu.menu.sections.get(0).items.get(0).title);
    }

    @Test
    public void wrongStorePasswordIsRefused() {
        MenuResponse menu = client.getMenu(Orders.GUID, Orders.STORE, "guess", 1, null, null);

        assertFalse(menu.success);
        assertEquals("Invalid store password", menu.errorMessage);
    }

    @Test
    public void signedInCustomersReceiptIsListedAndRead() {
        PaymentGatewayClient payments = new PaymentGatewayClient();
        payments.setUrl(server.url() + "POSPayments.asmx");
        payments.createCustomerProfile("app", key, "sam@example.com", "s3cret", "Sam", "Lee", "555-0100", null);
        String token = payments.authenticateCustomerProfile("app", key, "sam@example.com", null, "s3cret", null).customerToken;
        assertTrue(Orders.payByCard(server, "ORD-9", token, "4111111111111111", null).paidTicketCreated);
        // After sign-in the app registers the customer with the store (by phone) to learn the id.
        int customerId = client.createCustomer(Orders.GUID, Orders.STORE, Orders.PASSWORD, "Sam", "Lee", "555-0100", null,
                null, null, null, null, null, null, null, null).customerId;

        assertEquals("ORD-9", client.getAppCustomerReceipts("app", key, customerId, 10, null).customerReceipts.get(0));
        ReceiptResponse receipt = client.getReceiptForMobileApp("app", key, "ORD-9", null);
        assertEquals("Grilled Chicken Plate", receipt.receiptEntries.get(0).itemName);
    }
}

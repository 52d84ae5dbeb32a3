/*
 * Runs PosServiceClient calls end to end against an in-process HTTP server bound to the loopback
 * address. Before each test the server is started and the client is pointed at its port. Each test
 * sets reply, and optionally status, before calling the client. The server's handler records the
 * request body and SOAPAction header, so a test can check both the parsed result and the request
 * the client wrote. Errors passed to the client's callback are collected in errors, and the server
 * is stopped after each test.
 */
package app.menu.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The whole SOAP path of the client: envelope written, posted to a local server, reply parsed. */
@RunWith(RobolectricTestRunner.class)
public class PosServiceClientTest {
    private HttpServer server;
    private final PosServiceClient client = new PosServiceClient();
    private final List<Exception> errors = new ArrayList<>();
    /**
     * Body the handler sends back; each test must set it before calling the client, since the
     * handler calls getBytes on it.
     */
    private String reply;
    /**
     * HTTP status for the reply; it stays 200 unless a test changes it, as the fault test does
     * with 500.
     */
    private int status = 200;
    /**
     * Filled in by the handler from the most recent request, for assertions on what the client
     * wrote.
     */
    private String requestBody;
    private String soapAction;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below through getAddress;
        // backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context matches every path, so the client's /POSV2.asmx URL lands in this
        // handler.
        server.createContext("/", exchange -> {
            requestBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            soapAction = exchange.getRequestHeaders().getFirst("SOAPAction");
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            // The exact byte length is sent as the content length, so the body written next must
            // be exactly these bytes.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        client.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/POSV2.asmx");
        // Only onError records anything; the other callbacks do nothing.
        client.events = new Callback() {
            public void onResponse(String key, Object response) {}
            public void onSuccess() {}
            public void onCancel() {}
            public void onError(Exception ex) { errors.add(ex); }
        };
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Wraps a SOAP body fragment in a SOAP 1.1 envelope with the soap and xsi prefixes declared,
     * the same way a server reply is wrapped.
     */
    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    @Test
    public void storeListIsParsedWithNestedListsAndDefaults() {
        // The second AppStore carries only storeIdentifier, so its other fields show the defaults
        // for absent elements.
        reply = envelope("<GetAppStoresResponse xmlns=\"http://soap-vendor.example\"><GetAppStoresResult>"
                + "<errorMessage /><appStoreList>"
                + "<AppStore><storeGuid>g-1</storeGuid><storeIdentifier>12</storeIdentifier><storeName>Fish Co</storeName>"
                + "<latitude>41.25</latitude><enableOrdering>True</enableOrdering>"
                + "<hours><StoreHours><dayOfWeek>2</dayOfWeek><closed>false</closed><startTime>7:30</startTime>"
                + "<endTime>21:00</endTime></StoreHours></hours>"
                + "<loyaltyOptions><minimumRedemptionAmount>5.5</minimumRedemptionAmount><receiptTexts>1</receiptTexts></loyaltyOptions>"
                + "<orderTypes><string>Pickup</string><string>Delivery</string></orderTypes></AppStore>"
                + "<AppStore><storeIdentifier>3</storeIdentifier></AppStore>"
                + "</appStoreList><success>true</success></GetAppStoresResult></GetAppStoresResponse>");

        AppStoreResponse response = client.getAppStores("app", "key", null);

        assertTrue(response.success);
        // An empty errorMessage element is read as null, not as an empty string.
        assertNull(response.errorMessage);
        assertEquals(2, response.appStoreList.size());
        StoreInfo store = response.appStoreList.get(0);
        assertEquals("g-1", store.storeGuid);
        assertEquals(12, store.storeIdentifier);
        assertEquals("Fish Co", store.storeName);
        assertEquals(41.25f, store.latitude, 0f);
        // The reply spells this True and it still reads as true, while receiptTexts, sent as 1,
        // reads as false.
        assertTrue(store.enableOrdering);
        assertEquals(2, store.hours.get(0).dayOfWeek);
        assertEquals("7:30", store.hours.get(0).startTime);
        assertEquals(5.5f, store.loyaltyOptions.minimumRedemptionAmount, 0f);
        assertFalse(store.loyaltyOptions.receiptTexts);
        assertEquals(List.of("Pickup", "Delivery"), store.orderTypes);
        StoreInfo bare = response.appStoreList.get(1);
        assertEquals(3, bare.storeIdentifier);
        assertNull(bare.storeName);
        assertNull(bare.hours);
        // The SOAPAction header is the service namespace followed by the method name.
        assertEquals("http://soap-vendor.example/GetAppStores", soapAction);
        assertTrue(requestBody, requestBody.contains("<GetAppStores xmlns=\"http://soap-vendor.example\"><appName>app</appName>"
                + "<appPassword>key</appPassword></GetAppStores>"));
    }

    @Test
    public void menuReplyIsParsedThroughSectionsAndItems() {
        reply = envelope("<GetMenuResponse xmlns=\"http://soap-vendor.example\"><GetMenuResult><menu>"
                + "<menuId>7</menuId><name>Lunch</name><taxRate>0.0825</taxRate><priceIncludesTax>1</priceIncludesTax>"
                + "<sections><MenuSection><menuSectionId>4</menuSectionId><title>Soups</title><items>"
                + "<MenuItem><menuItemId>40</menuItemId><title>Chowder</title><price>4.5</price><weighable>TRUE</weighable>"
                + "<upcCodes><string>111</string></upcCodes></MenuItem>"
                + "<MenuItem><menuItemId>41</menuItemId></MenuItem></items></MenuSection></sections>"
                + "</menu><success>true</success></GetMenuResult></GetMenuResponse>");

        MenuResponse response = client.getMenu("guid", 5, "pw", 7, "All", null);

        assertTrue(response.success);
        assertEquals(7, response.menu.menuId);
        assertEquals(0.0825f, response.menu.taxRate, 0f);
        // alcoholTaxRate is absent from the reply, so it stays 0.
        assertEquals(0f, response.menu.alcoholTaxRate, 0f);
        // priceIncludesTax was sent as 1 and reads as false, while weighable, sent as TRUE, reads
        // as true.
        assertFalse(response.menu.priceIncludesTax);
        MenuSection section = response.menu.sections.get(0);
        assertEquals("Soups", section.title);
        assertEquals(2, section.items.size());
        MenuItem item = section.items.get(0);
        assertEquals(40, item.menuItemId);
        assertEquals(4.5f, item.price, 0f);
        assertTrue(item.weighable);
        assertEquals(List.of("111"), item.upcCodes);
        // The second item has no price element, so its price defaults to 0.
        assertEquals(0f, section.items.get(1).price, 0f);
        assertTrue(requestBody, requestBody.contains("<companyGuid>guid</companyGuid><storeId>5</storeId>"
                + "<storePassword>pw</storePassword><menuId>7</menuId><itemTypes>All</itemTypes>"));
    }

    @Test
    public void customerObjectIsWrittenFieldByField() {
        reply = envelope("<UpdateCustomerResponse xmlns=\"http://soap-vendor.example\"><UpdateCustomerResult>"
                + "<customerUpdated>true</customerUpdated><success>true</success></UpdateCustomerResult></UpdateCustomerResponse>");
        Customer customer = new Customer();
        customer.id = 9;
        customer.firstName = "Ann";
        customer.currentLoyaltyPoints = 12.5f;
        customer.allowTexts = true;

        CustomerUpdateResponse response = client.updateCustomer("guid", 5, "pw", customer, null);

        assertTrue(response.customerUpdated);
        // The two checks look for separate runs of adjacent elements: the float 12.5 is written as
        // 12.5 and the boolean as true.
        assertTrue(requestBody, requestBody.contains("<customer><id>9</id><firstName>Ann</firstName>"));
        assertTrue(requestBody, requestBody.contains("<currentLoyaltyPoints>12.5</currentLoyaltyPoints><allowTexts>true</allowTexts>"));
    }

    @Test
    public void faultReachesOnErrorAndGivesNoResult() {
        status = 500;
        reply = envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>Store 5 not found</faultstring></soap:Fault>");

        // A 500 reply carrying a SOAP Fault makes the call return null instead of throwing.
        assertNull(client.getAppStores("app", "key", null));

        assertEquals(1, errors.size());
        // The faultstring becomes the message of the exception passed to onError, which is called
        // exactly once.
        assertEquals("Store 5 not found", errors.get(0).getMessage());
    }
}

package posserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.api.request.CustomerProfile;
import app.api.request.LoyaltyResponse;
import app.api.request.LoyaltyService;
import app.api.request.PointsResponse;
import com.common.AppUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** LoyaltyService against the stand-in server: joining, and points for a receipt paid without signing in. */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyServiceServerTest {
    private PosServer server;
    private final LoyaltyService service = new LoyaltyService();
    private final String key = AppUtils.generateAppKey();

    @Before
    public void start() throws Exception {
        server = PosServer.start(0);
        service.setUrl(server.url() + "POSLoyalty.asmx");
    }

    @After
    public void stop() {
        server.stop();
    }

    private static CustomerProfile sam() {
        CustomerProfile profile = new CustomerProfile();
        profile.firstName = "Sam";
        profile.emailAddress = "sam@example.com";
        return profile;
    }

    @Test
    public void joiningGivesAMemberIdAndTheMembersCoupons() {
        LoyaltyResponse joined = service.joinLoyalty(Orders.GUID, Orders.STORE, Orders.PASSWORD, sam(), null);

        assertTrue(joined.success);
        assertTrue(joined.loyaltyId > 0);
        assertEquals("Sam", joined.loyaltyCustomer.firstName);
        assertEquals("10% off your order", joined.couponList.get(0).name);
    }

    @Test
    public void receiptPointsAreAssignedOnce() {
        int member = service.joinLoyalty(Orders.GUID, Orders.STORE, Orders.PASSWORD, sam(), null).loyaltyId;
        Orders.payByCard(server, "ORD-5", null, "4111111111111111", null);

        PointsResponse first = service.assignAppReceiptPoints("app", key, member, "ORD-5", null);
        PointsResponse again = service.assignAppReceiptPoints("app", key, member, "ORD-5", null);

        assertTrue(first.pointsAssigned);
        assertEquals(1.0f, service.joinLoyalty(Orders.GUID, Orders.STORE, Orders.PASSWORD, sam(), null).currentLoyaltyPoints, 0.001f);
        assertFalse(again.success);
        assertEquals("Points have already been assigned for this receipt", again.errorMessage);
    }

    @Test
    public void unknownStoreIsRefused() {
        LoyaltyResponse joined = service.joinLoyalty(Orders.GUID, 99, Orders.PASSWORD, sam(), null);

        assertFalse(joined.success);
        assertEquals("Unknown store", joined.errorMessage);
    }
}

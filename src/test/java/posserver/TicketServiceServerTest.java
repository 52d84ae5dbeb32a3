package posserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.tickets.AcceptsTicketsResult;
import app.tickets.GetTicketStatusResult;
import app.tickets.TicketService;
import com.common.AppUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** TicketService against the stand-in server: whether a store takes orders, and an order's state. */
@RunWith(RobolectricTestRunner.class)
public class TicketServiceServerTest {
    private PosServer server;
    private final TicketService service = new TicketService();
    private final String key = AppUtils.generateAppKey();

    @Before
    public void start() throws Exception {
        server = PosServer.start(0);
        service.setServiceUrl(server.url() + "POSTicketsV2.asmx");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void storeTakesOrdersOnlyInItsHours() {
        // Hillside (store 2) opens 11:00 to 20:00 and is closed on Mondays.
        AcceptsTicketsResult tuesday = service.acceptsTickets("6f1c2a9e-5b7d-4c1e-9a3f-000000000002", 2, "hill-4410", "app", key,
                "2030-06-04T12:00:00", "1", "Pickup", null);
        AcceptsTicketsResult monday = service.acceptsTickets("6f1c2a9e-5b7d-4c1e-9a3f-000000000002", 2, "hill-4410", "app", key,
                "2030-06-03T12:00:00", "1", "Pickup", null);

        assertTrue(tuesday.acceptsTickets);
        assertEquals(15, tuesday.leadTimeMinutes);
        assertTrue(tuesday.hostedPayments);
        assertTrue(monday.success);
        assertFalse(monday.acceptsTickets);
        assertTrue(monday.errorMessage.contains("Store is closed"));
    }

    @Test
    public void paidOrderIsNewUntilTheKitchenStartsIt() {
        Orders.payByCard(server, "ORD-6", null, "4111111111111111", null);

        GetTicketStatusResult status = service.getTicketStatus(Orders.GUID, Orders.STORE, Orders.PASSWORD, "ORD-6", null);

        assertEquals("New", status.ticketStatus);
        assertTrue(status.ticketState.contains("ticketState:New"));
        assertTrue(status.ticketState.contains("completionTime:2030-06-04T12:00:00"));
        assertTrue(service.waitForTicketState(Orders.GUID, Orders.STORE, Orders.PASSWORD, "ORD-6", "New", 1, null).stateMatched);
    }

    @Test
    public void wrongStorePasswordIsRefused() {
        GetTicketStatusResult status = service.getTicketStatus(Orders.GUID, Orders.STORE, "guess", "ORD-6", null);

        assertFalse(status.success);
        assertEquals("Invalid store password", status.errorMessage);
    }
}

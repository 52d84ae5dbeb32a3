/*
 * Tests of the loyalty offers page and of spending loyalty cash on an order. Each test starts from
 * signInToOffers, which ends on the offers page. From there a test picks a coupon, or goes back
 * and orders from a store. Balances are checked both on the activity's customer right after
 * payment and after the offers page reads them again.
 */
package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import java.util.Arrays;
import org.junit.Test;

/**
 * The demo customer (demo@example.com, $4.75 loyalty cash) signs in through the Offers page's own
 * Login button and the sign-in page, which brings them back to the offers.
 */
public class LoyaltyOffersJobTest extends AppTestBase {

    /**
     * The steps go in this order: the Login button is only reached from the Offers page, and
     * signing in returns there.
     */
    private void signInToOffers() {
        start();
        clickText("Offers");
        clickText("Login");
        signIn("demo@example.com", "demo1234");
    }

    @Test
    public void aSignedInCustomerSeesTodaysCouponsAndNotAnExpiredOne() {
        signInToOffers();

        assertTrue(texts().containsAll(Arrays.asList(
                "$4.75 Loyalty Cash Available", "10% off your order", "Members: free lemonade")));
        // An expired coupon must not be listed even though others are.
        assertFalse(texts().contains("Winter plate special"));
    }

    @Test
    public void eachCouponShowsItsCode() {
        signInToOffers();

        assertTrue(texts().containsAll(Arrays.asList("TEN", "LEMON")));
    }

    @Test
    public void aCouponUnderItsMinimumPurchaseAppliesOnceTheCartReachesIt() {
        signInToOffers();
        clickRow("10% off your order");
        // Picking the coupon makes store 1 the current store before the order page opens.
        assertEquals(1, activity.currentStore.storeIdentifier);
        clickText("Place Order");

        addBowlAndLemonade();
        // $13.50 is under the coupon's $15 minimum: no discount
        assertEquals("$13.50", shown("textViewSubTotal"));

        // The beer row is near the end of the menu, so the list is scrolled to its last row before
        // clickRow looks for it.
        ListView menu = (ListView) activity.findViewById(id("listViewMenu"));
        menu.setSelection(menu.getCount() - 1);
        settle();
        // The beer adds $6.00 (from $13.50 to $19.50), which crosses the $15 minimum. $19.50 × 0.9
        // = $17.55.
        clickRow("Bottled Beer");
        // $19.50 less 10%
        assertEquals("$17.55", shown("textViewSubTotal"));
    }

    @Test
    public void anItemPaidWithPointsIsSentWithThePointsAndTheBalanceGoesDown() {
        signInToOffers();
        clickText("Back");
        openStore("Harbor Kitchen Wharf Street");
        addBowlAndLemonade();

        tapInRow("Lemonade", "imageViewLoyalty");
        // The points discount equals the Lemonade's $3.25, which leaves $4.75 − $3.25 = $1.50 of
        // loyalty cash.
        assertEquals(3.25, activity.computePointsDiscount(), 0.001);
        assertTrue(texts().containsAll(Arrays.asList("$0.00", "Loyalty Cash: $1.50")));
        // $13.50 less the $3.25 points gives $10.25. The remaining $0.85 of the $11.10 total is
        // tax on the discounted amount.
        assertEquals("$11.10", shown("textViewTotal"));

        checkOutForPickup();
        clickRow("Credit Card");
        fillCard("4111111111111111", "Alex Rivera", "5550100199");
        click(id("buttonPlaceOrder"));
        // The local balance drops to $1.50 as soon as the order is placed.
        assertEquals(1.50, activity.currentCustomer.currentLoyaltyPoints, 0.001);

        // The server's balance, read again by the offers page: $3.25 spent, 5% of the $11.10 paid earned
        clickText("Done");
        clickText("Offers");
        // The expected balance is 1.50 + 0.555 = 2.055. The 0.006 tolerance accepts the server
        // rounding it to 2.05 or 2.06.
        assertEquals(4.75 - 3.25 + 0.05 * 11.10, activity.currentCustomer.currentLoyaltyPoints, 0.006);
    }

    @Test
    public void anOrderPaidWhollyWithLoyaltyCashIsPlaced() {
        signInToOffers();
        clickText("Back");
        openStore("Harbor Kitchen Wharf Street");
        clickRow("Drinks");
        clickRow("Lemonade");
        tapInRow("Lemonade", "imageViewLoyalty");
        // A single Lemonade paid wholly by points leaves nothing to pay.
        assertEquals("$0.00", shown("textViewTotal"));
        checkOutForPickup();
        type(id("editTextCVV"), "123");
        click(id("buttonPlaceOrder"));

        // Exactly one ticket reaches the server, even though the order costs $0.00.
        assertEquals(1, server.tickets().size());
        assertNotNull(withText("Order Received"));
        // the server's balance, read again by the offers page: the Lemonade's $3.25 spent
        clickText("Done");
        clickText("Offers");
        // No cash was paid, so 5% earns nothing and only the $3.25 is taken off.
        assertEquals(4.75 - 3.25, activity.currentCustomer.currentLoyaltyPoints, 0.001);
    }
}

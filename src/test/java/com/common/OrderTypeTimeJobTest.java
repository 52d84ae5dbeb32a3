/*
 * Tests of the pages between the cart and payment: order type, delivery address, order time,
 * confirm and guest check-in. toDeliveryAddress puts an Iced Tea in store 1's cart and picks
 * Delivery. chooseLater sets both pickers from a Calendar and trims that Calendar to the minute,
 * so later assertions can compare it with what the app shows.
 */
package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import java.util.Calendar;
import org.junit.Test;

/** Order type, delivery address and order time, up to the confirm page. */
public class OrderTypeTimeJobTest extends AppTestBase {

    @Test
    public void deliveryLaterTodayShowsTypeTimeChargeAndTotalOnConfirm() {
        toDeliveryAddress();
        type(id("editTextName"), "Ann Lee");
        type(id("editTextPhone"), "5550100199");
        type(id("editTextStreet"), "12 Pier Road");
        type(id("editTextCity"), "Bayview");
        clickText("Next");
        clickText("Checkout");

        // Past the lead time (20 minutes); after 23:28 the store closes first, so tomorrow noon.
        Calendar when = Calendar.getInstance();
        int today = when.get(Calendar.DAY_OF_YEAR);
        when.add(Calendar.MINUTE, 30);
        // Example: at 23:40, adding 30 minutes gives 00:10 on the next day, so the day differs and
        // the tomorrow-noon branch is taken. Times from 23:59 on the same day also take it.
        if (when.get(Calendar.DAY_OF_YEAR) != today || when.get(Calendar.HOUR_OF_DAY) * 60 + when.get(Calendar.MINUTE) >= 23 * 60 + 59) {
            // The day is reset to today before one is added, because when may already have rolled
            // into tomorrow. Without the reset, the date would land two days out.
            when.set(Calendar.DAY_OF_YEAR, today);
            when.add(Calendar.DAY_OF_YEAR, 1);
            when.set(Calendar.HOUR_OF_DAY, 12);
            when.set(Calendar.MINUTE, 0);
        }
        clickText("Later");
        // chooseLater also zeroes when's seconds and milliseconds, so when holds exactly the
        // minute entered in the pickers.
        chooseLater(when);
        clickText("Checkout");
        assertNotNull(withText("Continue as Guest"));

        // Going back from the guest choice, then pressing Back, returns to the page whose
        // textViewOrder shows the order summary.
        activity.onBackPressed();
        clickText("Back");
        String receipt = ((TextView) activity.findViewById(id("textViewOrder"))).getText().toString();
        assertTrue(receipt, receipt.contains("\nDelivery\n" + AppUtils.formatLongDate(when.getTime()) + "\n"));
        // $6.69 less the $3.50 delivery charge leaves $3.19 for the Iced Tea and its tax.
        assertTrue(receipt, receipt.contains("Delivery: $3.50\nTotal: $6.69"));
    }

    @Test
    public void aTimeOutsideTheStoresHoursIsRefused() {
        start();
        openStore("Harbor Kitchen Hillside");
        // The store's state decides the route. If the order-time page already shows, the store is
        // closed now. Otherwise an item is ordered and Later is chosen after confirming.
        if (withText("When would you like your order?") == null) {
            // Open now: the order-time page comes after the order is confirmed.
            clickRow("Drinks");
            clickRow("Iced Tea");
            clickText("Next");
            clickText("Checkout");
            clickText("Later");
        }
        // 22:00 tomorrow is expected to fall outside Hillside's hours, whatever the time of day
        // the test runs.
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DAY_OF_YEAR, 1);
        when.set(Calendar.HOUR_OF_DAY, 22);
        when.set(Calendar.MINUTE, 0);
        chooseLater(when);
        click(id("buttonCheckout"));

        String message = alertMessage();
        assertTrue(message, message.startsWith("Store is closed"));
        // After the refusal the order-time page is still shown.
        assertNotNull(withText("When would you like your order?"));
    }

    @Test
    public void anEmptyDeliveryFieldIsRefused() {
        toDeliveryAddress();
        type(id("editTextName"), "Ann Lee");
        type(id("editTextPhone"), "5550100199");
        type(id("editTextCity"), "Bayview");
        clickText("Next");

        // The expected message is read from the string resource by name, so it follows the
        // resource's text.
        assertEquals(activity.getString(activity.getResources().getIdentifier("delivery_address_missing", "string", activity.getPackageName())),
                alertMessage());
        assertNotNull(withText("Delivery Address"));
    }

    @Test
    public void asSoonAsPossibleGoesThroughGuestCheckInToPayment() {
        start();
        openStore("Harbor Kitchen Wharf Street");
        clickRow("Drinks");
        clickRow("Iced Tea");
        checkOutForPickup();
        // Continue as Guest is clicked twice: first to open the guest fields, then to submit the
        // typed name and phone.
        clickText("Continue as Guest");
        type(id("editTextName"), "Ann");
        type(id("editTextPhoneNumber"), "5550100199");
        clickText("Continue as Guest");

        assertNotNull(withText("Select a payment method"));
    }

    private void toDeliveryAddress() {
        start();
        openStore("Harbor Kitchen Wharf Street");
        clickRow("Drinks");
        clickRow("Iced Tea");
        clickText("Next");
        clickText("Delivery");
    }

    private void chooseLater(Calendar when) {
        ((DatePicker) activity.findViewById(id("datePicker"))).updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        TimePicker time = (TimePicker) activity.findViewById(id("timePicker"));
        time.setHour(when.get(Calendar.HOUR_OF_DAY));
        time.setMinute(when.get(Calendar.MINUTE));
        when.set(Calendar.SECOND, 0);
        when.set(Calendar.MILLISECOND, 0);
    }
}

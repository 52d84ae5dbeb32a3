/*
 * Robolectric tests of the Locations page. They check that stores are listed nearest first from a
 * faked GPS fix, that a store's page shows its details and opens its menu, that a closed store
 * hides ordering, and that a far store asks for confirmation before the order. Tests that depend
 * on position call deviceAt before start().
 */
package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class LocationsJobTest extends AppTestBase {

    /**
     * Grants fine-location permission, then sets a GPS fix stamped with the current clock as the
     * shadow LocationManager's last known location.
     */
    private void deviceAt(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @Test
    public void listsTheStoresNearestFirst() {
        deviceAt(37.049, -122.079);
        start();
        clickText("Locations");

        List<String> shown = texts();
        int terminal = shown.indexOf("Harbor Kitchen Terminal B");
        int hillside = shown.indexOf("Harbor Kitchen Hillside");
        int wharf = shown.indexOf("Harbor Kitchen Wharf Street");
        // indexOf gives -1 for a missing name, so requiring terminal >= 0 and the strict chain
        // also proves the other two are present. The list itself is the failure message.
        assertTrue(shown.toString(), terminal >= 0 && terminal < hillside && hillside < wharf);
    }

    @Test
    public void aPickedStoreShowsItsAddressAndPhoneThenItsMenu() {
        start();
        clickText("Locations");
        clickRow("Harbor Kitchen Wharf Street");

        // The details depend on position: the second text on the store page holds both the address
        // and the phone.
        String details = texts().get(1);
        assertTrue(details, details.contains("12 Wharf Street") && details.contains("555-0101"));

        clickText("Place Order");
        assertTrue(texts().containsAll(Arrays.asList("My Order", "Breakfast", "Served until 11 am")));
    }

    @Test
    public void aClosedStoreSaysItTakesNoOrdersNow() {
        start();
        clickText("Locations");
        clickRow("Harbor Kitchen Terminal B");

        // The third text on the page carries the status, and the store's closed reason follows the
        // fixed prefix.
        String status = texts().get(2);
        assertTrue(status, status.startsWith("This location is not accepting online orders right now. Store is closed"));
        // withText returns null when no view shows the text, so this proves no Place Order control
        // is offered.
        assertNull(withText("Place Order"));
    }

    @Test
    public void aFarStoreAsksBeforeTheOrder() {
        deviceAt(38.0, -122.0);
        start();
        clickText("Locations");
        clickRow("Harbor Kitchen Wharf Street");
        clickText("Place Order");

        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The message is compared exactly, so the distance is expected to one decimal place.
        assertEquals("Harbor Kitchen Wharf Street is 69.4 miles away from your current location. Are you sure you want to place this order?",
                shadowOf(ask).getMessage().toString());
        // Confirming with the positive button should continue to the menu. settle() runs before
        // the texts are read.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(texts().contains("Breakfast"));
    }
}

/*
 * Tests of the cart on store 1's order page. buildCart adds a chicken plate with a Fries side and
 * a Lemonade. The tests then check the cart lines, the subtotal, tax and total, removing a line,
 * clearing the cart, and refusing to save a plate with no required side.
 */
package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import java.util.Arrays;
import org.junit.Test;

public class MenuCartJobTest extends AppTestBase {

    /** Store 1's order page with the chicken plate's options open. */
    private void openChickenPlate() {
        start();
        openStore("Harbor Kitchen Wharf Street");
        clickRow("Plates");
        clickRow("Grilled Chicken Plate");
    }

    /** A lemonade, and a chicken plate with fries as its side. */
    private void buildCart() {
        openChickenPlate();
        clickRow("Side");
        // The add icon in the Fries row selects that option, and Save puts the configured plate
        // into the cart.
        tapInRow("Fries", "imageViewAdd");
        clickText("Save");
        clickRow("Drinks");
        clickRow("Lemonade");
    }

    @Test
    public void twoItemsOneWithOptionsMakeTheCartLinesAndTotals() {
        buildCart();

        assertTrue(texts().containsAll(Arrays.asList(
                "Grilled Chicken Plate", "add Fries @$0.75", "$13.70", "Lemonade", "$3.25")));
        assertEquals("$16.95", shown("textViewSubTotal"));
        // The expected tax is taken from the menu's own rate, so this line does not pin the rate.
        // The $18.35 total implies $1.40 of tax on $16.95.
        assertEquals(String.format("$%.02f", 16.95 * activity.menuInfo.taxRate), shown("textViewTax"));
        assertEquals("$18.35", shown("textViewTotal"));
    }

    @Test
    public void removingALineChangesTheTotals() {
        buildCart();

        tapInRow("Lemonade", "imageViewDelete");

        assertEquals(1, ((ListView) activity.findViewById(id("listViewOrder"))).getCount());
        assertEquals("Grilled Chicken Plate", activity.cartItems.get(0).name);
        assertEquals("$13.70", shown("textViewSubTotal"));
        // With only the $13.70 plate left, $1.13 of tax gives the $14.83 total.
        assertEquals("$1.13", shown("textViewTax"));
        assertEquals("$14.83", shown("textViewTotal"));
    }

    @Test
    public void clearingTheOrderZeroesTheTotals() {
        buildCart();

        click(id("buttonOrderClear"));

        assertTrue(activity.cartItems.isEmpty());
        assertEquals("$0.00", shown("textViewTotal"));
    }

    @Test
    public void aRequiredOptionLeftOutIsRefused() {
        openChickenPlate();

        clickText("Save");

        assertEquals("Please select an option from the Side group", alertMessage());
        assertTrue(activity.cartItems.isEmpty());
        // After the refusal the options page stays open and nothing reaches the cart.
        assertTrue(texts().contains("Choose the options for this item"));
    }
}

/*
 * Starts the app and checks the home page's five entries, and that the Locations text is drawn in
 * opaque white (0xFFFFFFFF).
 */
package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void startsAtTheHomePageWithTheServersTitlesAndColours() {
        start();

        assertTrue(texts().containsAll(Arrays.asList("Offers", "About", "Locations", "Order Now", "My Orders")));
        assertEquals(0xFFFFFFFF, withText("Locations").getCurrentTextColor());
    }
}

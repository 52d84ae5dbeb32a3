/*
 * Tests the gift card list the app keeps. Cards are added on the Add Gift Card page, by typing or
 * from camera and scanner results passed in with handBack. start() then restarts the activity, so
 * the checks see only what the app saved. signInToGiftCards reaches the list after a sign-in, and
 * openGiftCards reaches it again from home after a restart. rowOf treats a number's TextView
 * parent as its row for the photo and delete views.
 */
package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import java.util.Arrays;
import org.junit.Test;

/**
 * Gift cards kept in the app: added on the gift card page from the device-to-device page (signed
 * in through the app's own sign-in page), listed, shown and deleted. The camera and the scanner
 * hand their results back through Robolectric's receiveResult.
 */
public class GiftCardJobTest extends AppTestBase {

    @Test
    public void twoCardsAreListedAfterARestartWithTheirPhoto() {
        signInToGiftCards();
        clickText("Add Gift Card");
        clickText("Camera");
        // A blank 60 by 30 bitmap under the data extra is handed back as the camera's photo.
        handBack(new Intent().putExtra("data", Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888)));
        clickText("Scan");
        // The scanner's result fills the card number before Add.
        handBack(new Intent().putExtra("SCAN_RESULT", "6006491234"));
        clickText("Add");
        addTyped("7777000011");

        start();
        openGiftCards();

        assertTrue(texts().containsAll(Arrays.asList("6006491234", "7777000011")));
        // Only the card added with the camera shows a photo; the typed card's image view is gone.
        assertEquals(View.VISIBLE, rowOf("6006491234").findViewById(id("imageViewGiftCard")).getVisibility());
        assertEquals(View.GONE, rowOf("7777000011").findViewById(id("imageViewGiftCard")).getVisibility());
        clickRow("6006491234");
        // Tapping a card opens its QR code view.
        assertTrue(activity.findViewById(id("imageViewGiftCardQRCode")).isShown());
    }

    @Test
    public void deletingOneCardLeavesTheOther() {
        signInToGiftCards();
        addTyped("1111222233");
        addTyped("4444555566");

        // Deletes by the row's own delete view, then restarts so the check reads the saved list.
        tap(rowOf("1111222233").findViewById(id("imageViewDelete")));
        start();
        openGiftCards();

        assertNull(withText("1111222233"));
        assertNotNull(withText("4444555566"));
    }

    @Test
    public void anEmptyCardNumberIsRefused() {
        signInToGiftCards();
        clickText("Add Gift Card");
        // Add with the number field left empty.
        clickText("Add");

        // The page stays on the Add form, and the app has no stored gift card list at all.
        assertNotNull(withText("Add a Gift Card"));
        assertNull(AppUtils.getGiftCards(activity));
    }

    private void signInToGiftCards() {
        signInThroughDeviceToStore();
        clickText("Gift Card");
    }

    private void openGiftCards() {
        click(id("imageViewDeviceToDevice"));
        clickText("Gift Card");
    }

    private void addTyped(String number) {
        // Gift Card is pressed before and after Add, so the helper starts from any page showing
        // that button and ends on the list.
        clickText("Gift Card");
        clickText("Add Gift Card");
        type(id("editTextGiftCardNumber"), number);
        clickText("Add");
        clickText("Gift Card");
    }

    private View rowOf(String number) {
        // Throws NullPointerException if no shown TextView has this number.
        return (View) withText(number).getParent();
    }
}

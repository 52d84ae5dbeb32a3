/*
 * Exercises the Device to Store page through the AppTestBase helpers. qrCode reads the bitmap in
 * imageViewQRCode and decodes it with ZXing's QRCodeReader. scan presses Scan Receipt and hands a
 * SCAN_RESULT back as the scanner's answer. points asks the payments server directly for the
 * balance of the customer holding activity.customerToken. The receipt tests first place a guest
 * order by card and only then sign the demo customer in. Their receipt number therefore comes from
 * the server's ticket list and is not yet the account's.
 */
package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.ImageView;
import app.checkout.model.PaymentGatewayClient;
import app.checkout.model.Receipt;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Device to store: the QR code shown to the store (loyalty id, or an alert carrying loyalty id,
 * card, receipt and gift card), and a scanned receipt claiming its points. The demo customer's
 * loyalty id is 5000001 (seed).
 */
public class DeviceToStoreJobTest extends AppTestBase {

    @Test
    public void theQrCodeHoldsTheLoyaltyId() throws Exception {
        signInThroughDeviceToStore();

        // With nothing picked, the code holds the bare loyalty id, without the alert: prefix.
        assertEquals("5000001", qrCode());
    }

    @Test
    public void sendingAReceiptWithCardAndGiftCardLeavesAnAlertForTheQrCode() throws Exception {
        // An order by card first, so a card profile and a Lemonade receipt exist to be picked;
        // Done returns to where Device to Store can be tapped.
        signInAndOrderByCard();
        clickText("Done");
        click(id("imageViewDeviceToDevice"));
        clickText("Payment");
        clickRow("New Credit Card");
        type(id("editTextCardNumber"), "4111111111111111");
        type(id("editTextName"), "Alex Rivera");
        type(id("editTextExp"), "12/30");
        type(id("editTextCVV"), "123");
        // Saves a second card on the Payment tab, which the page then treats as the selected
        // profile.
        clickText("Save Card");
        clickText("Gift Card");
        clickText("Add Gift Card");
        type(id("editTextGiftCardNumber"), "6006491234");
        clickText("Add");
        clickText("Receipt");
        // Picks the Lemonade receipt and then the gift card added above, so all four parts are set
        // before Send.
        clickRow("Lemonade");
        clickText("Gift Card");
        clickRow("6006491234");

        clickText("Send");

        // Each alert the server holds is an id and a field list; the QR code must read alert:
        // followed by that id.
        String[] alert = server.alerts().get(0);
        assertEquals("alert:" + alert[0], qrCode());
        List<String> fields = new ArrayList<String>();
        // The limit -1 keeps trailing empty fields, so an empty part still takes its place and the
        // order of parts holds.
        for (String field : alert[1].split(",", -1)) {
            fields.add(new String(Base64.decode(field, Base64.DEFAULT)));
        }
        // In order: loyalty id, selected profile id, the receipt line as the app writes it, gift
        // card number.
        assertEquals(Arrays.asList("5000001", activity.selectedProfile.id, "0@302,Lemonade,1,,", "6006491234"), fields);
    }

    @Test
    public void aScannedReceiptAddsItsPointsAndIsKept() {
        // A guest's order, $14.61: 5% of it is $0.73 in points.
        String receipt = placeGuestOrderByCard()[0];
        signInThroughDeviceToStore();
        clickText("Receipt");

        scan(receipt);

        // Compared within 0.001 because the balance comes back as a float.
        assertEquals(4.75f + 0.73f, points(), 0.001f);
        // After a restart the claimed receipt must still be first in the list, and its row joins
        // item names with a comma and a space.
        start();
        click(id("imageViewDeviceToDevice"));
        clickText("Receipt");
        HorizontalListView list = activity.findViewById(id("horizontalListViewReceipts"));
        assertEquals(receipt, ((Receipt) list.getAdapter().getItem(0)).receiptNumber);
        assertTrue(texts().contains("Veggie Bowl, Lemonade"));
    }

    /** The server refuses a second claim with the text the app takes as "already assigned". */
    @Test
    public void aReceiptScannedAgainAddsNothingAndIsNoError() {
        String receipt = placeGuestOrderByCard()[0];
        signInThroughDeviceToStore();
        clickText("Receipt");
        scan(receipt);
        // Clears the first scan's toast, so the toast read below can only come from the second
        // scan.
        ShadowToast.reset();

        scan(receipt);

        // The balance is unchanged, so the second claim added no points.
        assertEquals(4.75f + 0.73f, points(), 0.001f);
        // The server's refusal is shown as the same success toast.
        assertEquals("Loyalty points assigned.", ShadowToast.getTextOfLatestToast());
        // No "Assign points failed" alert after the scan's progress dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
    }

    /**
     * handBack answers the activity that Scan Receipt started for a result, then settles.
     */
    private void scan(String number) {
        clickText("Scan Receipt");
        handBack(new Intent().putExtra("SCAN_RESULT", number));
    }

    private String qrCode() throws Exception {
        // Expects a BitmapDrawable in the image view; any other drawable fails the cast.
        Bitmap b = ((BitmapDrawable) ((ImageView) activity.findViewById(id("imageViewQRCode"))).getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        // Reads the pixels row by row into one ARGB array, with the width as stride, for
        // RGBLuminanceSource to turn into brightness.
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels);
        // decode throws if no QR code is found, which fails the test rather than returning empty
        // text.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private float points() {
        // A client separate from the app's screens, so the points are the ones the server holds;
        // customerToken must already be set by a sign-in.
        PaymentGatewayClient client = new PaymentGatewayClient();
        client.setUrl(AppUtils.getPaymentsUrl());
        return client.getCustomerProfile(AppUtils.getAppName(activity), AppUtils.generateAppKey(), activity.customerToken, null).customer.currentLoyaltyPoints;
    }
}

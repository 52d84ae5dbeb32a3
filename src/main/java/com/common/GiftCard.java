package com.common;

import android.graphics.Bitmap;

/**
 * A gift card kept on the device. imageId is its row in the giftCards table, 0 or -1 before it is
 * saved.
 */
public class GiftCard {
    public long imageId;
    public String cardNumber;
    public Bitmap image;
}

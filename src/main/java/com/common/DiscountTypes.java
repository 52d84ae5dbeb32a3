/*
 * Names the discount type strings that CartItem.getTotalPrice compares, using equals, against a
 * cart item's discountType.
 */
package com.common;

/**
 *
 * define strings used to indicate types of discounts
 *
 *
 */
public class DiscountTypes {
    public static String discountNone = "DiscountNone";
    public static String discountPercentage = "DiscountPercentage";
    public static String discountDiscount = "DiscountDiscount";
    public static String discountAdjustedPrice = "DiscountAdjustedPrice";

    public static String loyaltyRedemption = "Loyalty Redemption";
}

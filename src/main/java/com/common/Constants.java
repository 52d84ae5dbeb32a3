/*
 * Compile-time string constants, inlined into their users, so a change needs those classes
 * rebuilt.
 */
package com.common;

/**
 * Values of Order.taxMode.
 */
public class Constants {
    public static final String TAX_INCLUDED = "TaxIncluded";
    public static final String TAX_EXCLUDED = "TaxExcluded";
    public static final String TAX_FIXED = "TaxFixed";
}

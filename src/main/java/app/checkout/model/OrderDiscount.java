/*
 * Converts an order-level discount between named values and seven numbered slots. The constructor
 * that takes a k copies each named value into a field when present. a(int) and a(int, Hashtable,
 * j) expose the same fields under indexes 0 to 6, with matching names. s1() returns seven to bound
 * that index range.
 */
package app.checkout.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;
import java.util.Hashtable;

public class OrderDiscount implements g {
    /**
     * Parsed like the other ints: text from an l value through Integer.parseInt, or a cast from a
     * Number.
     */
    public int order;
    public int couponId;
    public String discountCode;
    public float discountValue;
    public String couponName;
    public String discountNote;
    public String discountData;

    /**
     * All fields keep Java defaults: 0, 0.0f or null.
     */
    public OrderDiscount() {}


    /**
     * A null container leaves defaults. Each key is read independently, so a missing or null value
     * affects only its own field.
     */
    public OrderDiscount(k properties)
    {
        if (properties == null)
            return;

        String  s;
        Object  property;

        // Exact class l is parsed from its text, so "3" gives 3. Non-numeric text throws
        // NumberFormatException and aborts construction.
        if (properties.d("order")) {
            property = properties.c("order");
            if (property!=null) {
                if (property.getClass().equals(l.class))
                    order = Integer.parseInt(property.toString());
                else if (property instanceof Number)
                    order = (int) property;
            }
        }

        if (properties.d("couponId")) {
            property = properties.c("couponId");
            if (property!=null) {
                if (property.getClass().equals(l.class))
                    couponId = Integer.parseInt(property.toString());
                else if (property instanceof Number)
                    couponId = (int) property;
            }
        }

        if (properties.d("discountCode")) {
            property = properties.c("discountCode");
            if (property!=null) {
                if (property.getClass().equals(l.class)) {
                    s = property.toString();
                    discountCode = s;
                } else if (property instanceof String) {
                    s = (String) property;
                    discountCode = s;
                }
            }
        }

        // Text "10.5" gives 10.5f, and a Number is narrowed with floatValue.
        if (properties.d("discountValue")) {
            property = properties.c("discountValue");
            if (property!=null) {
                if (property.getClass().equals(l.class))
                    discountValue = Float.parseFloat(property.toString());
                else if (property instanceof Number)
                    discountValue = ((Number) property).floatValue();
            }
        }

        if (properties.d("couponName")) {
            property = properties.c("couponName");
            if (property!=null) {
                if (property.getClass().equals(l.class)) {
                    s = property.toString();
                    couponName = s;
                } else if (property instanceof String) {
                    s = (String) property;
                    couponName = s;
                }
            }
        }

        if (properties.d("discountNote")) {
            property = properties.c("discountNote");
            if (property!=null) {
                if (property.getClass().equals(l.class)) {
                    s = property.toString();
                    discountNote = s;
                } else if (property instanceof String) {
                    s = (String) property;
                    discountNote = s;
                }
            }
        }

        // discountData is copied as text only. Nothing here parses its contents.
        if (properties.d("discountData")) {
            property = properties.c("discountData");
            if (property!=null) {
                if (property.getClass().equals(l.class)) {
                    s = property.toString();
                    discountData = s;
                } else if (property instanceof String) {
                    s = (String) property;
                    discountData = s;
                }
            }
        }

    }

    /**
     * Index order (order, couponId, discountCode, discountValue, couponName, discountNote,
     * discountData) follows the field declarations. Any other index returns null.
     */
    @Override
    public Object a(int i) {
        switch (i)
        {
            case 0:
                return order;
            case 1:
                return couponId;
            case 2:
                return discountCode;
            case 3:
                return discountValue;
            case 4:
                return couponName;
            case 5:
                return discountNote;
            case 6:
                return discountData;

        }
        return null;
    }

    @Override
    public void a(int i, Object o) {

    }

    /**
     * Ints take j.l, Strings take j.k and the float takes Float.class. An unmatched index leaves
     * propertyInfo untouched.
     */
    @Override
    public void a(int i, Hashtable hashtable, j propertyInfo) {
        switch (i)
        {
            case 0:
                propertyInfo.g = j.l;
                propertyInfo.c = "order";
                break;
            case 1:
                propertyInfo.g = j.l;
                propertyInfo.c = "couponId";
                break;
            case 2:
                propertyInfo.g = j.k;
                propertyInfo.c = "discountCode";
                break;
            case 3:
                propertyInfo.g = Float.class;
                propertyInfo.c = "discountValue";
                break;
            case 4:
                propertyInfo.g = j.k;
                propertyInfo.c = "couponName";
                break;
            case 5:
                propertyInfo.g = j.k;
                propertyInfo.c = "discountNote";
                break;
            case 6:
                propertyInfo.g = j.k;
                propertyInfo.c = "discountData";
                break;
        }
    }

    /**
     * Matches the seven cases 0 to 6.
     */
    @Override
    public int s1() {
        return 7;
    }
}

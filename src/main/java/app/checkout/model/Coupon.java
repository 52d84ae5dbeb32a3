/*
 * Carries one coupon's identifiers, discount code and value, price, item name and modifier count.
 * It has no k constructor, so it is built by assigning the public fields directly. The indexed
 * getter and the descriptor method share the order 0 to 6, and s1 reports 7.
 */
package app.checkout.model;

import c.b.e.g;
import c.b.e.j;

import java.util.Hashtable;

/**
 * Coupon info.
 */
public class Coupon implements g {

    public int modifierId;
    public int couponId;
    public String discountCode;
    public float discountValue;
    public float price;
    public String itemName;
    public int modifierCount;

    @Override
    public Object a(int i) {
        // The int fields come back boxed as Integer and the float fields as Float; any index
        // outside 0 to 6 yields null.
        switch (i) {
            case 0:
                return modifierId;
            case 1:
                return couponId;
            case 2:
                return discountCode;
            case 3:
                return discountValue;
            case 4:
                return price;
            case 5:
                return itemName;
            case 6:
                return modifierCount;
            default:
                return null;
        }
    }

    @Override
    public void a(int index, Object value) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void a(int i, Hashtable hashtable, j info) {
        // The three int fields are tagged j.l, the two floats Float.class and the two strings j.k.
        switch (i) {
            case 0:
                info.c = "modifierId";
                info.g = j.l;
                break;
            case 1:
                info.c = "couponId";
                info.g = j.l;
                break;
            case 2:
                info.c = "discountCode";
                info.g = j.k;
                break;
            case 3:
                info.c = "discountValue";
                info.g = Float.class;
                break;
            case 4:
                info.c = "price";
                info.g = Float.class;
                break;
            // Index 5 is described under the key "name", not "itemName", so the key reported for
            // itemName differs from its field name.
            case 5:
                info.c = "name";
                info.g = j.k;
                break;
            case 6:
                info.c = "modifierCount";
                info.g = j.l;
                break;
            default:
                break;
        }
    }

    @Override
    public int s1() {
        return 7;
    }
}

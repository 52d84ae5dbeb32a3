/*
 * Exposes an order line's thirteen fields by index for the g contract, with no constructor that
 * reads a k. Instances are filled by assigning the public fields directly. a(int) returns each
 * field, a(int, Hashtable, j) names it and tags its type, and s1() bounds the indexes at 13.
 */
package app.checkout.model;

import c.b.e.g;
import c.b.e.j;
import java.util.Hashtable;

public class OrderItem implements g {
    public int itemId;
    /**
     * quantity and itemCount are floats, so fractional amounts such as 1.5 can be held.
     */
    public float quantity;
    public float itemCount;
    public float price;
    public float taxRate;
    public String redemptionCode;
    public String  discountCode;
    public float discountValue;
    public int couponId;
    public boolean printed;
    /**
     * These three references are returned as they are by a(int) and tagged j.o. They are null
     * until assigned.
     */
    public KeyValueList data;
    public EntryModifierList addedModifiers;
    public EntryModifierList removedModifiers;

    /**
     * Primitives come back boxed, and the three list fields come back as their references. An
     * index outside 0 to 12 returns null.
     */
    @Override
    public Object a(int i) {
        switch (i)
        {
            case 0:
                return itemId;
            case 1:
                return quantity;
            case 2:
                return itemCount;
            case 3:
                return price;
            case 4:
                return taxRate;
            case 5:
                return redemptionCode;
            case 6:
                return discountCode;
            case 7:
                return discountValue;
            case 8:
                return couponId;
            case 9:
                return printed;
            case 10:
                return data;
            case 11:
                return addedModifiers;
            case 12:
                return removedModifiers;

        }
        return null;
    }

    @Override
    public void a(int i, Object o) {

    }

    /**
     * The marker follows the field type: j.l for ints, j.k for Strings, Float.class for floats,
     * j.n for printed and j.o for the three list fields.
     */
    @Override
    public void a(int i, Hashtable hashtable, j propertyInfo) {
        switch (i)
        {
            case 0:
                propertyInfo.g = j.l;
                propertyInfo.c = "itemId";
                break;
            case 1:
                propertyInfo.g = Float.class;
                propertyInfo.c = "quantity";
                break;
            case 2:
                propertyInfo.g = Float.class;
                propertyInfo.c = "itemCount";
                break;
            case 3:
                propertyInfo.g = Float.class;
                propertyInfo.c = "price";
                break;
            case 4:
                propertyInfo.g = Float.class;
                propertyInfo.c = "taxRate";
                break;
            case 5:
                propertyInfo.g = j.k;
                propertyInfo.c = "redemptionCode";
                break;
            case 6:
                propertyInfo.g = j.k;
                propertyInfo.c = "discountCode";
                break;
            case 7:
                propertyInfo.g = Float.class;
                propertyInfo.c = "discountValue";
                break;
            case 8:
                propertyInfo.g = j.l;
                propertyInfo.c = "couponId";
                break;
            case 9:
                propertyInfo.g = j.n;
                propertyInfo.c = "printed";
                break;
            case 10:
                propertyInfo.g = j.o;
                propertyInfo.c = "data";
                break;
            case 11:
                propertyInfo.g = j.o;
                propertyInfo.c = "addedModifiers";
                break;
            case 12:
                propertyInfo.g = j.o;
                propertyInfo.c = "removedModifiers";
                break;
        }
    }

    /**
     * Must equal the thirteen cases 0 to 12.
     */
    @Override
    public int s1() {
        return 13;
    }
}

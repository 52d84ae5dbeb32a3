/*
 * Holds one receipt line, with its item, amounts, coupon and discount details, added and removed
 * modifiers and refund flag, and exposes all thirteen values by position through the g methods.
 * The k constructor fills each field by name from srcPS. It parses l text into int, float or
 * boolean, and passes nested k values to ReceiptModifierList, which turns each k child into an
 * ItemModifier. a(int) and the three-argument a must agree position by position so that each value
 * is written under its own name.
 */
package app.checkout.model;

import java.util.Hashtable;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

/**
 * One line of a receipt read from a SOAP reply. Indexes 0 to 12 must stay in the same order in
 * a(int) and a(int, Hashtable, j), and s1() must return 13.
 */
public class ReceiptEntry implements g{
    public int itemId;
    public String itemName;
    public float quantity;
    public float itemCount;
    public float price;
    public float taxRate;
    public int couponId;
    public String couponName;
    public String discountCode;
    public float discountValue;
    public ReceiptModifierList addedModifiers;
    public ReceiptModifierList removedModifiers;
    public boolean entryRefunded;

    public ReceiptEntry() {

    }

    /**
     * A null srcPS leaves all fields at their defaults: 0 for numbers, null for strings and lists,
     * and false for entryRefunded. A field whose name makes srcPS.d return false keeps its default
     * as well, so an absent price reads as 0.
     */
    public ReceiptEntry(k srcPS) {
        if (srcPS == null)
            return;

        if (srcPS.d("itemId")) {

            Object obj = srcPS.c("itemId");
            if (obj != null && obj.getClass().equals(l.class)) {
                // Integer.parseInt takes only whole-number text. "7" gives 7, but "7.0" or an
                // empty string throws NumberFormatException out of the constructor.
                itemId = Integer.parseInt(((l)obj).toString());
            } else if (obj != null && obj instanceof Number){
                itemId = (Integer)obj;
            }
        }
        if (srcPS.d("itemName")) {

            Object obj = srcPS.c("itemName");
            if (obj != null && obj.getClass().equals(l.class)) {
                itemName = ((l)obj).toString();
            } else if (obj != null && obj instanceof String){
                itemName = (String)obj;
            }
        }
        if (srcPS.d("quantity")) {

            Object obj = srcPS.c("quantity");
            if (obj != null && obj.getClass().equals(l.class)) {
                // Text such as "1.5" parses to 1.5f, and non-numeric text throws
                // NumberFormatException. A Number of any subtype is converted with floatValue().
                quantity = Float.parseFloat(((l)obj).toString());
            } else if (obj != null && obj instanceof Number){
                quantity = ((Number)obj).floatValue();
            }
        }
        if (srcPS.d("itemCount")) {

            Object obj = srcPS.c("itemCount");
            if (obj != null && obj.getClass().equals(l.class)) {
                itemCount = Float.parseFloat(((l)obj).toString());
            } else if (obj != null && obj instanceof Number){
                itemCount = ((Number)obj).floatValue();
            }
        }
        if (srcPS.d("price")) {

            Object obj = srcPS.c("price");
            if (obj != null && obj.getClass().equals(l.class)) {
                price = Float.parseFloat(((l)obj).toString());
            } else if (obj != null && obj instanceof Number){
                price = ((Number)obj).floatValue();
            }
        }
        if (srcPS.d("taxRate")) {

            Object obj = srcPS.c("taxRate");
            if (obj != null && obj.getClass().equals(l.class)) {
                // The rate is stored as given and nothing here scales it, so "0.19" stays 0.19f
                // and "19" stays 19f.
                taxRate = Float.parseFloat(((l)obj).toString());
            } else if (obj != null && obj instanceof Number){
                taxRate = ((Number)obj).floatValue();
            }
        }
        if (srcPS.d("couponId")) {

            Object obj = srcPS.c("couponId");
            if (obj != null && obj.getClass().equals(l.class)) {
                couponId = Integer.parseInt(((l)obj).toString());
            } else if (obj != null && obj instanceof Number){
                couponId = (Integer)obj;
            }
        }
        if (srcPS.d("couponName")) {

            Object obj = srcPS.c("couponName");
            if (obj != null && obj.getClass().equals(l.class)) {
                couponName = ((l)obj).toString();
            } else if (obj != null && obj instanceof String){
                couponName = (String)obj;
            }
        }
        if (srcPS.d("discountCode")) {

            Object obj = srcPS.c("discountCode");
            if (obj != null && obj.getClass().equals(l.class)) {
                discountCode = ((l)obj).toString();
            } else if (obj != null && obj instanceof String){
                discountCode = (String)obj;
            }
        }

        if (srcPS.d("discountValue")) {

            Object obj = srcPS.c("discountValue");
            if (obj != null && obj.getClass().equals(l.class)) {
                discountValue = Float.parseFloat(((l)obj).toString());
            } else if (obj != null && obj instanceof Number){
                discountValue = ((Number)obj).floatValue();
            }
        }
        if (srcPS.d("addedModifiers")) {
            // The value must be a k or null. A null value gives an empty list, not a null
            // field.
            k ps = (k)srcPS.c("addedModifiers");
            addedModifiers = new ReceiptModifierList(ps);
        }
        if (srcPS.d("removedModifiers")) {
            k ps = (k)srcPS.c("removedModifiers");
            // Follows the same rule as addedModifiers. The two lists are built separately from
            // their own entries, so a modifier present in both entries appears in both lists.
            removedModifiers = new ReceiptModifierList(ps);
        }
        if (srcPS.d("entryRefunded")) {
            Object obj = srcPS.c("entryRefunded");
            if (obj != null && obj.getClass().equals(l.class)) {
                // Only "true" in any letter case sets the flag, so "1" or "yes" leave it false.
                entryRefunded = Boolean.parseBoolean(((l)obj).toString());
            } else if (obj != null && obj instanceof Boolean){
                entryRefunded = ((Boolean)obj);
            }
        }
    }

    @Override
    public Object a(int index) {
        // Numeric and flag fields come back boxed, so position 0 returns an Integer and position 2
        // a Float. An index outside 0 to 12 returns null.
        switch(index)
        {
            case 0:
                return itemId;
            case 1:
                return itemName;
            case 2:
                return quantity;
            case 3:
                return itemCount;
            case 4:
                return price;
            case 5:
                return taxRate;
            case 6:
                return couponId;
            case 7:
                return couponName;
            case 8:
                return discountCode;
            case 9:
                return discountValue;
            case 10:
                return addedModifiers;
            case 11:
                return removedModifiers;
            case 12:
                return entryRefunded;
        }
        return null;
    }

    @Override
    public int s1() {
        // This must match the 13 cases in each switch, or walkers will stop early or hit positions
        // that return null.
        return 13;
    }

    @Override
    public void a(int index, Hashtable properties,
                                j info) {
        // Each case writes the field name to info.c and a matching value to info.g. The float
        // fields at positions 2, 3, 4, 5 and 9 report Float.class, and the two modifier lists
        // report j.o. An index outside 0 to 12 leaves info unchanged.
        switch(index)
        {
            case 0:
                info.c = "itemId";
                info.g = j.l;
                break;
            case 1:
                info.c = "itemName";
                info.g = j.k;
                break;
            case 2:
                info.c = "quantity";
                info.g = Float.class;
                break;
            case 3:
                info.c = "itemCount";
                info.g = Float.class;
                break;
            case 4:
                info.c = "price";
                info.g = Float.class;
                break;
            case 5:
                info.c = "taxRate";
                info.g = Float.class;
                break;
            case 6:
                info.c = "couponId";
                info.g = j.l;
                break;
            case 7:
                info.c = "couponName";
                info.g = j.k;
                break;
            case 8:
                info.c = "discountCode";
                info.g = j.k;
                break;
            case 9:
                info.c = "discountValue";
                info.g = Float.class;
                break;
            case 10:
                info.c = "addedModifiers";
                info.g = j.o;
                break;
            case 11:
                info.c = "removedModifiers";
                info.g = j.o;
                break;
            case 12:
                info.c = "entryRefunded";
                info.g = j.n;
                break;
        }
    }

    @Override
    public void a(int index, Object value) {
    }

}

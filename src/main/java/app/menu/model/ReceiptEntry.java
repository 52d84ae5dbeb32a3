/*
 * Holds one receipt line read key by key from a source k. Each key is tested with d before its
 * value is fetched with c, text of exact class l is parsed, and the two modifier keys become
 * ModifierList objects. Both a(int) methods expose the fields by index, while a(int, Object) drops
 * writes.
 */
package app.menu.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

import java.util.Hashtable;

/**
 * One "ReceiptEntryForMobileApp" of a GetReceiptForMobileApp reply. Indexes 0 to 4 are itemId,
 * itemName, quantity, addedModifiers and removedModifiers in both a(int) methods; s1 returns 5.
 */
public class ReceiptEntry implements g {
    public int itemId;
    public String itemName;
    public float quantity;
    public ModifierList addedModifiers;
    public ModifierList removedModifiers;

    /**
     * Missing keys leave the defaults: 0, null text and null lists.
     */
    public ReceiptEntry(k source) {
        if (source == null)
            return;

        if (source.d("itemId")) {
            Object obj = source.c("itemId");
            // Text of exact class l is parsed with parseInt; otherwise a Number value is cast to
            // Integer.
            if (obj != null && obj.getClass().equals(l.class))
                this.itemId = Integer.parseInt(((l) obj).toString());
            else if (obj != null && obj instanceof Number)
                this.itemId = (Integer) obj;
        }
        if (source.d("itemName")) {
            Object obj = source.c("itemName");
            if (obj != null && obj.getClass().equals(l.class))
                this.itemName = ((l) obj).toString();
            else if (obj != null && obj instanceof String)
                this.itemName = (String) obj;
        }
        if (source.d("quantity")) {
            Object obj = source.c("quantity");
            // "1.5" parses to 1.5f. A Number gives its floatValue, so an Integer 2 becomes 2.0f.
            if (obj != null && obj.getClass().equals(l.class))
                this.quantity = Float.parseFloat(((l) obj).toString());
            else if (obj != null && obj instanceof Number)
                this.quantity = ((Number) obj).floatValue();
        }
        if (source.d("addedModifiers")) {
            // When the key is present, its value is cast to k and passed on whatever it holds; an
            // absent key leaves the list null.
            this.addedModifiers = new ModifierList((k) source.c("addedModifiers"));
        }
        if (source.d("removedModifiers")) {
            this.removedModifiers = new ModifierList((k) source.c("removedModifiers"));
        }
    }

    @Override
    public Object a(int i) {
        switch (i) {
            case 0:
                return itemId;
            case 1:
                return itemName;
            case 2:
                return quantity;
            case 3:
                return addedModifiers;
            case 4:
                return removedModifiers;
            // Any index outside 0 to 4 returns null.
            default:
                return null;
        }
    }

    @Override
    public void a(int i, Object obj) {
    }

    @Override
    public void a(int i, Hashtable hashtable, j propertyInfo) {
        // An index outside 0 to 4 leaves propertyInfo unchanged.
        switch (i) {
            case 0:
                propertyInfo.g = j.l;
                propertyInfo.c = "itemId";
                break;
            case 1:
                propertyInfo.g = j.k;
                propertyInfo.c = "itemName";
                break;
            case 2:
                // quantity reports Float.class as its type, where the other slots use the j
                // constants.
                propertyInfo.g = Float.class;
                propertyInfo.c = "quantity";
                break;
            case 3:
                propertyInfo.g = j.o;
                propertyInfo.c = "addedModifiers";
                break;
            case 4:
                propertyInfo.g = j.o;
                propertyInfo.c = "removedModifiers";
                break;
        }
    }

    @Override
    public int s1() {
        return 5;
    }
}

/*
 * Pairs an item id with a float quantity, read from a k holder under the keys "itemId" and
 * "quantity" and exposed as indices 0 and 1, with s1 reporting 2.
 */
package app.checkout.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

import java.util.Hashtable;

/**
 * Class representing a line item.
 */
public class LineItem implements g {

    public int itemId;
    public float quantity;

    public LineItem() {
    }

    public LineItem(k ps) {
        // A null holder leaves both fields at 0, and a missing key leaves that one field at 0.
        if (ps == null) return;
        if (ps.d("itemId")) {
            Object obj = ps.c("itemId");
            if (obj != null && obj.getClass().equals(l.class)) {
                // Text from an l value must be a plain integer: "12" gives 12, but "12.0" throws
                // NumberFormatException, while a Number such as 12.7 is truncated by intValue to
                // 12.
                itemId = Integer.parseInt(((l) obj).toString());
            } else if (obj != null && obj instanceof Number) {
                itemId = ((Number) obj).intValue();
            }
        }
        if (ps.d("quantity")) {
            Object obj = ps.c("quantity");
            if (obj != null && obj.getClass().equals(l.class)) {
                // Text such as "1.5" becomes 1.5f, so fractional quantities are kept.
                quantity = Float.parseFloat(((l) obj).toString());
            } else if (obj != null && obj instanceof Number) {
                quantity = ((Number) obj).floatValue();
            }
        }
    }

    @Override
    public Object a(int i) {
        switch (i) {
            case 0:
                return itemId;
            case 1:
                return quantity;
            default:
                return null;
        }
    }

    @Override
    public void a(int i, Object o) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void a(int i, Hashtable properties, j info) {
        // itemId is tagged j.l and quantity Float.class, in the same index order as the getter.
        switch (i) {
            case 0:
                info.c = "itemId";
                info.g = j.l;
                break;
            case 1:
                info.c = "quantity";
                info.g = Float.class;
                break;
            default:
                break;
        }
    }

    @Override
    public int s1() {
        return 2;
    }
}

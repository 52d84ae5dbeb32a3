/*
 * Holds the ItemModifier objects built from the children of a k and exposes them by position
 * through the g methods. The k constructor walks positions 0 to srcPS.s1() - 1. The three-argument
 * a gives every position the same name, "ReceiptEntryModifier", and ItemModifier.class.
 */
package app.checkout.model;

import java.util.Hashtable;
import java.util.Vector;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;

public class ReceiptModifierList extends Vector<ItemModifier> implements g {

    public ReceiptModifierList() {

    }

    /**
     * A null srcPS gives an empty list rather than an exception.
     */
    public ReceiptModifierList(k srcPS) {
        if (srcPS == null)
            return;

        if (srcPS != null) {
            int count = srcPS.s1();
            for (int n=0;n<count;n++) {
                Object obj = srcPS.a(n);
                // Only child k entries become ItemModifier, and primitive entries are
                // dropped. Positions in this list can differ from the source positions.
                if (obj != null && obj.getClass().equals(k.class)) {
                    k ps = (k)srcPS.a(n);
                    add(new ItemModifier(ps));
                }
            }
        }
    }



    @Override
    public Object a(int index) {
        // Vector.get throws ArrayIndexOutOfBoundsException for an index outside 0 to size() - 1,
        // unlike the model classes, which return null.
        return get(index);
    }

    @Override
    public int s1() {
        return size();
    }

    @Override
    public void a(int index, Hashtable properties,
                                j info) {
        info.c = "ReceiptEntryModifier";
        info.g = ItemModifier.class;

    }

    @Override
    public void a(int index, Object value) {

    }
}

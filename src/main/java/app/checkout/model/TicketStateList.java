/*
 * Collects the text of each l child of a k into a list of strings. Every element is reported as
 * "String" with String.class. Other children, including nested k, are skipped, and a null srcPS
 * gives an empty list.
 */
package app.checkout.model;

import java.util.Hashtable;
import java.util.Vector;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

public class TicketStateList extends Vector<String> implements g {

    public TicketStateList(k srcPS) {
        if (srcPS == null)
            return;

        if (srcPS != null) {
            int count = srcPS.s1();
            for (int n=0;n<count;n++) {
                Object obj = srcPS.a(n);
                // A subclass of l is skipped too, because the class must match exactly.
                if (obj != null && obj.getClass().equals(l.class)) {
                    add(((l)srcPS.a(n)).toString());
                }
            }
        }
    }



    @Override
    public Object a(int index) {
        return get(index);
    }

    @Override
    public int s1() {
        return size();
    }

    @Override
    public void a(int index, Hashtable properties,
                                j info) {
        info.c = "String";
        info.g = String.class;

    }

    @Override
    public void a(int index, Object value) {

    }
}

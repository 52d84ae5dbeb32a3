/*
 * Turns a k into a Vector of strings by reading its children by index. It exposes those strings
 * back through the indexed a method, and s1 reports the list size.
 */
package app.tickets;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

import java.util.Hashtable;
import java.util.Vector;

public class TicketStateList extends Vector<String> implements g {
    @Override
    public int s1() {
        return size();
    }

    /**
     * Only children whose class is exactly l are kept, via toString; nulls and other types are
     * dropped, so the list can be shorter than propertySet.s1(). A null propertySet gives an empty
     * list.
     */
    public TicketStateList(k propertySet) {
        if (propertySet == null) {
            return;
        }
        if (propertySet != null) {
            int propertyCount = propertySet.s1();
            for (int i = 0; i < propertyCount; i++) {
                Object property = propertySet.a(i);
                if (property != null && property.getClass().equals(l.class)) {
                    add(((l) propertySet.a(i)).toString());
                }
            }
        }
    }

    @Override
    public Object a(int i) {
        // Vector.get throws ArrayIndexOutOfBoundsException for an index outside 0 to size()-1.
        return get(i);
    }

    @Override
    public void a(int i, Object obj) {
    }

    @Override
    public void a(int i, Hashtable hashtable, j propertyInfo) {
        propertyInfo.c = "String";
        propertyInfo.g = String.class;
    }
}

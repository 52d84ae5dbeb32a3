/*
 * Decodes a k node of tare entries into a Vector of TareInfo and exposes each element by position
 * under the wire name "Tare". With no no-argument constructor, it is created only from a node, and
 * a null node gives an empty list.
 */
package app.menu.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;

import java.util.Hashtable;
import java.util.Vector;

public class TareList extends Vector<TareInfo> implements g {

    public TareList(k source) {
        if(source == null)
            return;

        if(source != null) {
            int length = source.s1();
            for(int i = 0; i < length; i++) {
                Object obj = source.a(i);
                // Entries that are null or not exactly of class k are skipped, so the result can
                // be shorter than source.s1().
                if(obj == null || !obj.getClass().equals(k.class))
                    continue;
                k inner = (k) source.a(i);
                TareInfo objectType = new TareInfo(inner);
                this.add(objectType);
            }
        }
    }

    @Override
    public Object a(int i) {
        return get(i);
    }

    @Override
    public void a(int i, Object obj) {

    }

    @Override
    public void a(int i, Hashtable hashtable, j propertyInfo) {
        propertyInfo.c = "Tare";
        propertyInfo.g = TareInfo.class;
    }

    /**
     * Reports the count of decoded entries, which bounds the indexes accepted by a(int).
     */
    @Override
    public int s1() {

        return size();
    }
}

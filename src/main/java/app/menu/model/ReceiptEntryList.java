/*
 * Decodes a k node holding receipt entries into a Vector of ReceiptEntry and exposes it by
 * position for serialization. Each element is described with the wire name
 * "ReceiptEntryForMobileApp". A null source gives an empty list.
 */
package app.menu.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;

import java.util.Hashtable;
import java.util.Vector;

public class ReceiptEntryList extends Vector<ReceiptEntry> implements g {

    public ReceiptEntryList(k source) {
        if(source == null)
            return;

        if(source != null) {
            int length = source.s1();
            for(int i = 0; i < length; i++) {
                Object obj = source.a(i);
                // Only entries whose class is exactly k are kept, so nulls, text values and
                // subclasses of k are silently skipped.
                if(obj == null || !obj.getClass().equals(k.class))
                    continue;
                k inner = (k) source.a(i);
                ReceiptEntry objectType = new ReceiptEntry(inner);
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

    /**
     * The same name and type are set for every index, because all elements share one shape.
     */
    @Override
    public void a(int i, Hashtable hashtable, j propertyInfo) {
        propertyInfo.c = "ReceiptEntryForMobileApp";
        propertyInfo.g = ReceiptEntry.class;
    }

    @Override
    public int s1() {

        return size();
    }
}

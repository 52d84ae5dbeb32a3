/*
 * Decodes a k node of store hour entries into a Vector of StoreHours. It exposes them by position,
 * describing each under the wire name "StoreHours".
 */
package app.menu.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;

import java.util.Hashtable;
import java.util.Vector;

public class StoreHoursList extends Vector<StoreHours> implements g {


    /**
     * The no-argument constructor lets OrderConfig fill the list item by item when reading a
     * Parcel.
     */
    public StoreHoursList() {
    }

    public StoreHoursList(k source) {
        if(source == null)
            return;

        if(source != null) {
            int length = source.s1();
            for(int i = 0; i < length; i++) {
                Object obj = source.a(i);
                // The check is exact class equality, not instanceof, so a subclass of k is dropped
                // just as a null entry is.
                if(obj == null || !obj.getClass().equals(k.class))
                    continue;
                k inner = (k) source.a(i);
                StoreHours objectType = new StoreHours(inner);
                this.add(objectType);
            }
        }
    }

    /**
     * Delegates to Vector.get, which throws ArrayIndexOutOfBoundsException for an index outside 0
     * to size minus 1.
     */
    @Override
    public Object a(int i) {
        return get(i);
    }

    @Override
    public void a(int i, Object obj) {

    }

    @Override
    public void a(int i, Hashtable hashtable, j propertyInfo) {
        propertyInfo.c = "StoreHours";
        propertyInfo.g = StoreHours.class;
    }

    @Override
    public int s1() {

        return size();
    }
}

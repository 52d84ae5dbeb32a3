/*
 * A Vector of Coupon, empty at the start, exposed through the g interface, where every element is
 * described as EntryModifier with type Coupon; it has no constructor that reads a response.
 */
package app.checkout.model;

import c.b.e.g;
import c.b.e.j;

import java.util.Hashtable;
import java.util.Vector;

public class EntryModifierList extends Vector<Coupon> implements g {

    @Override
    public Object a(int i) {
        return this.get(i);
    }

    @Override
    public void a(int i, Object o) {

    }

    @Override
    public void a(int i, Hashtable hashtable, j propertyInfo) {
        propertyInfo.c = "EntryModifier";
        propertyInfo.g = Coupon.class;
    }

    @Override
    public int s1() {
        return this.size();
    }
}

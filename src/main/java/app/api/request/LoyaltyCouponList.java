/*
 * Turns a response object into a Vector of Coupon, building one Coupon from each child whose class
 * is exactly k, and serves the list back through the g interface by index and size.
 */
package app.api.request;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;

import java.util.Hashtable;
import java.util.Vector;

public class LoyaltyCouponList extends Vector<Coupon> implements g {

    public LoyaltyCouponList(k response){

        if(response == null){
            return;
        }


        if (response != null) {
            int size = response.s1();
            for (int i = 0; i < size; i++) {
                Object propertySE = response.a(i);
                // The check is for an exact class, so null children, subclasses of k and plain
                // values are skipped rather than wrapped.
                if (propertySE != null&& propertySE.getClass().equals(k.class)) {
                    Coupon coupon = new Coupon((k) response.a(i));
                    this.add(coupon);
                }
            }
        }

    }

    @Override
    public Object a(int i) {
        return this.get(i);
    }

    @Override
    public void a(int i, Object o) {

    }

    @Override
    public void a(int i, Hashtable hashtable, j propertyInfo) {
        propertyInfo.c = "LoyaltyCoupon";
        propertyInfo.g = Coupon.class;
    }

    @Override
    public int s1() {
        return this.size();
    }
}

/*
 * Builds a Vector of CardInfo entries from the children of a c.b.e.k and serves them by position
 * for c.b.e.g, with every element described under the single name PaymentProfile.
 */
package app.checkout.model;

import java.util.Hashtable;
import java.util.Vector;

public class PaymentProfileList extends Vector<CardInfo> implements c.b.e.g {
    public PaymentProfileList(c.b.e.k aSoap)
    {
        super();
        if(aSoap == null) return;
        if(aSoap!=null)
        {
            int count = aSoap.s1();
            for (int i = 0; i < count; i++) {
                // Children are visited in order and skipped ones leave no gap: for children
                // object, text, object, the list holds two entries at positions 0 and 1.
                Object obj = aSoap.a(i);
                // only nested objects become entries
                if(obj != null && obj.getClass().equals(c.b.e.k.class)) {
                    c.b.e.k inputOrderSoap = (c.b.e.k) aSoap.a(i);
                    this.add(new CardInfo(inputOrderSoap));
                }
            }
        }
    }

    @Override
    public Object a(int index)
    {
        return this.get(index);
    }

    @Override
    public int s1()
    {
        return this.size();
    }

    @Override
    public void a(int index, Object arg1){

    }

    @Override
    public void a(int index, Hashtable arg1, c.b.e.j info)
    {
        info.c= "PaymentProfile";
        info.g= CardInfo.class;
    }
}

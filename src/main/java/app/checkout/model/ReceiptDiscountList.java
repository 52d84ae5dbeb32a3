/*
 * Holds OrderDiscount entries, either created empty and filled through Vector methods or read from
 * the children of a c.b.e.k. It serves the entries by position for c.b.e.g under the single
 * element name ReceiptDiscount.
 */
package app.checkout.model;

import java.util.Hashtable;
import java.util.Vector;

public class ReceiptDiscountList extends Vector<OrderDiscount> implements c.b.e.g {
    public ReceiptDiscountList()
    {
        super();
    }

    public ReceiptDiscountList(c.b.e.k aSoap)
    {
        super();
        // A null source gives an empty list, the same as the no-argument constructor.
        if(aSoap == null) return;
        if(aSoap!=null)
        {
            int count = aSoap.s1();
            for (int i = 0; i < count; i++) {
                Object obj = aSoap.a(i);
                // only nested objects become entries
                if(obj != null && obj.getClass().equals(c.b.e.k.class)) {
                    c.b.e.k inputOrderSoap = (c.b.e.k) aSoap.a(i);
                    this.add(new OrderDiscount(inputOrderSoap));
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
        // The same name and OrderDiscount type apply to every index.
        info.c= "ReceiptDiscount";
        info.g= OrderDiscount.class;
    }
}

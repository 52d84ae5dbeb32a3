/*
 * Keeps PaymentRequest entries added through Vector methods and serves them by position for
 * c.b.e.g, naming every element Results with the c.b.e.j.o type.
 */
package app.checkout.model;

import java.util.Hashtable;
import java.util.Vector;

public class ResultList extends Vector<PaymentRequest> implements c.b.e.g {
    @Override
    public Object a(int index)
    {
        return get(index);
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
        info.c= "Results";
        info.g= c.b.e.j.o;
    }
}

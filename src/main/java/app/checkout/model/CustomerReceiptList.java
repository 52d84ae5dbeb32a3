/*
 * Builds a Vector of Receipt from a response object, one Receipt per child whose class is exactly
 * k, and exposes it through the g interface with one shared element description.
 */
package app.checkout.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;

import java.util.Hashtable;
import java.util.Vector;

public class CustomerReceiptList extends Vector<Receipt> implements g {

    public CustomerReceiptList(k response){

        if(response == null){
            return;
        }


        if (response != null) {
            int size = response.s1();
            for (int i = 0; i < size; i++) {
                Object propertySE = response.a(i);
                if (propertySE != null&& propertySE.getClass().equals(k.class)) {
                    Receipt receipt = new Receipt((k) response.a(i));
                    this.add(receipt);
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
        // Every index gets the same CustomerReceipt name and Receipt type; the index and hashtable
        // arguments are not read.
        propertyInfo.c = "CustomerReceipt";
        propertyInfo.g = Receipt.class;
    }

    @Override
    public int s1() {
        return this.size();
    }
}

/*
 * Holds ReceiptEntry items read from a response object and reports them through the g interface by
 * index and size. The no-argument constructor gives an empty list to be filled by hand.
 */
package app.checkout.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;

import java.util.Hashtable;
import java.util.Vector;

public class CustomerReceiptEntryList extends Vector<ReceiptEntry> implements g {
    public CustomerReceiptEntryList(){}

    public CustomerReceiptEntryList(k response){

        if(response == null){
            return;
        }


        if (response != null) {
            int size = response.s1();
            for (int i = 0; i < size; i++) {
                Object propertySE = response.a(i);
                // Only children whose class is exactly k become ReceiptEntry objects; the rest are
                // skipped, so indexes here need not match the response's indexes.
                if (propertySE != null&& propertySE.getClass().equals(k.class)) {
                    ReceiptEntry entry = new ReceiptEntry((k) response.a(i));
                    this.add(entry);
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
        propertyInfo.c = "CustomerReceiptEntry";
        propertyInfo.g = ReceiptEntry.class;
    }

    @Override
    public int s1() {
        return this.size();
    }
}

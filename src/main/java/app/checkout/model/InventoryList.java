/*
 * Builds a Vector of LineItem entries from the children of a c.b.e.k and serves them by position
 * for c.b.e.g, describing every element under the name ItemInventory.
 */
package app.checkout.model;

import java.util.Hashtable;
import java.util.Vector;

public class InventoryList extends Vector<LineItem> implements c.b.e.g {
    public InventoryList(c.b.e.k aSoap)
    {
        super();
        if(aSoap == null) return;
        if(aSoap!=null)
        {
            int count = aSoap.s1();
            for (int i = 0; i < count; i++) {
                Object obj = aSoap.a(i);
                // only nested objects become entries
                if(obj != null && obj.getClass().equals(c.b.e.k.class)) {
                    c.b.e.k inputOrderSoap = (c.b.e.k) aSoap.a(i);
                    this.add(new LineItem(inputOrderSoap));
                }
            }
        }
    }

    @Override
    public Object a(int index)
    {
        // Delegates to Vector.get, so an index outside 0 to size minus 1 throws
        // ArrayIndexOutOfBoundsException instead of returning null.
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
        // The index is ignored, so every element gets the same name and the LineItem type.
        info.c= "ItemInventory";
        info.g= LineItem.class;
    }
}

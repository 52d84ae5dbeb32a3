package app.checkout.model;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * A list of item modifiers read from a SOAP array. Every element is written under the name
 * "ReceiptEntryModifier".
 */
public class ReceiptModifierList extends Vector<ItemModifier> implements KvmSerializable {

    public ReceiptModifierList() {

    }

    /**
     * A null source gives an empty list.
     */
    public ReceiptModifierList(SoapObject srcPS) {
        if (srcPS == null)
            return;

        if (srcPS != null) {
            int count = srcPS.getPropertyCount();
            for (int n=0;n<count;n++) {
                Object obj = srcPS.getProperty(n);
                // Only child SoapObject entries become ItemModifier, and primitive entries are
                // dropped. Positions in this list can differ from the source positions.
                if (obj != null && obj.getClass().equals(SoapObject.class)) {
                    SoapObject ps = (SoapObject)srcPS.getProperty(n);
                    add(new ItemModifier(ps));
                }
            }
        }
    }



    @Override
    public Object getProperty(int index) {
        return get(index);
    }

    @Override
    public int getPropertyCount() {
        return size();
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties,
                                PropertyInfo info) {
        // The name and type are the same for every index.
        info.name = "ReceiptEntryModifier";
        info.type = ItemModifier.class;

    }

    @Override
    public void setProperty(int index, Object value) {

    }
}

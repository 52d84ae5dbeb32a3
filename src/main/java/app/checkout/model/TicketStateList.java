package app.checkout.model;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Ticket states held as plain strings. A null source gives an empty list.
 */
public class TicketStateList extends Vector<String> implements KvmSerializable {

    public TicketStateList(SoapObject srcPS) {
        if (srcPS == null)
            return;

        if (srcPS != null) {
            int count = srcPS.getPropertyCount();
            for (int n=0;n<count;n++) {
                Object obj = srcPS.getProperty(n);
                // Only primitive values are kept, as their text, and nested objects are dropped.
                // The size can be smaller than the source property count.
                if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                    add(((SoapPrimitive)srcPS.getProperty(n)).toString());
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
        // Every element is written as "String".
        info.name = "String";
        info.type = String.class;

    }

    @Override
    public void setProperty(int index, Object value) {

    }
}

package app.checkout.model;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * There is no SoapObject constructor, so this list is filled only through add. Each element is
 * written as "TicketEntry" with type OrderItem.
 */
public class TicketEntryList extends Vector<OrderItem> implements KvmSerializable {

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
        info.name = "TicketEntry";
        info.type = OrderItem.class;

	}

	@Override
	public void setProperty(int index, Object value) {

	}
}

package app.checkout.model;

import java.util.Hashtable;
import java.util.Vector;

import c.b.e.g;
import c.b.e.j;

/**
 * There is no k constructor, so this list is filled only through add. Each element is
 * written as "TicketEntry" with type OrderItem.
 */
public class TicketEntryList extends Vector<OrderItem> implements g {

	@Override
	public Object a(int index) {
		return get(index);
	}

	@Override
	public int s1() {
		return size();
	}

	@Override
	public void a(int index, Hashtable properties,
			j info) {
        info.c = "TicketEntry";
        info.g = OrderItem.class;

	}

	@Override
	public void a(int index, Object value) {

	}
}

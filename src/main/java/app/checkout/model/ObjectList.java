package app.checkout.model;

import java.util.Hashtable;
import java.util.Vector;

import c.b.e.g;
import c.b.e.j;

/**
 * An untyped list. a(int, Hashtable, j) sets nothing, so each element keeps whatever name and type the
 * passed info already held.
 */
@SuppressWarnings("serial")
public class ObjectList extends Vector<Object> implements g {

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

	}

	@Override
	public void a(int index, Object value) {

	}
}

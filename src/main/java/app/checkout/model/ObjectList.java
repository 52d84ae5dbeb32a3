package app.checkout.model;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * An untyped list. getPropertyInfo sets nothing, so each element keeps whatever name and type the
 * passed info already held.
 */
@SuppressWarnings("serial")
public class ObjectList extends Vector<Object> implements KvmSerializable {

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

	}

	@Override
	public void setProperty(int index, Object value) {

	}
}

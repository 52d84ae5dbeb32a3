/*
 * Builds a Vector of StoreInfo from a k object, wrapping each entry whose class is exactly k. It
 * exposes the elements, the count and the fixed element name "AppStore" through the g methods.
 */
package app.menu.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;

import java.util.Hashtable;
import java.util.Vector;

/**
 * List of stores.
 */
@SuppressWarnings("serial")
public class StoreList extends Vector<StoreInfo> implements g 
{
	/**
	 * Constructs a strongly typed instance
	 * @param c the collection of the base class 
	 */
	public StoreList(k c) 
	{
		
		// A null source leaves the list empty.
		if (c == null)
			return;
		if (c != null) {
			int size = c.s1();
			for (int i0 = 0; i0 < size; i0++) {
				Object obj = c.a(i0);
				// Null entries and entries of other classes are dropped without error.
				if (obj!=null && obj.getClass().equals(k.class)){
					k j1 = (k) c.a(i0);
					StoreInfo j2 = new StoreInfo(j1);
					this.add(j2);
				}
			}
		}
	}
	
	
	@Override
	public Object a(int valueIndex) {
		Object item =  null;
		// Vector.get throws ArrayIndexOutOfBoundsException for an index outside 0 to size()-1.
		item = this.get(valueIndex);
		return item;
	}

	@Override
	public int s1() {
		return this.size();
	}

	@Override
	public void a(int index, Hashtable properties, j info) {
		// The same name and class apply at every index.
		info.c = "AppStore";
		info.g = StoreInfo.class;

	}

	@Override
	public void a(int index, Object value) {
		return;
	}
	
	
	
}

/*
 * Builds a Vector of AppAssetsButton from the entries of a k object and serves it back through the
 * g methods as elements, a count, and one fixed element name and class. The constructor wraps each
 * entry whose class is exactly k in an AppAssetsButton.
 */
package app.menu.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;

import java.util.Hashtable;
import java.util.Vector;

@SuppressWarnings("serial")
public class AppAssetsButtonList extends Vector<AppAssetsButton> implements g 
{
	/**
	 * Constructs a strongly typed instance
	 * @param c the collection of the base class 
	 */
	public AppAssetsButtonList(k c) 
	{
		
		// A null source leaves the list empty.
		if (c == null)
			return;
		if (c != null) {
			int size = c.s1();
			for (int i0 = 0; i0 < size; i0++) {
				Object obj = c.a(i0);
				// The exact class match skips null entries and entries of any other class,
				// including subclasses of k, so the cast below cannot fail.
				if (obj!=null && obj.getClass().equals(k.class)){
					k j1 = (k) c.a(i0);
					AppAssetsButton j2 = new AppAssetsButton(j1);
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
		// Every index gets the same name and class because all elements share one type.
		info.c = "AppAssetsButton";
		info.g = AppAssetsButton.class;


	}

	@Override
	public void a(int index, Object value) {
		return;
	}
	
	
	
}

/*
 * Builds a Vector of RateInfo from the entries of a k object, wrapping each entry whose class is
 * exactly k. It serves the list back through the g methods as elements, a count, and one fixed
 * element name and class.
 */
package app.menu.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;

import java.util.Hashtable;
import java.util.Vector;

@SuppressWarnings("serial")
public class ConversionRateList extends Vector<RateInfo> implements g 
{
	/**
	 * Constructs a strongly typed instance
	 * @param c the collection of the base class 
	 */
	public ConversionRateList(k c) 
	{
		// A null source leaves the list empty.
		if (c == null)
			return;
		if (c != null) {
			int size = c.s1();
			for (int i0 = 0; i0 < size; i0++) {
				Object obj = c.a(i0);
				// Null entries and entries of any other class are skipped, so the cast below
				// cannot fail.
				if (obj!=null && obj.getClass().equals(k.class)){
					k j1 = (k) c.a(i0);
					RateInfo j2 = new RateInfo(j1);
					this.add(j2);
				}
			}
		}
	}

	
	@Override
	public Object a(int valueIndex) {
		Object item =  null;
		item = this.get(valueIndex);
		return item;
	}

	@Override
	public int s1() {
		return this.size();
	}

	@Override
	public void a(int index, Hashtable properties, j info) {
		// The name "ConversionRate" and the class RateInfo are set independently, so renaming one
		// does not change the other.
		info.c = "ConversionRate";
		info.g = RateInfo.class;

	}

	@Override
	public void a(int index, Object value) {
		return;
	}
	
}

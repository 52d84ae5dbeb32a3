/*
 * Holds integers as a Vector of Number. One constructor parses each l entry of a k object as a
 * decimal int, and the other starts an empty list to fill by hand. The g methods expose the
 * elements, the count, and the name "int" with int.class.
 */
package app.menu.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

import java.util.Hashtable;
import java.util.Vector;

@SuppressWarnings("serial")
public class IntegerList extends Vector<Number> implements g 
{
	/**
	 * Constructs a strongly typed instance
	 */
	public IntegerList() 
	{
		super();
	}
	
	/**
	 * Constructs a strongly typed instance
	 * @param c the collection of the base class 
	 */
	public IntegerList(k c) 
	{
		
		// A null source leaves the list empty.
		if (c == null)
			return;
		if (c != null) {
			int size = c.s1();
			for (int i0 = 0; i0 < size; i0++) {
				Object obj = c.a(i0);
				// Only entries of class exactly l are read. Integer.parseInt throws
				// NumberFormatException on text such as "3.5" or "", which aborts construction.
				if (obj!=null && obj.getClass().equals(l.class)){
					l j1 = (l) c.a(i0);
					this.add(Integer.parseInt(j1.toString()));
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
		info.c = "int";
		// int.class is the primitive type, not Integer.class, even though the elements are stored
		// boxed.
		info.g = int.class;

	}

	@Override
	public void a(int index, Object value) {
		return;
	}
	
	
	
}

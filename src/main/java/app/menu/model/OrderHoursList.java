/*
 * Builds a Vector of OrderHourEntry from the children of a response, keeping only children whose
 * class is exactly k, so size() can be below resp.s1(). The no-argument constructor and a null
 * response both give an empty list.
 */
package app.menu.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import java.util.Hashtable;
import java.util.Vector;

public class OrderHoursList
extends Vector<OrderHourEntry>
implements g
{
	/** Constructor. */
	public OrderHoursList()
	{
	}

	/** Constructor filling the list from the given response. */
	public OrderHoursList(k resp)
	{
		// Do nothing if the response is null.
		if (resp == null)
			return;

		if (resp != null)
		{
			int count = resp.s1();
			
			for (int i = 0; i < count; i++)
			{
				Object m = resp.a(i);
				
				if (m != null && m.getClass().equals(k.class))
				{
					k instance = (k)resp.a(i);
					addElement(new OrderHourEntry(instance));
				}
			}
		}
	}

	@Override
	public Object a(int index)
	{
		// Unlike the model getters, an index out of range throws ArrayIndexOutOfBoundsException
		// from elementAt instead of returning null.
		return elementAt(index);
	}
	
	@Override
	public void a(int index, Object value)
	{
	}
	
	@Override
	public void a(int index, Hashtable properties, j info)
	{
		info.c = "OrderHours";
		info.g = OrderHourEntry.class;
	}
	
	@Override
	public int s1()
	{
		return size();
	}
}

package app.menu.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Builds a Vector of Printer from the children of a response, turning each child whose class is
 * exactly k into a Printer and skipping others. A null response gives an empty list, which the
 * model classes rely on.
 */
public class PrinterList
extends Vector<Printer>
implements g
{
	/** Constructor filling the list from the given response. */
	public PrinterList(k resp)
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
					addElement(new Printer(instance));
				}
			}
		}
	}

	@Override
	public Object a(int index)
	{
		return elementAt(index);
	}
	
	@Override
	public void a(int index, Object value)
	{
	}
	
	@Override
	public void a(int index, Hashtable properties, j info)
	{
		info.c = "Printer";
		info.g = Printer.class;
	}
	
	@Override
	public int s1()
	{
		// Reports the elements kept, not the child count of the response.
		return size();
	}
}

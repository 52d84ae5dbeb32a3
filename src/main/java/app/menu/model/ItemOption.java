/*
 * Holds one menu option, a name and a price, filled from a response whose keys are probed with d
 * and read with c. The same two fields are exposed by index through the g methods: index 0 is
 * optionName and index 1 is price in the getter and the descriptor, and s1 reports 2, so these
 * three must change together.
 */
package app.menu.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;
import java.util.Hashtable;

public class ItemOption
implements g
{
	public String optionName;
	public float price;

	/** Constructor. */
	public ItemOption()
	{
	}

	/** Constructor filling the fields from the given response. */
	public ItemOption(k resp)
	{
		// Do nothing if the response is null.
		if (resp == null)
			return;

		if (resp.d("optionName"))
		{	
			Object m = resp.c("optionName");
			
			if (m != null && m.getClass().equals(l.class))
				optionName = ((l)m).toString();
			else if (m != null && m instanceof String)
				optionName = (String)m;
		}		
		if (resp.d("price"))
		{	
			Object m = resp.c("price");
			
			// Text from an object of exactly class l is parsed, so "2.50" gives 2.5f, and text
			// that is not a number throws NumberFormatException out of the constructor.
			if (m != null && m.getClass().equals(l.class))
				price = Float.parseFloat(((l)m).toString());
			else if (m != null && m instanceof Number)
				price = ((Integer)m).intValue();
		}
	}

	@Override
	public Object a(int index)
	{
		switch (index)
		{
		case 0:
			return optionName;
		case 1:
			return Float.valueOf(price);		
		}
		
		return null;
	}
	
	@Override
	public void a(int index, Object value)
	{
	}
	
	@Override
	public void a(int index, Hashtable properties, j info)
	{
		switch (index)
		{
		case 0:
			info.g = j.k;
			info.c = "optionName";
			break;
		case 1:
			info.g = Float.class;
			info.c = "price";
			break;
		}
	}
	
	@Override
	public int s1()
	{
		return 2;
	}
}

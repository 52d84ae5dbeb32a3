/*
 * Holds one modifier with ten values, filled from a response and exposed by index through the g
 * methods. The constructor reads each key only when d reports it, converting text from an object
 * of exactly class l or taking a plain value, and passes nested values to PrinterList and
 * StringList. The getter, the descriptor and the count of 10 share one index order, 0 to 9, in
 * field declaration order.
 */
package app.menu.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;
import java.util.Hashtable;

public class Modifier
implements g
{
	public int modifierId;
	public int position;
	public String name;
	public float price;
	public int modifierPrinterNo;
	public PrinterList assignedPrinters;
	public int modifierImageId;
	public int color;
	public StringList modifierBumpServers;
	public String shortName;

	/** Constructor. */
	public Modifier()
	{
	}

	/** Constructor filling the fields from the given response. */
	public Modifier(k resp)
	{
		// Do nothing if the response is null.
		if (resp == null)
			return;

		// A missing key, a null value or a value of another type leaves the field at its default
		// of 0 or null; text that is not an integer throws NumberFormatException.
		if (resp.d("modifierId"))
		{	
			Object m = resp.c("modifierId");
			
			if (m != null && m.getClass().equals(l.class))
				modifierId = Integer.parseInt(((l)m).toString());
			else if (m != null && m instanceof Number)
				modifierId = ((Integer)m).intValue();
		}		
		if (resp.d("position"))
		{	
			Object m = resp.c("position");
			
			if (m != null && m.getClass().equals(l.class))
				position = Integer.parseInt(((l)m).toString());
			else if (m != null && m instanceof Number)
				position = ((Integer)m).intValue();
		}		
		if (resp.d("name"))
		{	
			Object m = resp.c("name");
			
			if (m != null && m.getClass().equals(l.class))
				name = ((l)m).toString();
			else if (m != null && m instanceof String)
				name = (String)m;
		}		
		if (resp.d("price"))
		{	
			Object m = resp.c("price");
			
			// Any Number is accepted here through floatValue, so a Double 3.5 is stored as 3.5f.
			if (m != null && m.getClass().equals(l.class))
				price = Float.parseFloat(((l)m).toString());
			else if (m != null && m instanceof Number)
				price = ((Number)m).floatValue();
		}		
		if (resp.d("modifierPrinterNo"))
		{	
			Object m = resp.c("modifierPrinterNo");
			
			if (m != null && m.getClass().equals(l.class))
				modifierPrinterNo = Integer.parseInt(((l)m).toString());
			else if (m != null && m instanceof Number)
				modifierPrinterNo = ((Integer)m).intValue();
		}		
		// The value must be of type k or null; a null value becomes an empty PrinterList, whose
		// constructor stops at once on null.
		if (resp.d("assignedPrinters"))
		{	
			k m = (k)resp.c("assignedPrinters");
			assignedPrinters = new PrinterList(m);
		}		
		if (resp.d("modifierImageId"))
		{	
			Object m = resp.c("modifierImageId");
			
			if (m != null && m.getClass().equals(l.class))
				modifierImageId = Integer.parseInt(((l)m).toString());
			else if (m != null && m instanceof Number)
				modifierImageId = ((Integer)m).intValue();
		}		
		if (resp.d("color"))
		{	
			Object m = resp.c("color");
			
			if (m != null && m.getClass().equals(l.class))
				color = Integer.parseInt(((l)m).toString());
			else if (m != null && m instanceof Number)
				color = ((Integer)m).intValue();
		}		
		if (resp.d("modifierBumpServers"))
		{	
			k m = (k)resp.c("modifierBumpServers");
			modifierBumpServers = new StringList(m);
		}		
		if (resp.d("shortName"))
		{	
			Object m = resp.c("shortName");
			
			if (m != null && m.getClass().equals(l.class))
				shortName = ((l)m).toString();
			else if (m != null && m instanceof String)
				shortName = (String)m;
		}
	}

	@Override
	public Object a(int index)
	{
		// Int and float fields are boxed on return; list fields are returned as their list
		// objects.
		switch (index)
		{
		case 0:
			return Integer.valueOf(modifierId);
		case 1:
			return Integer.valueOf(position);		
		case 2:
			return name;
		case 3:
			return Float.valueOf(price);
		case 4:
			return Integer.valueOf(modifierPrinterNo);		
		case 5:
			return assignedPrinters;
		case 6:
			return Integer.valueOf(modifierImageId);		
		case 7:
			return Integer.valueOf(color);
		case 8:
			return modifierBumpServers;
		case 9:
			return shortName;
		}
		
		// Indexes outside 0 to 9 return null.
		return null;
	}
	
	@Override
	public void a(int index, Object value)
	{
	}
	
	@Override
	public void a(int index, Hashtable properties, j info)
	{
		// Names match the keys read by the constructor; j.l tags int fields, j.k strings, j.o
		// lists and Float.class the price.
		switch (index)
		{
		case 0:
			info.g = j.l;
			info.c = "modifierId";
			break;
		case 1:
			info.g = j.l;
			info.c = "position";
			break;
		case 2:
			info.g = j.k;
			info.c = "name";
			break;
		case 3:
			info.g = Float.class;
			info.c = "price";
			break;
		case 4:
			info.g = j.l;
			info.c = "modifierPrinterNo";
			break;
		case 5:
			info.g = j.o;
			info.c = "assignedPrinters";
			break;
		case 6:
			info.g = j.l;
			info.c = "modifierImageId";
			break;
		case 7:
			info.g = j.l;
			info.c = "color";
			break;
		case 8:
			info.g = j.o;
			info.c = "modifierBumpServers";
			break;
		case 9:
			info.g = j.k;
			info.c = "shortName";
			break;
		}
	}
	
	@Override
	public int s1()
	{
		// Must equal the number of cases in both switches, so callers looping up to s1() reach
		// every field.
		return 10;
	}
}

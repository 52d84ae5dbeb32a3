/*
 * Holds one menu item with 29 values, filled from a response and exposed field by field through
 * the g methods. The response constructor reads each key only when d reports it present, converts
 * scalars from text or takes them as they are, and hands nested values to the list classes, which
 * build their own elements. After that, a(index) returns each value, a(index, properties, info)
 * gives its key name and type tag, and s1 gives the count. All three use one index order, 0 to 28,
 * matching the declaration order of the fields.
 */
package app.menu.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;
import java.util.Hashtable;

public class MenuItem
implements g
{
	/**
	 * Fields change only in the response constructor; the no-argument constructor leaves every one
	 * at its Java default of 0, 0.0f, false or null.
	 */
	public int menuItemId;
	public int position;
	public String title;
	public String description;
	public float price;
	public float taxRate;
	public boolean weighable;
	public String itemNumber;
	public boolean giftCard;
	public String upc;
	public boolean forceModifiers;
	public int printerNumber;
	public int minimumAge;
	public String timeSpanCode;
	/**
	 * The six list fields stay null unless their key is present, so readers must expect null for
	 * items built without them.
	 */
	public StringList upcCodes;
	public ItemModifierList modifiers;
	public IntegerList selectedModifiers;
	public MenuItemPriceOptionList priceOptions;
	public float loyaltyPointsPrice;
	/**
	 * Kept as raw text rather than parsed to a boolean, so whatever the response holds is stored
	 * unchanged.
	 */
	public String enableLoyalty;
	public PrinterList assignedPrinters;
	public boolean freeItem;
	public int imageId;
	public int color;
	public StringList itemBumpServers;
	public String shortName;
	public String isAlcohol;
	public boolean online;
	public boolean requiresActivation;

	/** Constructor. */
	public MenuItem()
	{
	}

	/** Constructor filling the fields from the given response. */
	public MenuItem(k resp)
	{
		// Do nothing if the response is null.
		if (resp == null)
			return;

		// Every scalar key follows one pattern: d tests the key, c fetches the value, an object
		// whose class equals l exactly (a subclass does not match) is converted from its toString
		// text, and a plain String, Number or Boolean is used directly; null or any other type
		// leaves the field at its default.
		if (resp.d("menuItemId"))
		{	
			Object m = resp.c("menuItemId");
			
			// Text "42" parses to 42, while "4.2" or empty text throws NumberFormatException,
			// which aborts the whole constructor.
			if (m != null && m.getClass().equals(l.class))
				menuItemId = Integer.parseInt(((l)m).toString());
			else if (m != null && m instanceof Number)
				menuItemId = ((Integer)m).intValue();
		}		
		if (resp.d("position"))
		{	
			Object m = resp.c("position");
			
			if (m != null && m.getClass().equals(l.class))
				position = Integer.parseInt(((l)m).toString());
			else if (m != null && m instanceof Number)
				position = ((Integer)m).intValue();
		}		
		if (resp.d("title"))
		{	
			Object m = resp.c("title");
			
			if (m != null && m.getClass().equals(l.class))
				title = ((l)m).toString();
			else if (m != null && m instanceof String)
				title = (String)m;
		}		
		if (resp.d("description"))
		{	
			Object m = resp.c("description");
			
			if (m != null && m.getClass().equals(l.class))
				description = ((l)m).toString();
			else if (m != null && m instanceof String)
				description = (String)m;
		}		
		if (resp.d("price"))
		{	
			Object m = resp.c("price");
			
			// Text such as "12.99" is parsed into the float 12.99f.
			if (m != null && m.getClass().equals(l.class))
				price = Float.parseFloat(((l)m).toString());
			else if (m != null && m instanceof Number)
				price = ((Integer)m).intValue();
		}		
		if (resp.d("taxRate"))
		{	
			Object m = resp.c("taxRate");
			
			if (m != null && m.getClass().equals(l.class))
				taxRate = Float.parseFloat(((l)m).toString());
			else if (m != null && m instanceof Number)
				taxRate = ((Integer)m).intValue();
		}		
		if (resp.d("weighable"))
		{	
			Object m = resp.c("weighable");
			
			// Boolean.parseBoolean gives true only for "true" in any letter case; "1", "yes" or
			// empty text all give false rather than an error.
			if (m != null && m.getClass().equals(l.class))
				weighable = Boolean.parseBoolean(((l)m).toString());
			else if (m != null && m instanceof Boolean)
				weighable = ((Boolean)m).booleanValue();
		}		
		if (resp.d("itemNumber"))
		{	
			Object m = resp.c("itemNumber");
			
			if (m != null && m.getClass().equals(l.class))
				itemNumber = ((l)m).toString();
			else if (m != null && m instanceof String)
				itemNumber = (String)m;
		}		
		if (resp.d("giftCard"))
		{	
			Object m = resp.c("giftCard");
			
			if (m != null && m.getClass().equals(l.class))
				giftCard = Boolean.parseBoolean(((l)m).toString());
			else if (m != null && m instanceof Boolean)
				giftCard = ((Boolean)m).booleanValue();
		}		
		if (resp.d("upc"))
		{	
			Object m = resp.c("upc");
			
			if (m != null && m.getClass().equals(l.class))
				upc = ((l)m).toString();
			else if (m != null && m instanceof String)
				upc = (String)m;
		}		
		if (resp.d("forceModifiers"))
		{	
			Object m = resp.c("forceModifiers");
			
			if (m != null && m.getClass().equals(l.class))
				forceModifiers = Boolean.parseBoolean(((l)m).toString());
			else if (m != null && m instanceof Boolean)
				forceModifiers = ((Boolean)m).booleanValue();
		}		
		if (resp.d("printerNumber"))
		{	
			Object m = resp.c("printerNumber");
			
			if (m != null && m.getClass().equals(l.class))
				printerNumber = Integer.parseInt(((l)m).toString());
			else if (m != null && m instanceof Number)
				printerNumber = ((Integer)m).intValue();
		}		
		if (resp.d("minimumAge"))
		{	
			Object m = resp.c("minimumAge");
			
			if (m != null && m.getClass().equals(l.class))
				minimumAge = Integer.parseInt(((l)m).toString());
			else if (m != null && m instanceof Number)
				minimumAge = ((Integer)m).intValue();
		}		
		if (resp.d("timeSpanCode"))
		{	
			Object m = resp.c("timeSpanCode");
			
			if (m != null && m.getClass().equals(l.class))
				timeSpanCode = ((l)m).toString();
			else if (m != null && m instanceof String)
				timeSpanCode = (String)m;
		}		
		// List values must be of type k or null, because the cast has no instanceof guard; the
		// list class named next then turns the children into elements.
		if (resp.d("upcCodes"))
		{	
			k m = (k)resp.c("upcCodes");
			upcCodes = new StringList(m);
		}		
		if (resp.d("modifiers"))
		{	
			k m = (k)resp.c("modifiers");
			modifiers = new ItemModifierList(m);
		}		
		if (resp.d("selectedModifiers"))
		{	
			k m = (k)resp.c("selectedModifiers");
			selectedModifiers = new IntegerList(m);
		}		
		if (resp.d("priceOptions"))
		{	
			k m = (k)resp.c("priceOptions");
			priceOptions = new MenuItemPriceOptionList(m);
		}		
		if (resp.d("loyaltyPointsPrice"))
		{	
			Object m = resp.c("loyaltyPointsPrice");
			
			if (m != null && m.getClass().equals(l.class))
				loyaltyPointsPrice = Float.parseFloat(((l)m).toString());
			else if (m != null && m instanceof Number)
				loyaltyPointsPrice = ((Integer)m).intValue();
		}		
		if (resp.d("enableLoyalty"))
		{	
			Object m = resp.c("enableLoyalty");
			
			if (m != null && m.getClass().equals(l.class))
				enableLoyalty = ((l)m).toString();
			else if (m != null && m instanceof String)
				enableLoyalty = (String)m;
		}		
		// A null value here still yields an empty PrinterList, since that constructor returns at
		// once on null.
		if (resp.d("assignedPrinters"))
		{	
			k m = (k)resp.c("assignedPrinters");
			assignedPrinters = new PrinterList(m);
		}		
		if (resp.d("freeItem"))
		{	
			Object m = resp.c("freeItem");
			
			if (m != null && m.getClass().equals(l.class))
				freeItem = Boolean.parseBoolean(((l)m).toString());
			else if (m != null && m instanceof Boolean)
				freeItem = ((Boolean)m).booleanValue();
		}		
		if (resp.d("imageId"))
		{	
			Object m = resp.c("imageId");
			
			if (m != null && m.getClass().equals(l.class))
				imageId = Integer.parseInt(((l)m).toString());
			else if (m != null && m instanceof Number)
				imageId = ((Integer)m).intValue();
		}		
		if (resp.d("color"))
		{	
			Object m = resp.c("color");
			
			if (m != null && m.getClass().equals(l.class))
				color = Integer.parseInt(((l)m).toString());
			else if (m != null && m instanceof Number)
				color = ((Integer)m).intValue();
		}		
		if (resp.d("itemBumpServers"))
		{	
			k m = (k)resp.c("itemBumpServers");
			itemBumpServers = new StringList(m);
		}		
		if (resp.d("shortName"))
		{	
			Object m = resp.c("shortName");
			
			if (m != null && m.getClass().equals(l.class))
				shortName = ((l)m).toString();
			else if (m != null && m instanceof String)
				shortName = (String)m;
		}		
		if (resp.d("isAlcohol"))
		{	
			Object m = resp.c("isAlcohol");
			
			if (m != null && m.getClass().equals(l.class))
				isAlcohol = ((l)m).toString();
			else if (m != null && m instanceof String)
				isAlcohol = (String)m;
		}		
		if (resp.d("online"))
		{	
			Object m = resp.c("online");
			
			if (m != null && m.getClass().equals(l.class))
				online = Boolean.parseBoolean(((l)m).toString());
			else if (m != null && m instanceof Boolean)
				online = ((Boolean)m).booleanValue();
		}		
		if (resp.d("requiresActivation"))
		{	
			Object m = resp.c("requiresActivation");
			
			if (m != null && m.getClass().equals(l.class))
				requiresActivation = Boolean.parseBoolean(((l)m).toString());
			else if (m != null && m instanceof Boolean)
				requiresActivation = ((Boolean)m).booleanValue();
		}
	}

	@Override
	public Object a(int index)
	{
		// Primitive fields come back boxed, so callers receive Integer, Float or Boolean objects
		// rather than raw values.
		switch (index)
		{
		case 0:
			return Integer.valueOf(menuItemId);
		case 1:
			return Integer.valueOf(position);		
		case 2:
			return title;
		case 3:
			return description;
		case 4:
			return Float.valueOf(price);
		case 5:
			return Float.valueOf(taxRate);		
		case 6:
			return Boolean.valueOf(weighable);
		case 7:
			return itemNumber;
		case 8:
			return Boolean.valueOf(giftCard);
		case 9:
			return upc;
		case 10:
			return Boolean.valueOf(forceModifiers);
		case 11:
			return Integer.valueOf(printerNumber);
		case 12:
			return Integer.valueOf(minimumAge);		
		case 13:
			return timeSpanCode;
		case 14:
			return upcCodes;
		case 15:
			return modifiers;
		case 16:
			return selectedModifiers;
		case 17:
			return priceOptions;
		case 18:
			return Float.valueOf(loyaltyPointsPrice);
		case 19:
			return enableLoyalty;
		case 20:
			return assignedPrinters;
		case 21:
			return Boolean.valueOf(freeItem);
		case 22:
			return Integer.valueOf(imageId);
		case 23:
			return Integer.valueOf(color);
		case 24:
			return itemBumpServers;
		case 25:
			return shortName;
		case 26:
			return isAlcohol;
		case 27:
			return Boolean.valueOf(online);
		case 28:
			return Boolean.valueOf(requiresActivation);
		}
		
		// Any index outside 0 to 28, negatives included, gives null instead of throwing.
		return null;
	}
	
	@Override
	public void a(int index, Object value)
	{
	}
	
	@Override
	public void a(int index, Hashtable properties, j info)
	{
		// Each case names the same key the constructor reads and tags its type; the cases pair j.l
		// with int fields, j.k with String fields, j.n with boolean fields, j.o with list fields
		// and Float.class with float fields.
		switch (index)
		{
		// Case numbers must match the getter: case 4 is price in both, so reordering one switch
		// alone would pair a value with the wrong name and type.
		case 0:
			info.g = j.l;
			info.c = "menuItemId";
			break;
		case 1:
			info.g = j.l;
			info.c = "position";
			break;
		case 2:
			info.g = j.k;
			info.c = "title";
			break;
		case 3:
			info.g = j.k;
			info.c = "description";
			break;
		case 4:
			info.g = Float.class;
			info.c = "price";
			break;
		case 5:
			info.g = Float.class;
			info.c = "taxRate";
			break;
		case 6:
			info.g = j.n;
			info.c = "weighable";
			break;
		case 7:
			info.g = j.k;
			info.c = "itemNumber";
			break;
		case 8:
			info.g = j.n;
			info.c = "giftCard";
			break;
		case 9:
			info.g = j.k;
			info.c = "upc";
			break;
		case 10:
			info.g = j.n;
			info.c = "forceModifiers";
			break;
		case 11:
			info.g = j.l;
			info.c = "printerNumber";
			break;
		case 12:
			info.g = j.l;
			info.c = "minimumAge";
			break;
		case 13:
			info.g = j.k;
			info.c = "timeSpanCode";
			break;
		case 14:
			info.g = j.o;
			info.c = "upcCodes";
			break;
		case 15:
			info.g = j.o;
			info.c = "modifiers";
			break;
		case 16:
			info.g = j.o;
			info.c = "selectedModifiers";
			break;
		case 17:
			info.g = j.o;
			info.c = "priceOptions";
			break;
		case 18:
			info.g = Float.class;
			info.c = "loyaltyPointsPrice";
			break;
		case 19:
			info.g = j.k;
			info.c = "enableLoyalty";
			break;
		case 20:
			// Only the list itself is tagged here; PrinterList supplies the name and class of its
			// own elements.
			info.g = j.o;
			info.c = "assignedPrinters";
			break;
		case 21:
			info.g = j.n;
			info.c = "freeItem";
			break;
		case 22:
			info.g = j.l;
			info.c = "imageId";
			break;
		case 23:
			info.g = j.l;
			info.c = "color";
			break;
		case 24:
			info.g = j.o;
			info.c = "itemBumpServers";
			break;
		case 25:
			info.g = j.k;
			info.c = "shortName";
			break;
		case 26:
			info.g = j.k;
			info.c = "isAlcohol";
			break;
		case 27:
			info.g = j.n;
			info.c = "online";
			break;
		case 28:
			info.g = j.n;
			info.c = "requiresActivation";
			// An index with no case leaves info untouched.
			break;
		}
	}
	
	@Override
	public int s1()
	{
		// 29 equals the number of cases in each switch; callers looping from 0 to s1() - 1 reach
		// every field, so a new field needs this count raised and a case added to both switches.
		return 29;
	}
}

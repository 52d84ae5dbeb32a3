package app.menu.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

import java.util.Hashtable;

/**
 * Response information.
 * <ul>
 * <li>ReceiptEntries - Gets or sets the array of order receipt items.
 *
 * </li>
 * <li>MenuId - Gets or sets the integer value that identifies the selected menu.
 *
 * </li>
 * <li>ReceiptNumber - Gets or sets the alphanumeric value that identifies the receipt.
 *
 * </li>
 * <li>ErrorMessage - Gets or sets an error message.</li>
 * <li>Success - Gets or sets a value indicating whether a receipt was retrieved.
 *
 * </li>
 * </ul>
 */
@SuppressWarnings("serial")
public class ReceiptResponse implements g {
	
	/**
	 * The array of order receipt entries.
	 */
	public ReceiptEntryList receiptEntries;
	
	/**
	 * The String error message from the API.
	 */
	public String errorMessage;
	
	/**
	 * The success code indicating data received from the API.
	 */
	public boolean success;
	
	/**
	 * The menu id for the order.
	 */
	public int menuId;
	
	/**
	 * The info for the receipt.
	 */
	public String receiptNumber;
	
	/**
	 * An empty ReceiptResponse.
	 */
	public ReceiptResponse () {
	}
	
	/**
     * A ReceiptResponse with data from the queried SoapObject.
     * @param soapObject The SoapObject from a web service response
     */
	public ReceiptResponse (k soapObject) {
		// A null argument leaves every field at its default: null references, false and zero.
		if (soapObject == null)
			return;
		// Each key is optional. An absent key or a null value keeps the field's default.
		if (soapObject.d("errorMessage")) {
			Object obj = soapObject.c("errorMessage");
			if (obj != null && obj.getClass().equals(l.class)) {
				l j = (l)obj;
				errorMessage = j.toString();
			}
			else if (obj!= null && obj instanceof String){
				errorMessage = (String) obj;
			}
		}
		if (soapObject.d("receiptEntries")) {
			// A present value that is not a k throws ClassCastException.
			k j = (k) soapObject.c("receiptEntries");
			ReceiptEntryList receiptEntryList = new ReceiptEntryList(j);
			receiptEntries = receiptEntryList;
		}
		if (soapObject.d("menuId")) {
			Object obj = soapObject.c("menuId");
			if (obj != null && obj.getClass().equals(l.class)) {
				l j = (l)obj;
				// Non-numeric text throws NumberFormatException, so receiptNumber and success are
				// never read.
				menuId = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				menuId = (Integer) obj;
			}
		}
		if (soapObject.d("receiptNumber")) {
			Object obj = soapObject.c("receiptNumber");
			if (obj != null && obj.getClass().equals(l.class)) {
				l j = (l)obj;
				receiptNumber = j.toString();
			}
			else if (obj!= null && obj instanceof String){
				receiptNumber = (String) obj;
			}
		}
		if (soapObject.d("success")) {
			Object obj = soapObject.c("success");
			if (obj != null && obj.getClass().equals(l.class)) {
				l j = (l)obj;
				// parseBoolean yields true only for the text "true" in any letter case.
				success = Boolean.parseBoolean(j.toString());;
			}
			else if (obj!= null && obj instanceof Boolean){
				success = (Boolean) obj;
			}
		}
	}
	

	@Override
	public Object a(int property) {
		
			// Property order differs from the constructor's read order. Indices 0 to 4 must match
			// the descriptor switch below and the count of 5 returned by s1.
			switch(property)
			{
				case 0:
					return errorMessage;
				case 1:
					return receiptEntries;
				case 2:
					return menuId;
				case 3:
					return receiptNumber;
				case 4:
					return success;
				default:
					return null;
			}
	}

	@Override
	public int s1() {

		return 5;
	}

	@Override
	public void a(int index, Hashtable properties, j info) {
		
			switch(index)
			{
				case 0:
					info.g = j.k ;
					info.c= "errorMessage";
					break;
				case 1:
					info.g = j.o;
					info.c = "receiptEntries";
					break;
				case 2:
					info.g = j.l;
					info.c = "menuId";
					break;
				case 3:
					info.g = j.k;
					info.c = "receiptNumber";
					break;
				case 4:
					info.g = j.n;
					info.c = "success";
					break;
				default:
					break;
			}
	}

	/**
	 * Incoming values are ignored, so fields are set only by the constructor.
	 */
	@Override
	public void a(int index, Object value) {
		
	}


}

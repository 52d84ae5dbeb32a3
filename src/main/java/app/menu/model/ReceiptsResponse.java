package app.menu.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

import java.util.Hashtable;

/**
 * Response information.
 */
@SuppressWarnings("serial")
public class ReceiptsResponse implements g {
	
	/**
	 * The list of customer receipts.
	 */
	public StringList customerReceipts;
	
	/**
	 * The String error message from the API.
	 */
	public String errorMessage;
	
	/**
	 * The success code indicating data received from the API.
	 */
	public boolean success;
	
	/**
	 * An empty ReceiptsResponse.
	 */
	public ReceiptsResponse () {
	}
	
    /**
     * A ReceiptsResponse with data from the queried SoapObject.
     * @param soapObject The SoapObject from a web service response
     */
	public ReceiptsResponse (k soapObject) {
		// A null argument leaves the fields null and false.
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
		if (soapObject.d("customerReceipts")) {
			// A present value that is not a k throws ClassCastException.
			k j = (k) soapObject.c("customerReceipts");
			StringList customerReceiptsList = new StringList(j);
			customerReceipts = customerReceiptsList;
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
		
			// Indices 0 to 2 must match the descriptor switch below and the count of 3 returned by
			// s1.
			switch(property)
			{
				case 0:
					return errorMessage;
				case 1:
					return customerReceipts;
				case 2:
					return success;
				default:
					return null;
			}
	}

	@Override
	public int s1() {

		return 3;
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
					info.c = "customerReceipts";
					break;
				case 2:
					info.g = j.n;
					info.c = "success";
					break;
				default:
					break;
			}
	}

	/**
	 * Incoming values are ignored.
	 */
	@Override
	public void a(int index, Object value) {
		
	}


}

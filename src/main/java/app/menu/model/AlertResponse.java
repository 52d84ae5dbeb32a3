package app.menu.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

import java.util.Hashtable;

/**
 * Response information.
 * <ul>
 * <li>AlertId - Gets or sets the integer value that identifies the alert.</li>
 * <li>AlertCreated - Gets or sets a value indicating whether a alert was created.				
 * </li>
 * <li>ErrorMessage - Gets or sets an error message.</li>
 * <li>Success - Gets or sets a value indicating whether a alert was retrieved.
 *   								
 * </li>
 * </ul>
 *
 */
@SuppressWarnings("serial")
public class AlertResponse implements g {
	
	/**
	 * The String error message from the API.
	 */
	public String errorMessage;
	/**
	 * Indicates whether the alert was created.
	 */
	public boolean alertCreated;
	/**
	 * The id for the alert.
	 */
	public int alertId;
	/**
	 * The success code indicating data received from the API.
	 */
	public boolean success;
	
	/**
	 * An empty AlertResponse.
	 */
	public AlertResponse () {
	}
	
	/**
	 * An AlertResponse with data from the queried SoapObject.
	 * @param soapObject The SoapObject with the returned alert
	 * information.
	 */
	public AlertResponse (k soapObject) {
		// A null argument leaves every field at its default: null message, false flags and a zero
		// id.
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
		if (soapObject.d("alertCreated")) {
			Object obj = soapObject.c("alertCreated");
			if (obj != null && obj.getClass().equals(l.class)) {
				l j = (l)obj;
				// parseBoolean yields true only for the text "true" in any letter case, so any
				// other text reads as false.
				alertCreated = Boolean.parseBoolean(j.toString());
			}
			else if (obj!= null && obj instanceof Boolean){
				alertCreated = (Boolean) obj;
			}
		}
		if (soapObject.d("alertId")) {
			Object obj = soapObject.c("alertId");
			if (obj != null && obj.getClass().equals(l.class)) {
				l j = (l)obj;
				// Non-numeric text throws NumberFormatException here, which ends construction
				// before success is read.
				alertId = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				alertId = ((Number) obj).intValue();
			}
		}
		if (soapObject.d("success")) {
			Object obj = soapObject.c("success");
			if (obj != null && obj.getClass().equals(l.class)) {
				l j = (l)obj;
				success = Boolean.parseBoolean(j.toString());;
			}
			else if (obj!= null && obj instanceof Boolean){
				success = (Boolean) obj;
			}
		}
	}
	

	/**
	 * Indices 0 to 3 must stay aligned with the names and types in the descriptor method below and
	 * with the count of 4 returned by s1.
	 */
	@Override
	public Object a(int property) {
		
			switch(property)
			{
				case 0:
					return errorMessage;
				case 1:
					return alertCreated;
				case 2:
					return alertId;
				case 3:
					return success;
				default:
					return null;
			}
	}

	@Override
	public int s1() {

		return 4;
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
					info.g = j.n;
					info.c = "alertCreated";
					break;
				case 2:
					info.g = j.l;
					info.c = "alertId";
					break;
				case 3:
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

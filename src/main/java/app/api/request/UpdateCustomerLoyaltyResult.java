/*
 * Holds the outcome of a customer loyalty update read from a response object. The constructor
 * looks up three named properties and copies them into fields, taking l values by parsing their
 * text or values already of the field's type as they are. The g methods expose the same fields by
 * fixed indexes 0 to 2, so a(int), s1() and the description switch must stay in step.
 */
package app.api.request;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

import java.util.Hashtable;

public class UpdateCustomerLoyaltyResult implements g {

  	public String errorMessage;

	public boolean loyaltyCustomerUpdated;

	public boolean success;

	/**
	 * Leaves errorMessage null and both flags false.
	 */
	public UpdateCustomerLoyaltyResult(){

	}

	public UpdateCustomerLoyaltyResult(k response){

		if(response == null){
			// A null response leaves the same defaults as the no-argument constructor.
			return;
		}

		 // <UpdateCustomerLoyaltyResult>
		 // <errorMessage>String (0,Object)</errorMessage>
		 // <loyaltyCustomerUpdated>boolean (1,Object)</loyaltyCustomerUpdated>
		 // <success>boolean (2,Object)</success>
		// </UpdateCustomerLoyaltyResult>



		// errorMessage
		if (response.d("errorMessage")) {
			Object obj = response.c("errorMessage");
			if (obj != null && obj.getClass().equals(l.class)) {
				errorMessage = ((l) obj).toString();
			} else if (obj!= null && obj instanceof String){
				errorMessage = (String) obj;
			}
		}
		// loyaltyCustomerUpdated
		if (response.d("loyaltyCustomerUpdated")) {
			Object obj = response.c("loyaltyCustomerUpdated");
			if (obj != null && obj.getClass().equals(l.class)) {
				// Boolean.parseBoolean gives true only for the text true in any letter case; any
				// other text gives false.
				loyaltyCustomerUpdated = Boolean.parseBoolean(((l) obj).toString());
			} else if (obj!= null && obj instanceof Boolean){
				loyaltyCustomerUpdated = (Boolean) obj;
			}
		}
		// success
		if (response.d("success")) {
			Object obj = response.c("success");
			if (obj != null && obj.getClass().equals(l.class)) {
				success = Boolean.parseBoolean(((l) obj).toString());
			} else if (obj!= null && obj instanceof Boolean){
				success = (Boolean) obj;
			}
		}
	}

	@Override
	public Object a(int index) {
		switch(index){
			case 0:
				return errorMessage;
			case 1:
				return loyaltyCustomerUpdated;
			case 2:
				return success;
		}
		// Indexes outside 0 to 2 return null.
		return null;
	}

	@Override
	public int s1() {
		return 3;
	}

	@Override
	public void a(int index, Object value) {

		switch(index){
			case 0:
				break;
			case 1:
				break;
			case 2:
				break;
		}
	}
	
	@Override
	public void a(int index, Hashtable properties, j info) {
    	switch(index){
			case 0:
				info.g = j.k;
				info.c = "errorMessage";
				break;
			case 1:
				info.g = j.n;
				info.c = "loyaltyCustomerUpdated";
				break;
			case 2:
				info.g = j.n;
				info.c = "success";
				break;

			}
    }

}

/*
 * Maps a k response into an error message, a CouponList and a success flag, and exposes them as
 * indexed properties 0 to 2 through the g methods. A field is filled only when d reports its name.
 * The value may arrive as an l, converted through toString, or already as a String or Boolean.
 */
package app.menu.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

import java.util.Hashtable;

@SuppressWarnings("serial")
public class CouponsResponse implements g {
	
	public CouponList coupons;
	public String errorMessage;
	public boolean success;
	
	public CouponsResponse () {
	}
	
    /**
     * Constructs a strongly typed instance from an existing SoapObject 
     * @param soapObject the SoapObject to convert  
     */	
	public CouponsResponse (k soapObject) {
		// A null source leaves the defaults: null message, null coupons, false success.
		if (soapObject == null)
			return;
		if (soapObject.d("errorMessage")) {
			Object obj = soapObject.c("errorMessage");
			// Values of any other type leave the field unchanged.
			if (obj != null && obj.getClass().equals(l.class)) {
				l j = (l)obj;
				errorMessage = j.toString();
			}
			else if (obj!= null && obj instanceof String){
				errorMessage = (String) obj;
			}
		}
		if (soapObject.d("coupons")) {
			// This value is cast with no type check, so a value that is not a k throws
			// ClassCastException.
			k j = (k) soapObject.c("coupons");
			CouponList couponList = new CouponList(j);
			coupons = couponList;
		}
		if (soapObject.d("success")) {
			Object obj = soapObject.c("success");
			if (obj != null && obj.getClass().equals(l.class)) {
				l j = (l)obj;
				// parseBoolean gives true only for "true" in any case. Any other text, for example
				// "1", gives false.
				success = Boolean.parseBoolean(j.toString());;
			}
			else if (obj!= null && obj instanceof Boolean){
				success = (Boolean) obj;
			}
		}
	}
	

	@Override
	public Object a(int property) {
		
			// Indexes here must match the cases in the info switch and the count of 3 from s1. Any
			// other index gives null.
			switch(property)
			{
				case 0:
					return this.errorMessage;
				case 1:
					return this.coupons;
				case 2:
					return this.success;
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
					info.c = "coupons";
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
	 * The value is ignored, so fields change only through the constructor or direct assignment.
	 */
	@Override
	public void a(int index, Object value) {
		
	}


}

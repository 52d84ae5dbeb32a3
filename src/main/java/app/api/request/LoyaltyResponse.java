/*
 * Holds the fields of a loyalty response and fills them from a k object. Scalar keys are converted
 * by whether the value is exactly an l or already a Java String, Number or Boolean.
 * loyaltyCustomer and couponList are nested objects passed whole to the CustomerProfile and
 * LoyaltyCouponList constructors. Positions 0 to 7 in declaration order are exposed through a(int)
 * and a(int, Hashtable, j), and s1 reports 8.
 */
package app.api.request;

import c.b.e.k;
import c.b.e.l;

import java.util.Hashtable;

public class LoyaltyResponse implements  c.b.e.g {
    public  String errorMessage;
    public int loyaltyId;
    public float currentLoyaltyPoints;
    public  int customerId;
    public  CustomerProfile loyaltyCustomer;
    public  String  PIN;
    public  LoyaltyCouponList couponList;
    public  boolean success;

    public LoyaltyResponse() {
    }

    /**
     * A null ps leaves all fields at their defaults, so success stays false and errorMessage null.
     */
    public LoyaltyResponse(k ps) {

        if (ps == null) {
            return;
        }

        Object obj;

        if(ps.d("errorMessage")) {
            obj = ps.c("errorMessage");
            if(obj != null && obj.getClass().equals(l.class)) {
                errorMessage = obj.toString();
            }else if(obj != null && obj instanceof String) {
                errorMessage = (String) obj;
            }
        }

        if(ps.d("loyaltyId")) {
            obj = ps.c("loyaltyId");
            // "1001" from an l gives loyaltyId 1001; non-integer text makes parseInt throw
            // NumberFormatException.
            if(obj != null && obj.getClass().equals(l.class)) {
                loyaltyId = Integer.parseInt(((l) obj).toString());
            }else if(obj != null && obj instanceof Number) {
                loyaltyId = (Integer) obj;
            }
        }

        if(ps.d("currentLoyaltyPoints")) {
            obj = ps.c("currentLoyaltyPoints");
            // Points may be fractional: "12.5" parses to 12.5f, and any Number is narrowed with
            // floatValue.
            if(obj != null && obj.getClass().equals(l.class)) {
                currentLoyaltyPoints = Float.parseFloat(((l) obj).toString());
            }else if(obj != null && obj instanceof Number) {
                currentLoyaltyPoints = ((Number) obj).floatValue();
            }
        }

        if(ps.d("customerId")) {
            obj = ps.c("customerId");
            if(obj != null && obj.getClass().equals(l.class)) {
                customerId = Integer.parseInt(((l) obj).toString());
            }else if(obj != null && obj instanceof Number) {
                customerId = (Integer) obj;
            }
        }

        if(ps.d("loyaltyCustomer")) {
            // A null value passes the cast and CustomerProfile then returns early, giving an empty
            // profile rather than null; a non-k value throws ClassCastException.
            obj = (k) ps.c("loyaltyCustomer");
            loyaltyCustomer = new CustomerProfile((k) obj);
        }

        if(ps.d("PIN")) {
            obj = ps.c("PIN");
            if(obj != null && obj.getClass().equals(l.class)) {
                PIN = obj.toString();
            }else if(obj != null && obj instanceof String) {
                PIN = (String) obj;
            }
        }

        if(ps.d("couponList")) {
            obj = (k) ps.c("couponList");
            // The whole object goes to LoyaltyCouponList; a non-k value throws ClassCastException
            // at the cast.
            couponList = new LoyaltyCouponList((k) obj);
        }

        if(ps.d("success")) {
            obj = ps.c("success");
            if (obj != null && obj.getClass().equals(l.class)) {
                success = Boolean.parseBoolean(((l) obj).toString());
            } else if (obj != null && obj instanceof Boolean) {
                success = (Boolean) obj;
            }
        }
    }

    /**
     * loyaltyId, customerId, currentLoyaltyPoints and success come back boxed; an index outside 0
     * to 7 returns null.
     */
    @Override
    public Object a(int index) {
        Object result = null;
        switch (index) {
            case 0: result = errorMessage;
                ;break;
            case 1: result = loyaltyId;
                ;break;
            case 2: result = currentLoyaltyPoints;
                ;break;
            case 3: result = customerId;
                ;break;
            case 4: result = loyaltyCustomer;
                ;break;
            case 5: result = PIN;
                ;break;
            case 6: result = couponList;
                ;break;
            case 7: result = success;
                ;break;
        }

        return result;
    }

    /**
     * Index 4 gives info.g the CustomerProfile class rather than a j value, and couponList at
     * index 6 uses j.o. arg1 is not read, and an unknown index leaves info unchanged.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public void  a(int index, Hashtable arg1, c.b.e.j info) {
        switch (index) {
            case 0:
                info.g = c.b.e.j.k;
                info.c = "errorMessage";
                ;break;
            case 1:
                info.g = c.b.e.j.l;
                info.c = "loyaltyId";
                ;break;
            case 2:
                info.g = Float.class;
                info.c = "currentLoyaltyPoints";
                ;break;
            case 3:
                info.g = c.b.e.j.l;
                info.c = "customerId";
                ;break;
            case 4:
                info.g = CustomerProfile.class;
                info.c = "loyaltyCustomer";
                ;break;
            case 5:
                info.g = c.b.e.j.k;
                info.c = "PIN";
                ;break;
            case 6:
                info.g = c.b.e.j.o;
                info.c = "couponList";
                ;break;
            case 7:
                info.g = c.b.e.j.n;
                info.c = "success";
                ;break;
        }
    }

    /**
     * Counts positions 0 to 7.
     */
    @Override
    public int s1() {
        return 8;
    }

    @Override
    public void  a(int index, Object value) {
    }

}

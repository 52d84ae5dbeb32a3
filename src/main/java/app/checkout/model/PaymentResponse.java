/*
 * Reads a payment result from a k container by name and exposes it through seven numbered slots.
 * The constructor checks each name separately, so a partial response fills only the fields it
 * carries. Index order differs from declaration order: success is declared first but is index 6. A
 * change to either switch must keep the same index naming the same field, and s1() stays at seven.
 */
package app.checkout.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;
import java.util.Hashtable;

public class PaymentResponse implements g
{
    /**
     * Stays false when the key is absent, null, or text other than "true".
     */
    public boolean success;
    public String  errorMessage;
    public String  paymentStatus;
    public String  paymentResult;
    public float    paymentAmount;
    public String   authCode;
    public boolean  refunded;

    /**
     * Leaves success and refunded false, paymentAmount 0.0f and all Strings null.
     */
    public PaymentResponse() {

    }

    /**
     * A null container leaves the defaults. The key checks are independent, so reading them in a
     * different order gives the same result.
     */
    public PaymentResponse(k properties)
    {
        if (properties == null)
            return;

        String  s;
        Object  property;

        if (properties.d("errorMessage")) {
            property = properties.c("errorMessage");
            if (property!=null) {
                if (property.getClass().equals(l.class)) {
                    s = property.toString();
                    errorMessage = s;
                } else if (property instanceof String) {
                    s = (String) property;
                    errorMessage = s;
                }
            }
        }

        if (properties.d("paymentStatus")) {
            property = properties.c("paymentStatus");
            if (property!=null) {
                if (property.getClass().equals(l.class)) {
                    s = property.toString();
                    paymentStatus = s;
                } else if (property instanceof String) {
                    s = (String) property;
                    paymentStatus = s;
                }
            }
        }

        if (properties.d("paymentResult")) {
            property = properties.c("paymentResult");
            if (property!=null) {
                if (property.getClass().equals(l.class)) {
                    s = property.toString();
                    paymentResult = s;
                } else if (property instanceof String) {
                    s = (String) property;
                    paymentResult = s;
                }
            }
        }

        if (properties.d("authCode")) {
            property = properties.c("authCode");
            if (property!=null) {
                if (property.getClass().equals(l.class)) {
                    s = property.toString();
                    authCode = s;
                } else if (property instanceof String) {
                    s = (String) property;
                    authCode = s;
                }
            }
        }

        // A Boolean is unboxed through the cast. An l value goes through Boolean.parseBoolean, so
        // "TRUE" gives true and "no" gives false.
        if (properties.d("refunded")) {
            property = properties.c("refunded");
            if (property!=null) {
                if (property.getClass().equals(l.class))
                    refunded = Boolean.parseBoolean(property.toString());
                else if (property instanceof Boolean)
                    refunded = (Boolean) property;
            }
        }

        // Text "19.99" parses to the nearest float, and a non-numeric string throws
        // NumberFormatException out of the constructor.
        if (properties.d("paymentAmount")) {
            property = properties.c("paymentAmount");
            if (property!=null) {
                if (property.getClass().equals(l.class))
                    paymentAmount = Float.parseFloat(property.toString());
                else if (property instanceof Number)
                    paymentAmount = ((Number) property).floatValue();
            }
        }

        if (properties.d("success")) {
            property = properties.c("success");
            if (property!=null) {
                if (property.getClass().equals(l.class))
                    success = Boolean.parseBoolean(property.toString());
                else if (property instanceof Boolean)
                    success = (Boolean)property;
            }
        }
    }

    /**
     * Index 0 is errorMessage and index 6 is success, not the declaration order. Any other index
     * returns null.
     */
    @Override
    public Object a(int i) {
        switch (i)
        {
            case 0:
                return errorMessage;
            case 1:
                return paymentStatus;
            case 2:
                return paymentResult;
            case 3:
                return authCode;
            case 4:
                return refunded;
            case 5:
                return paymentAmount;
            case 6:
                return success;
        }
        return null;
    }

    @Override
    public void a(int i, Object o) {

    }

    /**
     * Strings get j.k, the two booleans get j.n and the amount gets Float.class. An unmatched
     * index leaves propertyInfo untouched.
     */
    @Override
    public void a(int i, Hashtable hashtable, j propertyInfo) {
        switch (i)
        {
            case 0:
                propertyInfo.g = j.k;
                propertyInfo.c = "errorMessage";
                break;
            case 1:
                propertyInfo.g = j.k;
                propertyInfo.c = "paymentStatus";
                break;
            case 2:
                propertyInfo.g = j.k;
                propertyInfo.c = "paymentResult";
                break;
            case 3:
                propertyInfo.g = j.k;
                propertyInfo.c = "authCode";
                break;
            case 4:
                propertyInfo.g = j.n;
                propertyInfo.c = "refunded";
                break;
            case 5:
                propertyInfo.g = Float.class;
                propertyInfo.c = "paymentAmount";
                break;
            case 6:
                propertyInfo.g = j.n;
                propertyInfo.c = "success";
                break;
        }
    }

    /**
     * Equals the seven cases 0 to 6.
     */
    @Override
    public int s1() {
        return 7;
    }
}

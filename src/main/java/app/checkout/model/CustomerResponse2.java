/*
 * Holds a customer lookup result: error text, first and last name, phone number, a nested Customer
 * and a success flag. The k constructor fills these from keys named like the fields and builds the
 * nested Customer from its own k holder. The indexed getter and the descriptor method share the
 * order 0 to 5, where index 4 is the nested Customer, and s1 reports 6.
 */
package app.checkout.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

import java.util.Hashtable;

/**
 * Class representing a Customer response from the web service.
 */
public class CustomerResponse2 implements g {

    public String errorMessage;
    public String firstName;
    public String lastName;
    public String phoneNumber;
    public Customer customer;
    public boolean success;

    public CustomerResponse2() {
    }

    /**
     * A null holder leaves every field at its default. The string and boolean keys follow one
     * pattern: a value whose class is exactly l is converted from toString, a value already of the
     * Java type is used, and anything else is ignored.
     */
    public CustomerResponse2(k propertyHolder) {
        if (propertyHolder == null) return;

        if (propertyHolder.d("errorMessage")) {
            Object obj = propertyHolder.c("errorMessage");
            if (obj != null && obj.getClass().equals(l.class)) {
                errorMessage = ((l) obj).toString();
            } else if (obj != null && obj instanceof String) {
                errorMessage = (String) obj;
            }
        }

        if (propertyHolder.d("firstName")) {
            Object obj = propertyHolder.c("firstName");
            if (obj != null && obj.getClass().equals(l.class)) {
                firstName = ((l) obj).toString();
            } else if (obj != null && obj instanceof String) {
                firstName = (String) obj;
            }
        }

        if (propertyHolder.d("lastName")) {
            Object obj = propertyHolder.c("lastName");
            if (obj != null && obj.getClass().equals(l.class)) {
                lastName = ((l) obj).toString();
            } else if (obj != null && obj instanceof String) {
                lastName = (String) obj;
            }
        }

        if (propertyHolder.d("phoneNumber")) {
            Object obj = propertyHolder.c("phoneNumber");
            if (obj != null && obj.getClass().equals(l.class)) {
                phoneNumber = ((l) obj).toString();
            } else if (obj != null && obj instanceof String) {
                phoneNumber = (String) obj;
            }
        }

        if (propertyHolder.d("customer")) {
            Object obj = propertyHolder.c("customer");
            // The value is cast to k with no class check, so a value of any other type throws
            // ClassCastException and stops the constructor before success is read.
            k ps = (k) obj;
            customer = new Customer(ps);
        }

        if (propertyHolder.d("success")) {
            Object obj = propertyHolder.c("success");
            if (obj != null && obj.getClass().equals(l.class)) {
                // Only the text "true", in any case, sets success; "false", "1" or an empty string
                // all leave it false.
                success = Boolean.parseBoolean(((l) obj).toString());
            } else if (obj != null && obj instanceof Boolean) {
                success = (Boolean) obj;
            }
        }
    }

    @Override
    public Object a(int index) {
        switch (index) {
            case 0:
                return errorMessage;
            case 1:
                return firstName;
            case 2:
                return lastName;
            case 3:
                return phoneNumber;
            case 4:
                return customer;
            case 5:
                return success;

            default:
                return null;
        }
    }

    @Override
    public void a(int index, Object o) {

    }

    @SuppressWarnings("unchecked")
    @Override
    public void a(int index, Hashtable hashtable, j info) {
        // Index 4 is tagged Customer.class rather than one of the j constants, the strings use j.k
        // and the flag j.n; indices outside 0 to 5 leave info unchanged.
        switch (index) {
            case 0:
                info.c = "errorMessage";
                info.g = j.k;
                break;
            case 1:
                info.c = "firstName";
                info.g = j.k;
                break;
            case 2:
                info.c = "lastName";
                info.g = j.k;
                break;
            case 3:
                info.c = "phoneNumber";
                info.g = j.k;
                break;
            case 4:
                info.c = "customer";
                info.g = Customer.class;
                break;
            case 5:
                info.c = "success";
                info.g = j.n;
                break;
            default:
                break;
        }
    }

    @Override
    public int s1() {
        return 6;
    }
}

/*
 * Holds the three results of a customer save and exposes them by position through the g methods.
 * The k constructor fills each field from the srcPS entry of the same name. a(int), s1() and the
 * three-argument a then describe positions 0 to 2 together, so code that walks an instance gets
 * each value along with its name. A field that is never set keeps its Java default: null for
 * errorMessage and false for the two flags.
 */
package app.checkout.model;

import java.util.Hashtable;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

/**
 * Result of a customer save call read from a SOAP reply. Indexes 0 to 2 must match across
 * a(int), a(int, Hashtable, j) and s1().
 */
public class CustomerSavedResponse implements g {
    public String errorMessage;
    public boolean customerSaved;
    public boolean success;

    public CustomerSavedResponse() {

    }

    /**
     * A null srcPS leaves the instance as the no-argument constructor would. A field is read only
     * when srcPS.d returns true for its name. A value that fits neither branch, such as an Integer
     * under a flag name, is ignored and the default stays.
     */
    public CustomerSavedResponse(k srcPS) {
        if (srcPS == null)
            return;

        if (srcPS.d("errorMessage")) {
            Object obj = srcPS.c("errorMessage");
            // The exact class must be l. Subclasses go on to the String branch
            // instead.
            if (obj != null && obj.getClass().equals(l.class)) {
                errorMessage = ((l)obj).toString();
            } else if (obj != null && obj instanceof String){
                errorMessage = (String)obj;
            }
        }
        if (srcPS.d("customerSaved")) {
            Object obj = srcPS.c("customerSaved");
            if (obj != null && obj.getClass().equals(l.class)) {
                // Boolean.parseBoolean gives true only for "true" in any letter case, so "TRUE"
                // sets true while "1" or "yes" set false.
                customerSaved = Boolean.parseBoolean(((l)obj).toString());
            } else if (obj != null && obj instanceof Boolean){
                customerSaved = ((Boolean)obj);
            }
        }
        if (srcPS.d("success")) {
            Object obj = srcPS.c("success");
            if (obj != null && obj.getClass().equals(l.class)) {
                success = Boolean.parseBoolean(((l)obj).toString());
            } else if (obj != null && obj instanceof Boolean){
                success = ((Boolean)obj);
            }
        }
    }
    @Override
    public Object a(int index) {
        // The flags come back boxed as Boolean, and an index outside 0 to 2 returns null.
        switch(index)
        {
            case 0:
                return errorMessage;
            case 1:
                return customerSaved;
            case 2:
                return success;
        }
        return null;
    }

    @Override
    public int s1() {
        return 3;
    }

    @Override
    public void a(int index, Hashtable properties,
                                j info) {
        // An index outside 0 to 2 leaves info exactly as passed.
        switch(index)
        {
            case 0:
                info.c = "errorMessage";
                info.g = j.k;
                break;
            case 1:
                info.c = "customerSaved";
                info.g = j.n;
                break;
            case 2:
                info.c = "success";
                info.g = j.n;
                break;
        }
    }

    @Override
    public void a(int index, Object value) {
    }

}

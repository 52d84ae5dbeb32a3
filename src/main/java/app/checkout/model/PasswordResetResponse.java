package app.checkout.model;

import java.util.Hashtable;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

/**
 * Result of a password reset call read from a SOAP reply. Indexes 0 to 2 must keep the same order
 * in a(int) and a(int, Hashtable, j), and s1() must equal their number.
 */
public class PasswordResetResponse implements g {
    public String errorMessage;
    public boolean passwordReset;
    public boolean success;

    public PasswordResetResponse() {

    }

    /**
     * A null reply, or a missing property, leaves the field at its default: a null message and
     * false for both flags.
     */
    public PasswordResetResponse(k srcPS) {
        if (srcPS == null)
            return;

        if (srcPS.d("errorMessage")) {
            Object obj = srcPS.c("errorMessage");
            // This is an exact class match, so a subclass of l is not read here and
            // falls through to the String check.
            if (obj != null && obj.getClass().equals(l.class)) {
                errorMessage = ((l)obj).toString();
            } else if (obj != null && obj instanceof String){
                errorMessage = (String)obj;
            }
        }
        if (srcPS.d("passwordReset")) {
            Object obj = srcPS.c("passwordReset");
            if (obj != null && obj.getClass().equals(l.class)) {
                // parseBoolean gives true only for the text "true" in any case. "1" or "yes" give
                // false.
                passwordReset = Boolean.parseBoolean(((l)obj).toString());
            } else if (obj != null && obj instanceof Boolean){
                passwordReset = ((Boolean)obj);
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
        switch(index)
        {
            case 0:
                return errorMessage;
            case 1:
                return passwordReset;
            case 2:
                return success;
        }
        // Any index outside 0 to 2 gives null.
        return null;
    }

    @Override
    public int s1() {
        return 3;
    }

    @Override
    public void a(int index, Hashtable properties,
                                j info) {
        switch(index)
        {
            case 0:
                info.c = "errorMessage";
                info.g = j.k;
                break;
            case 1:
                info.c = "passwordReset";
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

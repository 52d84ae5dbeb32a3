/*
 * Holds an account status result: a success flag, error text, balance, PIN and the active and
 * exists flags, each reachable by position through the g methods. The k constructor fills the
 * fields from named properties, while a(int) and the three-argument a describe the same six fields
 * in the same index order, 0 to 5, and s1 reports that count of 6. A field added or moved must be
 * changed in all four places together so that index, key and value stay aligned.
 */
package app.checkout.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

import java.util.Hashtable;

/**
 * Class representing a simple Account status from the web service.
 */
public class AccountStatusResponse implements g {

    public boolean success;
    public String errorMessage;
    public float currentBalance;
    public String pin;
    public boolean active;
    public boolean exists;

    public AccountStatusResponse() {
    }

    /**
     * Returns with every field at its default (false, null, 0.0f) when the holder is null, and a
     * field whose key is absent also keeps its default. Each key is read only when d returns true
     * for it. A value whose class is exactly l is converted from its toString text, a value
     * already of the Java type is used as is, and anything else is ignored.
     */
    public AccountStatusResponse(k propertyHolder) {
        if (propertyHolder == null) return;

        if (propertyHolder.d("success")) {
            Object obj = propertyHolder.c("success");
            if (obj != null && obj.getClass().equals(l.class)) {
                // Boolean.parseBoolean gives true only for the text "true" in any case, so "1" or
                // "yes" yield false rather than an error.
                success = Boolean.parseBoolean(((l) obj).toString());
            } else if (obj != null && obj instanceof Boolean) {
                success = (Boolean) obj;
            }
        }

        if (propertyHolder.d("errorMessage")) {
            Object obj = propertyHolder.c("errorMessage");
            if (obj != null && obj.getClass().equals(l.class)) {
                errorMessage = ((l) obj).toString();
            } else if (obj != null && obj instanceof String) {
                errorMessage = (String) obj;
            }
        }

        if (propertyHolder.d("currentBalance")) {
            Object obj = propertyHolder.c("currentBalance");
            if (obj != null && obj.getClass().equals(l.class)) {
                // Text that is not a valid float, such as "12,50", throws NumberFormatException
                // out of the constructor, while "12.50" gives 12.5f.
                currentBalance = Float.parseFloat(((l) obj).toString());
            } else if (obj != null && obj instanceof Number) {
                currentBalance = ((Number) obj).floatValue();
            }
        }

        // The key is "PIN" in capitals, matching the descriptor at index 3, though the field
        // itself is lowercase pin.
        if (propertyHolder.d("PIN")) {
            Object obj = propertyHolder.c("PIN");
            if (obj != null && obj.getClass().equals(l.class)) {
                pin = ((l) obj).toString();
            } else if (obj != null && obj instanceof String) {
                pin = (String) obj;
            }
        }

        if (propertyHolder.d("active")) {
            Object obj = propertyHolder.c("active");
            if (obj != null && obj.getClass().equals(l.class)) {
                active = Boolean.parseBoolean(((l) obj).toString());
            } else if (obj != null && obj instanceof Boolean) {
                active = (Boolean) obj;
            }
        }

        if (propertyHolder.d("exists")) {
            Object obj = propertyHolder.c("exists");
            if (obj != null && obj.getClass().equals(l.class)) {
                exists = Boolean.parseBoolean(((l) obj).toString());
            } else if (obj != null && obj instanceof Boolean) {
                exists = (Boolean) obj;
            }
        }
    }

    @Override
    public Object a(int index) {
        switch (index) {
            case 0:
                return success;
            case 1:
                return errorMessage;
            case 2:
                return currentBalance;
            case 3:
                return pin;
            case 4:
                return active;
            case 5:
                return exists;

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
        // Writes the key into info.c and a type into info.g for the given index, and leaves info
        // untouched for indices outside 0 to 5. The balance is tagged Float.class, the booleans
        // share j.n and the strings j.k.
        switch (index) {
            case 0:
                info.c = "success";
                info.g = j.n;
                break;
            case 1:
                info.c = "errorMessage";
                info.g = j.k;
                break;
            case 2:
                info.c = "currentBalance";
                info.g = Float.class;
                break;
            case 3:
                info.c = "PIN";
                info.g = j.k;
                break;
            case 4:
                info.c = "active";
                info.g = j.n;
                break;
            case 5:
                info.c = "exists";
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

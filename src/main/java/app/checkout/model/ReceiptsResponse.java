/*
 * Holds a receipts query result: error text, a nested CustomerReceiptList and a success flag. The
 * k constructor reads the three keys and builds the list from its own k holder. The indexed
 * getter, the descriptor method and the count of 3 from s1 share the order 0 errorMessage, 1
 * customerReceipts, 2 success.
 */
package app.checkout.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

import java.util.Hashtable;

/**
 * Class representing a Receipt list from the web service.
 */
public class ReceiptsResponse implements g {

    public String errorMessage;

    public CustomerReceiptList customerReceipts;

    public boolean success;

    public ReceiptsResponse() {
    }

    public ReceiptsResponse(k propertyHolder) {
        if (propertyHolder == null) return;

        if (propertyHolder.d("errorMessage")) {
            Object obj = propertyHolder.c("errorMessage");
            if (obj != null && obj.getClass().equals(l.class)) {
                errorMessage = ((l) obj).toString();
            } else if (obj != null && obj instanceof String) {
                errorMessage = (String) obj;
            }
        }

        // The value is cast to k without a class check, so any other type throws
        // ClassCastException before success is read; when the key is absent, customerReceipts
        // stays null.
        if (propertyHolder.d("customerReceipts")) {
            Object obj = propertyHolder.c("customerReceipts");
            k ps = (k) obj;
            customerReceipts = new CustomerReceiptList(ps);
        }

        if (propertyHolder.d("success")) {
            Object obj = propertyHolder.c("success");
            if (obj != null && obj.getClass().equals(l.class)) {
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
                return customerReceipts;
            case 2:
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
        // customerReceipts is tagged j.o, unlike the string (j.k) and the flag (j.n); other
        // indices leave info unchanged.
        switch (index) {
            case 0:
                info.c = "errorMessage";
                info.g = j.k;
                break;
            case 1:
                info.c = "customerReceipts";
                info.g = j.o;
                break;
            case 2:
                info.c = "success";
                info.g = j.n;
                break;
            default:
                break;
        }
    }

    @Override
    public int s1() {
        return 3;
    }
}

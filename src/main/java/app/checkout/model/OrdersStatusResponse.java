/*
 * Holds the outcome of an order status query: error text, whether open orders exist, the last
 * order number and a success flag. The keyed constructor reads these four values by name from a
 * c.b.e.k and converts text for the two flags. a(int), s1 and the describing a method then present
 * them as slots 0 to 3 in that order for c.b.e.g.
 */
package app.checkout.model;

import java.util.Hashtable;

public class OrdersStatusResponse implements c.b.e.g {
    public String errorMessage;
    public boolean openOrders;
    /**
     * Kept as text, so an order number with leading zeros or letters is stored exactly as its
     * toString gives it.
     */
    public String lastOrderNumber;
    public boolean success;

    public OrdersStatusResponse()
    {
        super();
    }

    public OrdersStatusResponse(c.b.e.k aSoap)
    {
        super();
        // A null source leaves both flags false and both strings null.
        if(aSoap == null) return;
        if(aSoap.d("errorMessage"))
        {
            Object obj = aSoap.c("errorMessage");
            if (obj != null && obj.getClass().equals(c.b.e.l.class)) {
                errorMessage = ((c.b.e.l) obj).toString();
            } else if(obj!=null && obj instanceof String)
            {
                errorMessage = (String) obj;
            }
        }
        if(aSoap.d("openOrders"))
        {
            Object obj = aSoap.c("openOrders");
            if (obj != null && obj.getClass().equals(c.b.e.l.class)) {
                // Only the text "true", in any letter case, sets the flag; any other text gives
                // false.
                openOrders = Boolean.parseBoolean(((c.b.e.l) obj).toString());
            } else if(obj!=null && obj instanceof Boolean)
            {
                openOrders = (Boolean) obj;
            }
        }
        if(aSoap.d("lastOrderNumber"))
        {
            Object obj = aSoap.c("lastOrderNumber");
            if (obj != null && obj.getClass().equals(c.b.e.l.class)) {
                lastOrderNumber = ((c.b.e.l) obj).toString();
            } else if(obj!=null && obj instanceof String)
            {
                lastOrderNumber = (String) obj;
            }
        }
        if(aSoap.d("success"))
        {
            Object obj = aSoap.c("success");
            if (obj != null && obj.getClass().equals(c.b.e.l.class)) {
                success = Boolean.parseBoolean(((c.b.e.l) obj).toString());
            } else if(obj!=null && obj instanceof Boolean)
            {
                success = (Boolean) obj;
            }
        }
    }

    @Override
    public Object a(int index)
    {
        switch(index)
        {
            case 0:
                return errorMessage;
            case 1:
                return openOrders;
            case 2:
                return lastOrderNumber;
            case 3:
                return success;
        }
        // Indexes other than 0 to 3 return null.
        return null;
    }


    @Override
    public int s1()
    {
        return 4;
    }

    @Override
    public void a(int index, Object arg1){

    }

    @Override
    public void a(int index, Hashtable arg1, c.b.e.j info)
    {
        // Names equal the keys the constructor reads; an unknown index leaves info untouched.
        switch(index) {
            case 0:
                info.g = c.b.e.j.k;
                info.c = "errorMessage";
                break;
            case 1:
                info.g = c.b.e.j.n;
                info.c = "openOrders";
                break;
            case 2:
                info.g = c.b.e.j.k;
                info.c = "lastOrderNumber";
                break;
            case 3:
                info.g = c.b.e.j.n;
                info.c = "success";
                break;
        }
    }
}

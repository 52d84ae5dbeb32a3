/*
 * Holds the result of saving a customer: error text, whether the customer was saved, the resulting
 * customer token and a success flag. The keyed constructor reads these four values by name from a
 * c.b.e.k and converts text for the two flags. a(int), s1 and the describing a method present them
 * as slots 0 to 3 in that same order for c.b.e.g.
 */
package app.checkout.model;

import java.util.Hashtable;

public class SaveCustomerResponse implements c.b.e.g {
    public String errorMessage;
    /**
     * Read independently of success, so the two flags can differ in any combination.
     */
    public boolean customerSaved;
    public String customerToken;
    public boolean success;

    public SaveCustomerResponse()
    {
        super();
    }

    public SaveCustomerResponse(c.b.e.k aSoap)
    {
        super();
        // Without a source, both strings stay null and both flags stay false.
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
        if(aSoap.d("customerSaved"))
        {
            Object obj = aSoap.c("customerSaved");
            if (obj != null && obj.getClass().equals(c.b.e.l.class)) {
                // Text "TRUE" or "true" gives true; "1" or any other text gives false without an
                // error.
                customerSaved = Boolean.parseBoolean(((c.b.e.l) obj).toString());
            } else if(obj!=null && obj instanceof Boolean)
            {
                customerSaved = (Boolean) obj;
            }
        }
        if(aSoap.d("customerToken"))
        {
            Object obj = aSoap.c("customerToken");
            if (obj != null && obj.getClass().equals(c.b.e.l.class)) {
                customerToken = ((c.b.e.l) obj).toString();
            } else if(obj!=null && obj instanceof String)
            {
                customerToken = (String) obj;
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
                return customerSaved;
            case 2:
                return customerToken;
            case 3:
                return success;
        }
        // Indexes outside 0 to 3 return null.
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
        // Each name equals the key read in the constructor; an unknown index leaves info
        // unchanged.
        switch(index) {
            case 0:
                info.g = c.b.e.j.k;
                info.c = "errorMessage";
                break;
            case 1:
                info.g = c.b.e.j.n;
                info.c = "customerSaved";
                break;
            case 2:
                info.g = c.b.e.j.k;
                info.c = "customerToken";
                break;
            case 3:
                info.g = c.b.e.j.n;
                info.c = "success";
                break;
        }
    }
}

/*
 * Holds the reply to a payment profile request: error text, a PaymentProfileList and a success
 * flag. The keyed constructor reads the profiles under the key userPaymentProfiles and lets
 * PaymentProfileList turn its children into CardInfo entries. a(int), s1 and the describing a
 * method present the three values as slots 0 to 2.
 */
package app.checkout.model;

import java.util.Hashtable;

public class PaymentProfilesResponse implements c.b.e.g {
    public String errorMessage;
    /**
     * Null when the source lacks the key; an empty list when the key is present with a null value,
     * because PaymentProfileList returns early on null.
     */
    public PaymentProfileList paymentProfiles;
    public boolean success;

    public PaymentProfilesResponse()
    {
        super();
    }

    public PaymentProfilesResponse(c.b.e.k aSoap)
    {
        super();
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
        if(aSoap.d("userPaymentProfiles"))
        {
            // The value must be a c.b.e.k for this cast to succeed.
            paymentProfiles = new PaymentProfileList((c.b.e.k)aSoap.c("userPaymentProfiles"));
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
                return paymentProfiles;
            case 2:
                return success;
        }
        return null;
    }


    @Override
    public int s1()
    {
        return 3;
    }

    @Override
    public void a(int index, Object arg1){

    }

    @Override
    public void a(int index, Hashtable arg1, c.b.e.j info)
    {
        switch(index) {
            case 0:
                info.g = c.b.e.j.k;
                info.c = "errorMessage";
                break;
            case 1:
                // The slot is named userPaymentProfiles, matching the constructor key, not the
                // field name paymentProfiles.
                info.g = c.b.e.j.o;
                info.c = "userPaymentProfiles";
                break;
            case 2:
                info.g = c.b.e.j.n;
                info.c = "success";
                break;
        }
    }
}

/*
 * Carries the result of a customer lookup: status and error text, an authentication flag and
 * token, name and phone, contact preferences, and a nested Customer. The keyed constructor pulls
 * each value out of a c.b.e.k by name and builds the nested Customer with that class's own keyed
 * constructor. a(int), s1 and the describing a method present the same ten slots in one fixed
 * order for c.b.e.g. Slot 6 is described with Customer.class, so the nested record is treated as
 * an object instead of as text.
 */
package app.checkout.model;

import java.util.Hashtable;

public class CustomerResponse implements c.b.e.g {
    public String errorMessage;
    /**
     * Stays false unless the source sets it: a missing key leaves it false, and text other than
     * "true" parses to false.
     */
    public boolean customerAuthenticated;
    public String customerToken;
    public String firstName;
    public String lastName;
    public String phoneNumber;
    public Customer customer;
    public boolean acceptsTexts;
    public boolean acceptsEmail;
    public boolean success;

    public CustomerResponse()
    {
        super();
    }

    public CustomerResponse(c.b.e.k aSoap)
    {
        super();
        // With no source, every string and customer stays null and every flag stays false.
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
        if(aSoap.d("customerAuthenticated"))
        {
            Object obj = aSoap.c("customerAuthenticated");
            if (obj != null && obj.getClass().equals(c.b.e.l.class)) {
                // Boolean.parseBoolean ignores case, so "true" and "TRUE" give true, while "1",
                // "yes" or empty text give false instead of an error.
                customerAuthenticated = Boolean.parseBoolean(((c.b.e.l) obj).toString());
            } else if(obj!=null && obj instanceof Boolean)
            {
                customerAuthenticated = (Boolean) obj;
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
        if(aSoap.d("firstName"))
        {
            Object obj = aSoap.c("firstName");
            if (obj != null && obj.getClass().equals(c.b.e.l.class)) {
                firstName = ((c.b.e.l) obj).toString();
            } else if(obj!=null && obj instanceof String)
            {
                firstName = (String) obj;
            }
        }
        if(aSoap.d("lastName"))
        {
            Object obj = aSoap.c("lastName");
            if (obj != null && obj.getClass().equals(c.b.e.l.class)) {
                lastName = ((c.b.e.l) obj).toString();
            } else if(obj!=null && obj instanceof String)
            {
                lastName = (String) obj;
            }
        }
        if(aSoap.d("phoneNumber"))
        {
            Object obj = aSoap.c("phoneNumber");
            if (obj != null && obj.getClass().equals(c.b.e.l.class)) {
                phoneNumber = ((c.b.e.l) obj).toString();
            } else if(obj!=null && obj instanceof String)
            {
                phoneNumber = (String) obj;
            }
        }
        if(aSoap.d("customer"))
        {
            // The value must be a c.b.e.k for this cast. A null value still produces a Customer
            // with all defaults, because that constructor returns early. An absent key leaves
            // customer null.
            customer = new Customer((c.b.e.k)aSoap.c("customer"));
        }
        if(aSoap.d("acceptsTexts"))
        {
            Object obj = aSoap.c("acceptsTexts");
            if (obj != null && obj.getClass().equals(c.b.e.l.class)) {
                acceptsTexts = Boolean.parseBoolean(((c.b.e.l) obj).toString());
            } else if(obj!=null && obj instanceof Boolean)
            {
                acceptsTexts = (Boolean) obj;
            }
        }
        if(aSoap.d("acceptsEmail"))
        {
            Object obj = aSoap.c("acceptsEmail");
            if (obj != null && obj.getClass().equals(c.b.e.l.class)) {
                acceptsEmail = Boolean.parseBoolean(((c.b.e.l) obj).toString());
            } else if(obj!=null && obj instanceof Boolean)
            {
                acceptsEmail = (Boolean) obj;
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
                // Primitive flags are boxed to Boolean on return, and slots 7 to 9 are boxed the
                // same way.
                return customerAuthenticated;
            case 2:
                return customerToken;
            case 3:
                return firstName;
            case 4:
                return lastName;
            case 5:
                return phoneNumber;
            case 6:
                // Returns the nested Customer object itself, which also implements c.b.e.g and so
                // serves its own nine slots through the same methods.
                return customer;
            case 7:
                return acceptsTexts;
            case 8:
                return acceptsEmail;
            case 9:
                return success;
        }
        // Any index outside 0 to 9 returns null.
        return null;
    }


    @Override
    public int s1()
    {
        // Must equal the number of slots served by both index methods below and above.
        return 10;
    }

    @Override
    public void a(int index, Object arg1){

    }

    @Override
    public void a(int index, Hashtable arg1, c.b.e.j info)
    {
        // Gives each slot the same name the keyed constructor reads; an index outside 0 to 9
        // leaves info as it was.
        switch(index) {
            case 0:
                info.g = c.b.e.j.k;
                info.c = "errorMessage";
                break;
            case 1:
                info.g = c.b.e.j.n;
                info.c = "customerAuthenticated";
                break;
            case 2:
                info.g = c.b.e.j.k;
                info.c = "customerToken";
                break;
            case 3:
                info.g = c.b.e.j.k;
                info.c = "firstName";
                break;
            case 4:
                info.g = c.b.e.j.k;
                info.c = "lastName";
                break;
            case 5:
                info.g = c.b.e.j.k;
                info.c = "phoneNumber";
                break;
            case 6:
                // The nested record is typed with the Customer class instead of one of the c.b.e.j
                // constants used for plain values.
                info.g = Customer.class;
                info.c = "customer";
                break;
            case 7:
                info.g = c.b.e.j.n;
                info.c = "acceptsTexts";
                break;
            case 8:
                info.g = c.b.e.j.n;
                info.c = "acceptsEmail";
                break;
            case 9:
                info.g = c.b.e.j.n;
                info.c = "success";
                break;
        }
    }
}

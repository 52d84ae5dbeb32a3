package app.checkout.model;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Result of a customer save call read from a SOAP reply. Indexes 0 to 2 must match across
 * getProperty, getPropertyInfo and getPropertyCount.
 */
public class CustomerSavedResponse implements KvmSerializable {
    public String errorMessage;
    public boolean customerSaved;
    public boolean success;

    public CustomerSavedResponse() {

    }

    /**
     * A null reply, or an absent property, keeps the default: a null errorMessage and false for
     * both flags.
     */
    public CustomerSavedResponse(SoapObject srcPS) {
        if (srcPS == null)
            return;

        if (srcPS.hasProperty("errorMessage")) {
            Object obj = srcPS.getProperty("errorMessage");
            // The exact class must be SoapPrimitive. Subclasses go on to the String branch
            // instead.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                errorMessage = ((SoapPrimitive)obj).toString();
            } else if (obj != null && obj instanceof String){
                errorMessage = (String)obj;
            }
        }
        if (srcPS.hasProperty("customerSaved")) {
            Object obj = srcPS.getProperty("customerSaved");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                // Only the text "true", in any case, sets the flag. Any other text, such as "1",
                // clears it.
                customerSaved = Boolean.parseBoolean(((SoapPrimitive)obj).toString());
            } else if (obj != null && obj instanceof Boolean){
                customerSaved = ((Boolean)obj);
            }
        }
        if (srcPS.hasProperty("success")) {
            Object obj = srcPS.getProperty("success");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                success = Boolean.parseBoolean(((SoapPrimitive)obj).toString());
            } else if (obj != null && obj instanceof Boolean){
                success = ((Boolean)obj);
            }
        }
    }
    @Override
    public Object getProperty(int index) {
        switch(index)
        {
            case 0:
                return errorMessage;
            case 1:
                return customerSaved;
            case 2:
                return success;
        }
        // Indexes other than 0 to 2 return null.
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 3;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties,
                                PropertyInfo info) {
        switch(index)
        {
            case 0:
                info.name = "errorMessage";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 1:
                info.name = "customerSaved";
                info.type = PropertyInfo.BOOLEAN_CLASS;
                break;
            case 2:
                info.name = "success";
                info.type = PropertyInfo.BOOLEAN_CLASS;
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
    }

}

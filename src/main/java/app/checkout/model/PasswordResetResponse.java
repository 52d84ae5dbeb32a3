package app.checkout.model;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Result of a password reset call read from a SOAP reply. Indexes 0 to 2 must keep the same order
 * in getProperty and getPropertyInfo, and getPropertyCount must equal their number.
 */
public class PasswordResetResponse implements KvmSerializable {
    public String errorMessage;
    public boolean passwordReset;
    public boolean success;

    public PasswordResetResponse() {

    }

    /**
     * A null reply, or a missing property, leaves the field at its default: a null message and
     * false for both flags.
     */
    public PasswordResetResponse(SoapObject srcPS) {
        if (srcPS == null)
            return;

        if (srcPS.hasProperty("errorMessage")) {
            Object obj = srcPS.getProperty("errorMessage");
            // This is an exact class match, so a subclass of SoapPrimitive is not read here and
            // falls through to the String check.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                errorMessage = ((SoapPrimitive)obj).toString();
            } else if (obj != null && obj instanceof String){
                errorMessage = (String)obj;
            }
        }
        if (srcPS.hasProperty("passwordReset")) {
            Object obj = srcPS.getProperty("passwordReset");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                // parseBoolean gives true only for the text "true" in any case. "1" or "yes" give
                // false.
                passwordReset = Boolean.parseBoolean(((SoapPrimitive)obj).toString());
            } else if (obj != null && obj instanceof Boolean){
                passwordReset = ((Boolean)obj);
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
                return passwordReset;
            case 2:
                return success;
        }
        // Any index outside 0 to 2 gives null.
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
                info.name = "passwordReset";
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

package app.checkout.model;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * A receipt read from a SOAP reply. Indexes 0 to 14 must keep one order in getProperty and
 * getPropertyInfo, and getPropertyCount must return their number, 15.
 */
public class Receipt implements KvmSerializable {
    public String receiptNumber;
    public int couponId;
    public String couponName;
    public String discountCode;
    public float discountValue;
    public String tag;
    public String date;
    public String taxExemptIdentifier;
    public boolean refunded;
    public CustomerReceiptEntryList receiptEntries;
    public boolean openTicket;
    public TicketStateList ticketState;
    public int storeIdentifier;
    public ReceiptDiscountList discounts;
    public Address address;

    public Receipt() {

    }

    /**
     * A null source leaves every field at its default. Each missing property also leaves its field
     * at the default: null for text and lists, 0 for numbers, false for flags.
     */
    public Receipt(SoapObject srcPS) {
        if (srcPS == null)
            return;

        if (srcPS.hasProperty("receiptNumber")) {

            Object obj = srcPS.getProperty("receiptNumber");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                receiptNumber = ((SoapPrimitive)obj).toString();
            } else if (obj != null && obj instanceof String){
                receiptNumber = (String)obj;
            }
        }
        if (srcPS.hasProperty("couponId")) {

            Object obj = srcPS.getProperty("couponId");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                // parseInt takes only whole-number text. "42" gives 42, while "42.0" or blank text
                // throws NumberFormatException and ends the whole constructor.
                couponId = Integer.parseInt(((SoapPrimitive)obj).toString());
            } else if (obj != null && obj instanceof Number){
                couponId = (Integer)obj;
            }
        }
        if (srcPS.hasProperty("couponName")) {

            Object obj = srcPS.getProperty("couponName");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                couponName = ((SoapPrimitive)obj).toString();
            } else if (obj != null && obj instanceof String){
                couponName = (String)obj;
            }
        }
        if (srcPS.hasProperty("discountCode")) {

            Object obj = srcPS.getProperty("discountCode");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                discountCode = ((SoapPrimitive)obj).toString();
            } else if (obj != null && obj instanceof String){
                discountCode = (String)obj;
            }
        }

        if (srcPS.hasProperty("discountValue")) {

            Object obj = srcPS.getProperty("discountValue");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                // parseFloat takes decimal text, so "2.50" gives 2.5f.
                discountValue = Float.parseFloat(((SoapPrimitive)obj).toString());
            } else if (obj != null && obj instanceof Number){
                discountValue = (Integer)obj;
            }
        }
        if (srcPS.hasProperty("tag")) {

            Object obj = srcPS.getProperty("tag");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                tag = ((SoapPrimitive)obj).toString();
            } else if (obj != null && obj instanceof String){
                tag = (String)obj;
            }
        }
        if (srcPS.hasProperty("date")) {

            Object obj = srcPS.getProperty("date");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                date = ((SoapPrimitive)obj).toString();
            } else if (obj != null && obj instanceof String){
                date = (String)obj;
            }
        }
        if (srcPS.hasProperty("taxExemptIdentifier")) {

            Object obj = srcPS.getProperty("taxExemptIdentifier");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                taxExemptIdentifier = ((SoapPrimitive)obj).toString();
            } else if (obj != null && obj instanceof String){
                taxExemptIdentifier = (String)obj;
            }
        }
        if (srcPS.hasProperty("refunded")) {
            Object obj = srcPS.getProperty("refunded");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                // Only the text "true", ignoring case, sets refunded.
                refunded = Boolean.parseBoolean(((SoapPrimitive)obj).toString());
            } else if (obj != null && obj instanceof Boolean){
                refunded = ((Boolean)obj);
            }
        }
        if (srcPS.hasProperty("receiptEntries")) {
            // The value must be a SoapObject or null. Any other type throws ClassCastException
            // here.
            SoapObject ps = (SoapObject)srcPS.getProperty("receiptEntries");
            receiptEntries = new CustomerReceiptEntryList(ps);
        }
        if (srcPS.hasProperty("openTicket")) {
            Object obj = srcPS.getProperty("openTicket");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                openTicket = Boolean.parseBoolean(((SoapPrimitive)obj).toString());
            } else if (obj != null && obj instanceof Boolean){
                openTicket = ((Boolean)obj);
            }
        }
        if (srcPS.hasProperty("ticketState")) {
            // A null value still produces an empty TicketStateList rather than a null field.
            SoapObject ps = (SoapObject)srcPS.getProperty("ticketState");
            ticketState = new TicketStateList(ps);
        }
        if (srcPS.hasProperty("storeIdentifier")) {

            Object obj = srcPS.getProperty("storeIdentifier");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                // As with couponId, non-integer text throws here.
                storeIdentifier = Integer.parseInt(((SoapPrimitive)obj).toString());
            } else if (obj != null && obj instanceof Number){
                storeIdentifier = (Integer)obj;
            }
        }
        if (srcPS.hasProperty("discounts")) {
            SoapObject ps = (SoapObject)srcPS.getProperty("discounts");
            discounts = new ReceiptDiscountList(ps);
        }
        if (srcPS.hasProperty("address")) {
            // The address is kept as a nested Address object and is written back with that type at
            // index 14.
            SoapObject ps = (SoapObject)srcPS.getProperty("address");
            address = new Address(ps);
        }
    }

    @Override
    public Object getProperty(int index) {
        switch(index)
        {
            case 0:
                return receiptNumber;
            case 1:
                return couponId;
            case 2:
                return couponName;
            case 3:
                return discountCode;
            case 4:
                // The float is boxed to Float, which matches the Float.class type declared for
                // index 4.
                return discountValue;
            case 5:
                return tag;
            case 6:
                return date;
            case 7:
                return taxExemptIdentifier;
            case 8:
                return refunded;
            case 9:
                return receiptEntries;
            case 10:
                return openTicket;
            case 11:
                return ticketState;
            case 12:
                return storeIdentifier;
            case 13:
                return discounts;
            case 14:
                return address;
        }
        // Indexes outside 0 to 14 give null.
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 15;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties,
                                PropertyInfo info) {
        switch(index)
        {
            case 0:
                info.name = "receiptNumber";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 1:
                info.name = "couponId";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 2:
                info.name = "couponName";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 3:
                info.name = "discountCode";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 4:
                info.name = "discountValue";
                // This is Float.class rather than a PropertyInfo constant. It has to change
                // together with the field type.
                info.type = Float.class;
                break;
            case 5:
                info.name = "tag";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 6:
                info.name = "date";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 7:
                info.name = "taxExemptIdentifier";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 8:
                info.name = "refunded";
                info.type = PropertyInfo.BOOLEAN_CLASS;
                break;
            case 9:
                info.name = "receiptEntries";
                // The three list fields (entries, ticket state, discounts) are declared as
                // vectors. Each list supplies its own element name.
                info.type = PropertyInfo.VECTOR_CLASS;
                break;
            case 10:
                info.name = "openTicket";
                info.type = PropertyInfo.BOOLEAN_CLASS;
                break;
            case 11:
                info.name = "ticketState";
                info.type = PropertyInfo.VECTOR_CLASS;
                break;
            case 12:
                info.name = "storeIdentifier";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 13:
                info.name = "discounts";
                info.type = PropertyInfo.VECTOR_CLASS;
                break;
            case 14:
                info.name = "address";
                info.type = Address.class;
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
    }

}

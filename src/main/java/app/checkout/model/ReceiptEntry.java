package app.checkout.model;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * One line of a receipt read from a SOAP reply. Indexes 0 to 12 must stay in the same order in
 * getProperty and getPropertyInfo, and getPropertyCount must return 13.
 */
public class ReceiptEntry implements KvmSerializable{
    public int itemId;
    public String itemName;
    public float quantity;
    public float itemCount;
    public float price;
    public float taxRate;
    public int couponId;
    public String couponName;
    public String discountCode;
    public float discountValue;
    public ReceiptModifierList addedModifiers;
    public ReceiptModifierList removedModifiers;
    public boolean entryRefunded;

    public ReceiptEntry() {

    }

    /**
     * A null source, or an absent property, leaves the field at its default: null for text and
     * modifier lists, 0 for numbers, false for entryRefunded.
     */
    public ReceiptEntry(SoapObject srcPS) {
        if (srcPS == null)
            return;

        if (srcPS.hasProperty("itemId")) {

            Object obj = srcPS.getProperty("itemId");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                // Integer text only. "7" gives 7, while "7.0" throws NumberFormatException and
                // stops reading every later field.
                itemId = Integer.parseInt(((SoapPrimitive)obj).toString());
            } else if (obj != null && obj instanceof Number){
                itemId = (Integer)obj;
            }
        }
        if (srcPS.hasProperty("itemName")) {

            Object obj = srcPS.getProperty("itemName");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                itemName = ((SoapPrimitive)obj).toString();
            } else if (obj != null && obj instanceof String){
                itemName = (String)obj;
            }
        }
        if (srcPS.hasProperty("quantity")) {

            Object obj = srcPS.getProperty("quantity");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                // quantity, itemCount, price, taxRate and discountValue all accept decimal text.
                // For example "1.5" gives 1.5f and "0.08" gives 0.08f.
                quantity = Float.parseFloat(((SoapPrimitive)obj).toString());
            } else if (obj != null && obj instanceof Number){
                quantity = (Integer)obj;
            }
        }
        if (srcPS.hasProperty("itemCount")) {

            Object obj = srcPS.getProperty("itemCount");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                itemCount = Float.parseFloat(((SoapPrimitive)obj).toString());
            } else if (obj != null && obj instanceof Number){
                itemCount = (Integer)obj;
            }
        }
        if (srcPS.hasProperty("price")) {

            Object obj = srcPS.getProperty("price");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                price = Float.parseFloat(((SoapPrimitive)obj).toString());
            } else if (obj != null && obj instanceof Number){
                price = (Integer)obj;
            }
        }
        if (srcPS.hasProperty("taxRate")) {

            Object obj = srcPS.getProperty("taxRate");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                taxRate = Float.parseFloat(((SoapPrimitive)obj).toString());
            } else if (obj != null && obj instanceof Number){
                taxRate = (Integer)obj;
            }
        }
        if (srcPS.hasProperty("couponId")) {

            Object obj = srcPS.getProperty("couponId");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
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
                discountValue = Float.parseFloat(((SoapPrimitive)obj).toString());
            } else if (obj != null && obj instanceof Number){
                discountValue = (Integer)obj;
            }
        }
        // The added and removed modifiers are read into two separate lists from two separate
        // properties.
        if (srcPS.hasProperty("addedModifiers")) {
            // The value must be a SoapObject or null. A null value gives an empty list, not a null
            // field.
            SoapObject ps = (SoapObject)srcPS.getProperty("addedModifiers");
            addedModifiers = new ReceiptModifierList(ps);
        }
        if (srcPS.hasProperty("removedModifiers")) {
            SoapObject ps = (SoapObject)srcPS.getProperty("removedModifiers");
            removedModifiers = new ReceiptModifierList(ps);
        }
        if (srcPS.hasProperty("entryRefunded")) {
            Object obj = srcPS.getProperty("entryRefunded");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                // The flag is set only by the text "true" in any case.
                entryRefunded = Boolean.parseBoolean(((SoapPrimitive)obj).toString());
            } else if (obj != null && obj instanceof Boolean){
                entryRefunded = ((Boolean)obj);
            }
        }
    }

    @Override
    public Object getProperty(int index) {
        switch(index)
        {
            case 0:
                return itemId;
            case 1:
                return itemName;
            case 2:
                // The float fields box to Float, which matches the Float.class types declared for
                // indexes 2 to 5 and 9.
                return quantity;
            case 3:
                return itemCount;
            case 4:
                return price;
            case 5:
                return taxRate;
            case 6:
                return couponId;
            case 7:
                return couponName;
            case 8:
                return discountCode;
            case 9:
                return discountValue;
            case 10:
                return addedModifiers;
            case 11:
                return removedModifiers;
            case 12:
                return entryRefunded;
        }
        // Indexes outside 0 to 12 return null.
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 13;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties,
                                PropertyInfo info) {
        switch(index)
        {
            case 0:
                info.name = "itemId";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 1:
                info.name = "itemName";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 2:
                info.name = "quantity";
                info.type = Float.class;
                break;
            case 3:
                info.name = "itemCount";
                info.type = Float.class;
                break;
            case 4:
                info.name = "price";
                info.type = Float.class;
                break;
            case 5:
                info.name = "taxRate";
                info.type = Float.class;
                break;
            case 6:
                info.name = "couponId";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 7:
                info.name = "couponName";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 8:
                info.name = "discountCode";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 9:
                info.name = "discountValue";
                info.type = Float.class;
                break;
            case 10:
                info.name = "addedModifiers";
                // Both modifier lists are declared as vectors. Their elements are named by
                // ReceiptModifierList.
                info.type = PropertyInfo.VECTOR_CLASS;
                break;
            case 11:
                info.name = "removedModifiers";
                info.type = PropertyInfo.VECTOR_CLASS;
                break;
            case 12:
                info.name = "entryRefunded";
                info.type = PropertyInfo.BOOLEAN_CLASS;
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
    }

}

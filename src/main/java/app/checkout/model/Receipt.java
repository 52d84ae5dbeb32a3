/*
 * Holds one receipt's header values, its nested entry, ticket state and discount lists, and its
 * address, and exposes all fifteen by position through the g methods. The k constructor reads each
 * field by name from srcPS. It converts l values by parsing their text and hands nested k values
 * to the list classes and to Address, which build themselves from them. a(int) gives the value at
 * a position, and the three-argument a gives the name and the info.g value for that same position.
 * A change to one switch without the other pairs a value with the wrong name.
 */
package app.checkout.model;

import java.util.Hashtable;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

/**
 * A receipt read from a SOAP reply. Indexes 0 to 14 must keep one order in a(int) and
 * a(int, Hashtable, j), and s1() must return their number, 15.
 */
public class Receipt implements g {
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
     * A null srcPS leaves every field at its default: null for strings, lists and the address, 0
     * for numbers and false for flags. A field whose name makes srcPS.d return false keeps that
     * default too, so a reply without couponId reads the same as couponId 0.
     */
    public Receipt(k srcPS) {
        if (srcPS == null)
            return;

        if (srcPS.d("receiptNumber")) {

            Object obj = srcPS.c("receiptNumber");
            if (obj != null && obj.getClass().equals(l.class)) {
                receiptNumber = ((l)obj).toString();
            } else if (obj != null && obj instanceof String){
                receiptNumber = (String)obj;
            }
        }
        if (srcPS.d("couponId")) {

            Object obj = srcPS.c("couponId");
            if (obj != null && obj.getClass().equals(l.class)) {
                // Integer.parseInt accepts only whole-number text. "42" gives 42, while "42.0" or
                // an empty string throws NumberFormatException out of the constructor.
                couponId = Integer.parseInt(((l)obj).toString());
            } else if (obj != null && obj instanceof Number){
                couponId = (Integer)obj;
            }
        }
        if (srcPS.d("couponName")) {

            Object obj = srcPS.c("couponName");
            if (obj != null && obj.getClass().equals(l.class)) {
                couponName = ((l)obj).toString();
            } else if (obj != null && obj instanceof String){
                couponName = (String)obj;
            }
        }
        if (srcPS.d("discountCode")) {

            Object obj = srcPS.c("discountCode");
            if (obj != null && obj.getClass().equals(l.class)) {
                discountCode = ((l)obj).toString();
            } else if (obj != null && obj instanceof String){
                discountCode = (String)obj;
            }
        }

        if (srcPS.d("discountValue")) {

            Object obj = srcPS.c("discountValue");
            if (obj != null && obj.getClass().equals(l.class)) {
                // Text is parsed as a float, so "2.50" becomes 2.5f. Any Number subtype is
                // converted with floatValue(), so a Double 0.1 becomes the nearest float.
                discountValue = Float.parseFloat(((l)obj).toString());
            } else if (obj != null && obj instanceof Number){
                discountValue = ((Number)obj).floatValue();
            }
        }
        if (srcPS.d("tag")) {

            Object obj = srcPS.c("tag");
            if (obj != null && obj.getClass().equals(l.class)) {
                tag = ((l)obj).toString();
            } else if (obj != null && obj instanceof String){
                tag = (String)obj;
            }
        }
        if (srcPS.d("date")) {

            Object obj = srcPS.c("date");
            if (obj != null && obj.getClass().equals(l.class)) {
                date = ((l)obj).toString();
            } else if (obj != null && obj instanceof String){
                date = (String)obj;
            }
        }
        if (srcPS.d("taxExemptIdentifier")) {

            Object obj = srcPS.c("taxExemptIdentifier");
            if (obj != null && obj.getClass().equals(l.class)) {
                taxExemptIdentifier = ((l)obj).toString();
            } else if (obj != null && obj instanceof String){
                taxExemptIdentifier = (String)obj;
            }
        }
        if (srcPS.d("refunded")) {
            Object obj = srcPS.c("refunded");
            if (obj != null && obj.getClass().equals(l.class)) {
                // Only "true" in any letter case gives true; "1" gives false.
                refunded = Boolean.parseBoolean(((l)obj).toString());
            } else if (obj != null && obj instanceof Boolean){
                refunded = ((Boolean)obj);
            }
        }
        if (srcPS.d("receiptEntries")) {
            // The value must be a k or null. Any other type throws ClassCastException
            // here.
            k ps = (k)srcPS.c("receiptEntries");
            // The list constructor receives ps as it is, including null when the entry exists but
            // holds null. Because new never yields null, the field is non-null whenever srcPS has
            // this entry.
            receiptEntries = new CustomerReceiptEntryList(ps);
        }
        if (srcPS.d("openTicket")) {
            Object obj = srcPS.c("openTicket");
            if (obj != null && obj.getClass().equals(l.class)) {
                openTicket = Boolean.parseBoolean(((l)obj).toString());
            } else if (obj != null && obj instanceof Boolean){
                openTicket = ((Boolean)obj);
            }
        }
        if (srcPS.d("ticketState")) {
            // Uses the same cast as receiptEntries. TicketStateList keeps only the l children of
            // ps, as strings, and turns a null ps into an empty list.
            k ps = (k)srcPS.c("ticketState");
            ticketState = new TicketStateList(ps);
        }
        if (srcPS.d("storeIdentifier")) {

            Object obj = srcPS.c("storeIdentifier");
            if (obj != null && obj.getClass().equals(l.class)) {
                storeIdentifier = Integer.parseInt(((l)obj).toString());
            } else if (obj != null && obj instanceof Number){
                storeIdentifier = (Integer)obj;
            }
        }
        if (srcPS.d("discounts")) {
            k ps = (k)srcPS.c("discounts");
            // Uses the same cast rule as the other nested lists. The field is set whenever srcPS
            // has a discounts entry, even if that entry is null.
            discounts = new ReceiptDiscountList(ps);
        }
        if (srcPS.d("address")) {
            k ps = (k)srcPS.c("address");
            // Address reads its own fields from ps. Unlike the three lists, which report j.o,
            // position 14 reports Address.class.
            address = new Address(ps);
        }
    }

    @Override
    public Object a(int index) {
        // Numbers and flags come back boxed, so position 1 returns an Integer, position 4 a Float
        // and position 8 a Boolean. An index outside 0 to 14 returns null.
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
        return null;
    }

    @Override
    public int s1() {
        // This must equal the number of cases in both switches. A larger value would make a(int)
        // return null and leave info unset for the extra positions.
        return 15;
    }

    @Override
    public void a(int index, Hashtable properties,
                                j info) {
        // Each case writes the field name to info.c and a matching value to info.g. The three
        // lists at positions 9, 11 and 13 all get j.o, and the address gets its own class. An
        // index outside 0 to 14 leaves info as passed.
        switch(index)
        {
            case 0:
                info.c = "receiptNumber";
                info.g = j.k;
                break;
            case 1:
                info.c = "couponId";
                info.g = j.l;
                break;
            case 2:
                info.c = "couponName";
                info.g = j.k;
                break;
            case 3:
                info.c = "discountCode";
                info.g = j.k;
                break;
            case 4:
                info.c = "discountValue";
                // This is Float.class rather than a j constant. It has to change
                // together with the field type.
                info.g = Float.class;
                break;
            case 5:
                info.c = "tag";
                info.g = j.k;
                break;
            case 6:
                info.c = "date";
                info.g = j.k;
                break;
            case 7:
                info.c = "taxExemptIdentifier";
                info.g = j.k;
                break;
            case 8:
                info.c = "refunded";
                info.g = j.n;
                break;
            case 9:
                info.c = "receiptEntries";
                info.g = j.o;
                break;
            case 10:
                info.c = "openTicket";
                info.g = j.n;
                break;
            case 11:
                info.c = "ticketState";
                info.g = j.o;
                break;
            case 12:
                info.c = "storeIdentifier";
                info.g = j.l;
                break;
            case 13:
                info.c = "discounts";
                info.g = j.o;
                break;
            case 14:
                info.c = "address";
                info.g = Address.class;
                break;
        }
    }

    @Override
    public void a(int index, Object value) {
    }

}

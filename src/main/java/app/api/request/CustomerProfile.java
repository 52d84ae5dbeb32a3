/*
 * Holds a customer profile and fills it from a k object. Each key is read only when ps.d returns
 * true for it, and its ps.c value is kept when it is exactly an l or already the field's Java
 * type. Most fields are strings, cardNumbers is built whole by StringList, and allowTexts and
 * allowEmail are booleans. a(int) and a(int, Hashtable, j) expose the fields by positions 0 to 14
 * in declaration order, which s1 reports as 15, so both switches and the count must change
 * together.
 */
package app.api.request;

import c.b.e.k;
import c.b.e.l;

import java.util.Hashtable;

public class CustomerProfile implements c.b.e.g {

    public String firstName;
    public String lastName;
    public String address1;
    public String address2;
    public String city;
    public String state;
    public String zipCode;
    public String note;
    public String phoneNumber;
    public String emailAddress;
    public String cardNumber;
    public StringList cardNumbers;
    public String dateOfBirth;
    public boolean allowTexts;
    public boolean allowEmail;

    public CustomerProfile() {
    }

    /**
     * When ps is null this returns with every field at its default. LoyaltyResponse relies on
     * this: when loyaltyCustomer holds null, it receives an empty profile rather than null.
     */
    public CustomerProfile(k ps) {

        if (ps == null) {
            return;
        }

        Object obj;
        if(ps.d("firstName")) {
            obj = ps.c("firstName");
            // The toString of an exact l is stored as is. A value of another type, such as a
            // Number, matches neither branch and leaves firstName null; each string field below
            // works the same way.
            if(obj != null && obj.getClass().equals(l.class)) {
                firstName = obj.toString();
            }else if(obj != null && obj instanceof String) {
                firstName = (String) obj;
            }
        }
        if(ps.d("lastName")) {
            obj = ps.c("lastName");
            if(obj != null && obj.getClass().equals(l.class)) {
                lastName = obj.toString();
            }else if(obj != null && obj instanceof String) {
                lastName = (String) obj;
            }
        }
        if(ps.d("address1")) {
            obj = ps.c("address1");
            if(obj != null && obj.getClass().equals(l.class)) {
                address1 = obj.toString();
            }else if(obj != null && obj instanceof String) {
                address1 = (String) obj;
            }
        }
        if(ps.d("address2")) {
            obj = ps.c("address2");
            if(obj != null && obj.getClass().equals(l.class)) {
                address2 = obj.toString();
            }else if(obj != null && obj instanceof String) {
                address2 = (String) obj;
            }
        }
        if(ps.d("city")) {
            obj = ps.c("city");
            if(obj != null && obj.getClass().equals(l.class)) {
                city = obj.toString();
            }else if(obj != null && obj instanceof String) {
                city = (String) obj;
            }
        }
        if(ps.d("state")) {
            obj = ps.c("state");
            if(obj != null && obj.getClass().equals(l.class)) {
                state = obj.toString();
            }else if(obj != null && obj instanceof String) {
                state = (String) obj;
            }
        }
        if(ps.d("zipCode")) {
            obj = ps.c("zipCode");
            if(obj != null && obj.getClass().equals(l.class)) {
                zipCode = obj.toString();
            }else if(obj != null && obj instanceof String) {
                zipCode = (String) obj;
            }
        }
        if(ps.d("note")) {
            obj = ps.c("note");
            if(obj != null && obj.getClass().equals(l.class)) {
                note = obj.toString();
            }else if(obj != null && obj instanceof String) {
                note = (String) obj;
            }
        }
        if(ps.d("phoneNumber")) {
            obj = ps.c("phoneNumber");
            if(obj != null && obj.getClass().equals(l.class)) {
                phoneNumber = obj.toString();
            }else if(obj != null && obj instanceof String) {
                phoneNumber = (String) obj;
            }
        }
        if(ps.d("emailAddress")) {
            obj = ps.c("emailAddress");
            if(obj != null && obj.getClass().equals(l.class)) {
                emailAddress = obj.toString();
            }else if(obj != null && obj instanceof String) {
                emailAddress = (String) obj;
            }
        }

        // Read independently of cardNumbers below; the constructor does not derive one from the
        // other.
        if(ps.d("cardNumber")) {
            obj = ps.c("cardNumber");
            if(obj != null && obj.getClass().equals(l.class)) {
                cardNumber = obj.toString();
            }else if(obj != null && obj instanceof String) {
                cardNumber = (String) obj;
            }
        }
        if(ps.d("cardNumbers")) {
            // The value is cast to k, so a non-null value of another type throws
            // ClassCastException; otherwise the whole object goes to StringList.
            obj = (k) ps.c("cardNumbers");
            cardNumbers = new StringList((k) obj);
        }

        // Kept as the received text; no date parsing or format check happens here.
        if(ps.d("dateOfBirth")) {
            obj = ps.c("dateOfBirth");
            if(obj != null && obj.getClass().equals(l.class)) {
                dateOfBirth = obj.toString();
            }else if(obj != null && obj instanceof String) {
                dateOfBirth = (String) obj;
            }
        }

        if(ps.d("allowTexts")) {
            obj = ps.c("allowTexts");

            // Text goes through parseBoolean, so only "true" in any letter case sets allowTexts.
            // "yes" or "1" leave it false, as does a missing key.
            if(obj != null && obj.getClass().equals(l.class)) {
                allowTexts = Boolean.parseBoolean(((l) obj).toString());
            }else if(obj != null && obj instanceof Boolean) {
                allowTexts = (Boolean) obj;
            }
        }
        if(ps.d("allowEmail")) {
            obj = ps.c("allowEmail");

            // Same rule as allowTexts: an l reading "True" gives true, and a value that is neither
            // an l nor a Boolean leaves the flag false.
            if(obj != null && obj.getClass().equals(l.class)) {
                allowEmail = Boolean.parseBoolean(((l) obj).toString());
            }else if(obj != null && obj instanceof Boolean) {
                allowEmail = (Boolean) obj;
            }
        }
    }

    /**
     * Returns the field at position 0 to 14 in declaration order, with the two flags boxed as
     * Boolean; any other index gives null.
     */
    @Override
    public Object a(int index) {
            Object result = null;
            switch (index) {
                case 0:
                    result = firstName;
                    break;
                case 1:
                    result = lastName;
                    break;
                case 2:
                    result = address1;
                    break;
                case 3:
                    result = address2;
                    break;
                case 4:
                    result = city;
                    break;
                case 5:
                    result = state;
                    break;
                case 6:
                    result = zipCode;
                    break;
                case 7:
                    result = note;
                    break;
                case 8:
                    result = phoneNumber;
                    break;
                case 9:
                    result = emailAddress;
                    break;
                case 10:
                    result = cardNumber;
                    break;
                case 11:
                    result = cardNumbers;
                    break;
                case 12:
                    result = dateOfBirth;
                    break;
                case 13:
                    result = allowTexts;
                    break;
                case 14:
                    result = allowEmail;
                    break;
            }

        return result;
    }

    @Override
    public void a(int index, Object obj) {

    }


    /**
     * Sets info.c to the key the constructor reads, and info.g to j.k for each string, j.o for
     * cardNumbers and j.n for the two flags. arg1 is not read, and an index outside 0 to 14 leaves
     * info untouched.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public void a(int index, Hashtable arg1, c.b.e.j info) {
        switch (index) {
            case 0:
                info.g = c.b.e.j.k;
                info.c = "firstName";
                break;
            case 1:
                info.g = c.b.e.j.k;
                info.c = "lastName";
                break;
            case 2:
                info.g = c.b.e.j.k;
                info.c = "address1";
                break;
            case 3:
                info.g = c.b.e.j.k;
                info.c = "address2";
                break;
            case 4:
                info.g = c.b.e.j.k;
                info.c = "city";
                break;
            case 5:
                info.g = c.b.e.j.k;
                info.c = "state";
                break;
            case 6:
                info.g = c.b.e.j.k;
                info.c = "zipCode";
                break;
            case 7:
                info.g = c.b.e.j.k;
                info.c = "note";
                break;
            case 8:
                info.g = c.b.e.j.k;
                info.c = "phoneNumber";
                break;
            case 9:
                info.g = c.b.e.j.k;
                info.c = "emailAddress";
                break;
            case 10:
                info.g = c.b.e.j.k;
                info.c = "cardNumber";
                break;
            case 11:
                info.g = c.b.e.j.o;
                info.c = "cardNumbers";
                break;
            case 12:
                info.g = c.b.e.j.k;
                info.c = "dateOfBirth";
                break;
            case 13:
                info.g = c.b.e.j.n;
                info.c = "allowTexts";
                break;
            case 14:
                info.g = c.b.e.j.n;
                info.c = "allowEmail";
                break;
        }
    }
    /**
     * Must stay equal to the number of positions the two switches handle; 15 covers 0 to 14.
     */
    @Override
    public int s1() {
        return 15;
    }

}

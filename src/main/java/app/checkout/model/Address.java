/*
 * Holds a contact record (name, street address, city, state, ZIP code, phone and notes) as seven
 * string fields reachable by position. The k constructor copies each field from a capitalised key,
 * and the indexed getter and the descriptor method use the same order, 0 to 6, with s1 reporting
 * 7. The descriptor tags all seven entries with j.k. Keeping the constructor keys, both switches
 * and the count in step is what lets a field be matched by both key and index.
 */
package app.checkout.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

import java.util.Hashtable;

/**
 * Address and contact details.
 */
public class Address implements g {

    public String name;

    public String address;

    public String city;

    public String state;

    public String zipCode;

    public String phoneNumber;

    public String notes;

    public Address() {
    }

    /**
     * Returns with all fields null if the holder is null; otherwise each key is read only when d
     * returns true for it. A value whose class is exactly l, not a subclass, is taken through
     * toString, a String is used directly, and a value of any other type leaves the field null.
     */
    public Address(k propertyHolder) {
        if (propertyHolder == null) return;

        // Keys here start with a capital ("Name", "ZipCode") and must match the keys written by
        // the descriptor method, not the lowercase field names.
        if (propertyHolder.d("Name")) {
            Object obj = propertyHolder.c("Name");
            if (obj != null && obj.getClass().equals(l.class)) {
                name = ((l) obj).toString();
            } else if (obj != null && obj instanceof String) {
                name = (String) obj;
            }
        }

        if (propertyHolder.d("Address")) {
            Object obj = propertyHolder.c("Address");
            if (obj != null && obj.getClass().equals(l.class)) {
                address = ((l) obj).toString();
            } else if (obj != null && obj instanceof String) {
                address = (String) obj;
            }
        }

        if (propertyHolder.d("City")) {
            Object obj = propertyHolder.c("City");
            if (obj != null && obj.getClass().equals(l.class)) {
                city = ((l) obj).toString();
            } else if (obj != null && obj instanceof String) {
                city = (String) obj;
            }
        }

        if (propertyHolder.d("State")) {
            Object obj = propertyHolder.c("State");
            if (obj != null && obj.getClass().equals(l.class)) {
                state = ((l) obj).toString();
            } else if (obj != null && obj instanceof String) {
                state = (String) obj;
            }
        }

        if (propertyHolder.d("ZipCode")) {
            Object obj = propertyHolder.c("ZipCode");
            if (obj != null && obj.getClass().equals(l.class)) {
                zipCode = ((l) obj).toString();
            } else if (obj != null && obj instanceof String) {
                zipCode = (String) obj;
            }
        }

        if (propertyHolder.d("PhoneNumber")) {
            Object obj = propertyHolder.c("PhoneNumber");
            if (obj != null && obj.getClass().equals(l.class)) {
                phoneNumber = ((l) obj).toString();
            } else if (obj != null && obj instanceof String) {
                phoneNumber = (String) obj;
            }
        }

        if (propertyHolder.d("Notes")) {
            Object obj = propertyHolder.c("Notes");
            if (obj != null && obj.getClass().equals(l.class)) {
                notes = ((l) obj).toString();
            } else if (obj != null && obj instanceof String) {
                notes = (String) obj;
            }
        }

    }

    @Override
    public Object a(int index) {
        // The index order here must match the descriptor switch below: 0 is name, 1 address, and
        // so on up to 6 for notes; any other index returns null.
        switch (index) {
            case 0:
                return name;
            case 1:
                return address;
            case 2:
                return city;
            case 3:
                return state;
            case 4:
                return zipCode;
            case 5:
                return phoneNumber;
            case 6:
                return notes;

            default:
                return null;
        }
    }

    @Override
    public void a(int index, Object o) {

    }

    @SuppressWarnings("unchecked")
    @Override
    public void a(int index, Hashtable hashtable, j info) {
        // Reports the key and type for one index. An index beyond 6 leaves info as it was, so a
        // caller reading info.c afterwards sees whatever value was there before.
        switch (index) {
            case 0:
                info.c = "Name";
                info.g = j.k;
                break;
            case 1:
                info.c = "Address";
                info.g = j.k;
                break;
            case 2:
                info.c = "City";
                info.g = j.k;
                break;
            case 3:
                info.c = "State";
                info.g = j.k;
                break;
            case 4:
                info.c = "ZipCode";
                info.g = j.k;
                break;
            case 5:
                info.c = "PhoneNumber";
                info.g = j.k;
                break;
            case 6:
                info.c = "Notes";
                info.g = j.k;
                break;
            default:
                break;
        }
    }

    /**
     * Must equal the number of cases in both switches; raising it without adding a case makes the
     * new last index read as null.
     */
    @Override
    public int s1() {
        return 7;
    }
}

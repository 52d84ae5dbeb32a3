/*
 * Holds one customer's id, address, birth date and loyalty data. The keyed constructor fills it
 * from a c.b.e.k by looking up each field by name. a(int), s1 and the describing a method present
 * the same nine slots in one fixed order for c.b.e.g. writeToParcel and the private Parcel
 * constructor copy the same nine fields through an Android Parcel in their own fixed order. A new
 * field therefore has to be added to each of these members at matching positions.
 */
package app.checkout.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Hashtable;

public class Customer implements c.b.e.g, Parcelable {
    /**
     * Stays 0 until a customerId key supplies a value; loyaltyId behaves the same way.
     */
    public int customerId;
    public String address1;
    public String address2;
    public String city;
    public String state;
    public String zipCode;
    public String dateOfBirth;
    public int loyaltyId;
    /**
     * Always a float: a c.b.e.l value with text "12.5" is parsed to 12.5f, and any Number is
     * narrowed with floatValue.
     */
    public float currentLoyaltyPoints;

    public Customer()
    {
        super();
    }

    // Each value may arrive either as a raw primitive wrapper or as an already-typed object.
    public Customer(c.b.e.k aSoap)
    {
        super();
        // A null source leaves every field at its default of 0, null or 0.0f.
        if(aSoap == null) return;
        // A field is read only when d reports its key, so an absent key keeps the default instead
        // of failing; a present key whose value is null is skipped as well.
        if(aSoap.d("customerId"))
        {
            Object obj = aSoap.c("customerId");
            if (obj != null && obj.getClass().equals(c.b.e.l.class)) {
                // Text such as "42" becomes 42, while text that is not a whole number makes
                // Integer.parseInt throw NumberFormatException out of the constructor.
                customerId = Integer.parseInt(((c.b.e.l) obj).toString());
            } else if(obj!=null && obj instanceof Number)
            {
                customerId = (Integer) obj;
            }
        }
        if(aSoap.d("address1"))
        {
            Object obj = aSoap.c("address1");
            // Only an object whose class is exactly c.b.e.l takes this branch, because
            // getClass().equals does not match subclasses; any other value is kept only if it is a
            // String.
            if (obj != null && obj.getClass().equals(c.b.e.l.class)) {
                address1 = ((c.b.e.l) obj).toString();
            } else if(obj!=null && obj instanceof String)
            {
                address1 = (String) obj;
            }
        }
        if(aSoap.d("address2"))
        {
            Object obj = aSoap.c("address2");
            if (obj != null && obj.getClass().equals(c.b.e.l.class)) {
                address2 = ((c.b.e.l) obj).toString();
            } else if(obj!=null && obj instanceof String)
            {
                address2 = (String) obj;
            }
        }
        if(aSoap.d("city"))
        {
            Object obj = aSoap.c("city");
            if (obj != null && obj.getClass().equals(c.b.e.l.class)) {
                city = ((c.b.e.l) obj).toString();
            } else if(obj!=null && obj instanceof String)
            {
                city = (String) obj;
            }
        }
        if(aSoap.d("state"))
        {
            Object obj = aSoap.c("state");
            if (obj != null && obj.getClass().equals(c.b.e.l.class)) {
                state = ((c.b.e.l) obj).toString();
            } else if(obj!=null && obj instanceof String)
            {
                state = (String) obj;
            }
        }
        if(aSoap.d("zipCode"))
        {
            Object obj = aSoap.c("zipCode");
            if (obj != null && obj.getClass().equals(c.b.e.l.class)) {
                zipCode = ((c.b.e.l) obj).toString();
            } else if(obj!=null && obj instanceof String)
            {
                zipCode = (String) obj;
            }
        }
        if(aSoap.d("dateOfBirth"))
        {
            Object obj = aSoap.c("dateOfBirth");
            if (obj != null && obj.getClass().equals(c.b.e.l.class)) {
                dateOfBirth = ((c.b.e.l) obj).toString();
            } else if(obj!=null && obj instanceof String)
            {
                dateOfBirth = (String) obj;
            }
        }
        if(aSoap.d("loyaltyId"))
        {
            Object obj = aSoap.c("loyaltyId");
            if (obj != null && obj.getClass().equals(c.b.e.l.class)) {
                loyaltyId = Integer.parseInt(((c.b.e.l) obj).toString());
            } else if(obj!=null && obj instanceof Number)
            {
                loyaltyId = (Integer) obj;
            }
        }
        if(aSoap.d("currentLoyaltyPoints"))
        {
            Object obj = aSoap.c("currentLoyaltyPoints");
            if (obj != null && obj.getClass().equals(c.b.e.l.class)) {
                // Float.parseFloat accepts forms such as "7", "7.25" or "1e3", giving 7.0f, 7.25f
                // and 1000.0f.
                currentLoyaltyPoints = Float.parseFloat(((c.b.e.l) obj).toString());
            } else if(obj!=null && obj instanceof Number)
            {
                currentLoyaltyPoints = ((Number) obj).floatValue();
            }
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; Parcel values carry no
     * names, so changing the order on one side shifts every later field.
     */
    private Customer(Parcel in)
    {
        customerId = in.readInt();
        address1 = in.readString();
        address2 = in.readString();
        city = in.readString();
        state = in.readString();
        zipCode = in.readString();
        dateOfBirth = in.readString();
        loyaltyId = in.readInt();
        currentLoyaltyPoints = in.readFloat();
    }

    @Override
    public Object a(int index)
    {
        // Slot numbers here must match the describing a method below and stay under the count from
        // s1; any index outside 0 to 8 returns null.
        switch(index)
        {
            case 0:
                // The int is boxed to an Integer on return, and slots 7 and 8 are boxed the same
                // way.
                return customerId;
            case 1:
                return address1;
            case 2:
                return address2;
            case 3:
                return city;
            case 4:
                return state;
            case 5:
                return zipCode;
            case 6:
                return dateOfBirth;
            case 7:
                return loyaltyId;
            case 8:
                return currentLoyaltyPoints;
        }
        return null;
    }


    @Override
    public int s1()
    {
        // Equals the number of slots served by both index methods; raising it without adding cases
        // would expose null values and undescribed slots.
        return 9;
    }

    @Override
    public void a(int index, Object arg1){

    }

    @Override
    public void a(int index, Hashtable arg1, c.b.e.j info)
    {
        // Sets the name in c and a type in g for each slot, using the same names the keyed
        // constructor looks up; an index outside 0 to 8 leaves info unchanged.
        switch(index) {
            case 0:
                info.g = c.b.e.j.l;
                info.c = "customerId";
                break;
            case 1:
                info.g = c.b.e.j.k;
                info.c = "address1";
                break;
            case 2:
                info.g = c.b.e.j.k;
                info.c = "address2";
                break;
            case 3:
                info.g = c.b.e.j.k;
                info.c = "city";
                break;
            case 4:
                info.g = c.b.e.j.k;
                info.c = "state";
                break;
            case 5:
                info.g = c.b.e.j.k;
                info.c = "zipCode";
                break;
            case 6:
                info.g = c.b.e.j.k;
                info.c = "dateOfBirth";
                break;
            case 7:
                info.g = c.b.e.j.l;
                info.c = "loyaltyId";
                break;
            case 8:
                info.g = Float.class;
                info.c = "currentLoyaltyPoints";
                break;
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents bitmask is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // String fields may be null here, since writeString accepts null and readString gives null
        // back.
        dest.writeInt(customerId);
        dest.writeString(address1);
        dest.writeString(address2);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(zipCode);
        dest.writeString(dateOfBirth);
        dest.writeInt(loyaltyId);
        dest.writeFloat(currentLoyaltyPoints);
    }

    /**
     * Lets Android rebuild a Customer from a Parcel through the private constructor and allocate
     * arrays of Customer.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public Customer createFromParcel(Parcel in) {
            return new Customer(in);
        }

        @Override
        public Customer[] newArray(int size) {
            return new Customer[size];
        }
    };
}

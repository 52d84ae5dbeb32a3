/*
 * Carries one customer's profile and loyalty data, which can be serialized two ways: as sixteen
 * indexed properties through the g methods, or as an Android Parcelable. The getter, the info
 * switch and s1 must agree on index order and count. The parcel constructor must read fields in
 * exactly the order writeToParcel writes them. CREATOR rebuilds an instance from a parcel through
 * the private constructor, and the indexed setter ignores its values.
 */
package app.menu.model;

import android.os.Parcel;
import android.os.Parcelable;

import c.b.e.g;
import c.b.e.j;

import java.util.Hashtable;

/**
 * <p>
 * The class for a customer object.
 *
 */
@SuppressWarnings("serial")
public class Customer implements g, Parcelable {
	
	/**
	 * Android looks up a Parcelable's unmarshalling factory by the field name CREATOR, so this
	 * field must keep its name and its public static status.
	 */
	public static final Parcelable.Creator CREATOR =
			   new Parcelable.Creator() {
			           public Customer createFromParcel(Parcel in) {
			               return new Customer(in);
			           }
			
			           public Customer[] newArray(int size) {
			               return new Customer[size];
			           }
			       };
	/**
	 * The integer value that identifies the customer.
	 */
    public int id;
    /**
	 * The customer's first name.
	 */
    public String firstName;
    
    /**
	 * The customer's last name.
	 */
    public String lastName;
    
    /**
	 * The customer's address line 1.
	 */
    public String address1;
    
    /**
	 * The customer's address line 2.
	 */
    public String address2;
    
    /**
	 * The customer's address city.
	 */
    public String city;
    
    /**
	 * The customer's address state.
	 */
    public String state;
    
    /**
	 * The string value which represents the customer's zip code.
	 */
    public String zipCode;
    
    /**
	 * The customer's note.
	 */
    public String note;
    
    /**
	 * The string value which represents the customer's phone number.
	 */
    public String phoneNumber;
    
    /**
	 * The customer's email.
	 */
    public String emailAddress;
    
    /**
	 * The customer's dob.
	 */
    public String dateOfBirth;
    
    /**
	 * The customer's loyalty Id.
	 */
    public int loyaltyId;
    
    /**
	 * The customer's loyalty points.
	 */
    public float currentLoyaltyPoints;
    
    /**
	 * The customer's option to receive text messages from outlet.
	 */
    public boolean allowTexts;
    
    /**
	 * The customer's option to receive email messages from outlet.
	 */
    public boolean allowEmail;
    
	/**
	 * Customer constructor.
	 */
	public Customer () {		
	}
	
	/**
	 * A parcel carries no field names. Swapping two reads of the same type silently moves values
	 * between fields, and a read of the wrong type corrupts every read after it.
	 */
	private Customer(Parcel in) {
        id = in.readInt();
        firstName = in.readString();
        lastName = in.readString();
        address1 = in.readString();
        address2 = in.readString();
        city = in.readString();
        state = in.readString();
        zipCode = in.readString();
        note = in.readString();
        phoneNumber = in.readString();
        emailAddress = in.readString();
        dateOfBirth = in.readString();
        loyaltyId = in.readInt();
        currentLoyaltyPoints = in.readFloat();
        // Booleans travel as ints: 1 becomes true, and any other value becomes false.
        allowTexts = (in.readInt() == 1) ? true : false;
        allowEmail = (in.readInt() == 1) ? true : false;
    }

	@Override
	public Object a(int propertyIndex) {

		
		// Index 0 is id, 1 to 11 are the strings in declaration order, 12 is loyaltyId, 13 is
		// currentLoyaltyPoints, and 14 and 15 are the two flags. Primitives are autoboxed, so case
		// 13 returns a Float. Out-of-range indexes give null.
		switch(propertyIndex){
		case 0:
			return this.id;
		case 1:
			return this.firstName;
		case 2:
			return this.lastName;
		case 3:
			return this.address1;
		case 4:
			return this.address2;
		case 5:
			return this.city;
		case 6:
			return this.state;
		case 7:
			return this.zipCode;
		case 8:
			return this.note;
		case 9:
			return this.phoneNumber;
		case 10:
			return this.emailAddress;
		case 11:
			return this.dateOfBirth;
		case 12:
			return this.loyaltyId;
		case 13:
			return this.currentLoyaltyPoints;
		case 14:
			return this.allowTexts;
		case 15:
			return this.allowEmail;
		default:
			return null;
		}
	}

	@Override
	public int s1() {

		// This must equal the number of getter cases, so that iterating indexes 0 to 15 covers
		// every field.
		return 16;
	}

	@Override
	public void a(int propertyIndex, Object value) {
		
	}

	@Override
	public void a(int propertyIndex, Hashtable properties, j info) {
	
		// Names and kinds follow the getter's index order. Case 13 sets Float.class directly,
		// while the other cases use constants of j.
		switch(propertyIndex) {
		case 0:
			info.g = j.l;
			info.c = "id";
			break;
		case 1:
			info.g = j.k;
			info.c = "firstName";
			break;
		case 2:
			info.g = j.k;
			info.c = "lastName";
			break;
		case 3:
			info.g = j.k;
			info.c = "address1";
			break;
		case 4:
			info.g = j.k;
			info.c = "address2";
			break;
		case 5:
			info.g = j.k;
			info.c = "city";
			break;
		case 6:
			info.g = j.k;
			info.c = "state";
			break;
		case 7:
			info.g = j.k;
			info.c = "zipCode";
			break;
		case 8:
			info.g = j.k;
			info.c = "note";
			break;
		case 9:
			info.g = j.k;
			info.c = "phoneNumber";
			break;
		case 10:
			info.g = j.k;
			info.c = "emailAddress";
			break;
		case 11:
			info.g = j.k;
			info.c = "dateOfBirth";
			break;
		case 12:
			info.g = j.l;
			info.c = "loyaltyId";
			break;
		case 13:
			info.g = Float.class;
			info.c = "currentLoyaltyPoints";
			break;
		case 14:
			info.g = j.n;
			info.c = "allowTexts";
			break;
		case 15:
			info.g = j.n;
			info.c = "allowEmail";
			break;
		default:
			break;
		}
		
	}

	@Override
	public int describeContents() {
		 // 0 means the parcel holds no file descriptors.
		 return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
        // The write order is the parcel format. A new field needs a write and a matching read at
        // the same position.
        out.writeInt(id);
        out.writeString(firstName);
        out.writeString(lastName);
        out.writeString(address1);
        out.writeString(address2);
        out.writeString(city);
        out.writeString(state);
        out.writeString(zipCode);
        out.writeString(note);
        out.writeString(phoneNumber);
        out.writeString(emailAddress);
        out.writeString(dateOfBirth);
        out.writeInt(loyaltyId);
        out.writeFloat(currentLoyaltyPoints);
        // true is written as 1 and false as 0, matching the constructor's check for 1.
        out.writeInt((allowTexts) ? 1 : 0);
        out.writeInt((allowEmail) ? 1 : 0);
	}

}

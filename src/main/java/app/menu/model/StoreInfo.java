/*
 * Holds one store's settings as public fields and moves them between three forms: a keyed source
 * object read by the k constructor, an indexed view for the g interface, and an Android Parcel.
 * The k constructor copies each recognised key into its own field. It accepts either an l value,
 * converted through toString and parsed, or an already typed Java value, and absent keys keep
 * their defaults. Indices 0 to 41 tie the indexed methods together: a(int) returns a field by
 * index, the three-argument a gives that field's key and type tag, and s1 reports the count.
 * writeToParcel and the private Parcel constructor must write and read fields in exactly the same
 * sequence, because Parcel data carries no names.
 */
package app.menu.model;

import android.os.Parcel;
import android.os.Parcelable;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

import java.util.Hashtable;

/**
 * Every field is public and is assigned directly by the constructors, with no setter or range
 * check in between, so any value read from a source or a parcel is stored as given.
 */
public class StoreInfo implements g, Parcelable {
	/**
	 * Text fields like this one accept either an l value, stored through toString, or a String. A
	 * value of any other type under the key is skipped, and the field stays null.
	 */
	public String storeGuid;
	/**
	 * Filled by Integer.parseInt when the source value is an l, so text "1207" gives 1207.
	 * Non-numeric text throws NumberFormatException out of the constructor.
	 */
	public int storeIdentifier;
	public String storePassword;
	/**
	 * Kept as the raw text received; nothing in this class parses it as a date or compares it with
	 * passwordValidEnd.
	 */
	public String passwordValidStart;
	public String passwordValidEnd;
	public String storeName;
	public String address1;
	public String address2;
	public String city;
	public String state;
	public String zipCode;
	public String phoneNumber;
	public String webSiteAddress;
	public boolean enableOrdering;
	public int defaultMenuId;
	/**
	 * Stored as float, so a double arriving as a Number is narrowed by floatValue and may lose
	 * precision beyond about seven significant digits.
	 */
	public float latitude;
	public float longitude;
	public String timeZone;
	/**
	 * hours and orderingHours share the StoreHoursList type and the same tag in the three-argument
	 * a, but they are filled from separate keys and written as separate parcel arrays.
	 */
	public StoreHoursList hours;
	public StoreHoursList orderingHours;
	/**
	 * Unlike the two hours lists, this list holds OrderHourEntry elements, and the parcel
	 * constructor casts each read element to that type.
	 */
	public OrderHoursList orderHours;
	public boolean allowFutureOrders;
	public int leadTimeMinutes;
	public boolean linkPOSLoyalty;
	public String linkPOSLoyaltyType;
	public boolean linkPOSGiftCards;
	public String loyaltyUrl;
	public String giftCardUrl;
	public boolean onlineOrderingEnabled;
	/**
	 * Built from a nested k under the loyaltyOptions key. It is the only nested object sent to the
	 * parcel with writeParcelable rather than writeArray.
	 */
	public RedemptionPolicy loyaltyOptions;
	public float deliveryCharge;
	public boolean useOrderTypes;
	/**
	 * Elements are Strings; on the parcel path they are cast back one by one from the read array.
	 */
	public StringList orderTypes;
	public int futureOrderMinutesMax;
	public String futureOrderMessage;
	public String futureOrderMinutesExeededMessage;
	public boolean requireGiftCardPin;
	/**
	 * The three presets are independent floats; no ordering or range between them is enforced
	 * here.
	 */
	public float tipPreset1;
	public float tipPreset2;
	public float tipPreset3;
	public boolean usePaymentProfiles;
	public boolean useDeliveryArea;
	
	/**
	 * Android finds this static field by the name CREATOR when unparcelling. createFromParcel
	 * delegates to the private Parcel constructor, so any change to the field order must be made
	 * there and in writeToParcel together.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public StoreInfo createFromParcel(Parcel in) {
			return new StoreInfo(in);
		}

		@Override
		public StoreInfo[] newArray(int size) {
			// Returns an array of the requested size filled with nulls, as the Parcelable contract
			// expects.
			return new StoreInfo[size];
		}
	};
	
	/**
	 * Leaves every reference field null, numbers at 0 and flags false. writeToParcel copes with
	 * the null lists and the null loyaltyOptions.
	 */
	public StoreInfo() {
	}
	
	/**
	 * Reads each field from src under a key equal to the field name. Each key is checked with
	 * src.d before src.c is called. The order of the checks has no effect on the result, because
	 * each key writes only its own field.
	 */
	public StoreInfo(k src) {
		super();
		// A null source yields the same defaults as the no-argument constructor.
		if ( src==null ) return;
		if (src.d("storeGuid")) {
			Object obj = src.c("storeGuid");
			// The class test is exact equality with l.class, so it matches only objects whose
			// runtime class is l itself and not subclasses of l.
			if ( obj!=null && obj.getClass().equals(l.class) ) {
				String val = ((l)obj).toString();
			    this.storeGuid = val;
			} else if ( obj!=null && obj instanceof String ) {
			    String val = (String)obj;
			    this.storeGuid = val;
			}
		}
		if (src.d("storeIdentifier")) {
			Object obj = src.c("storeIdentifier");
			if ( obj!=null && obj.getClass().equals(l.class) ) {
				String val = ((l)obj).toString();
			    int intval = Integer.parseInt(val);
			    this.storeIdentifier = intval;
			} else if ( obj!=null && obj instanceof Number ) {
				// This Number branch unboxes by casting to Integer, so it expects a boxed Integer.
				// The float fields instead go through floatValue, which takes any Number.
				int intval = (Integer)obj;
			    this.storeIdentifier = intval;
			}
		}
		if (src.d("storePassword")) {
			Object obj = src.c("storePassword");
			if ( obj!=null && obj.getClass().equals(l.class) ) {
				String val = ((l)obj).toString();
			    this.storePassword = val;
			} else if ( obj!=null && obj instanceof String ) {
			    String val = (String)obj;
			    this.storePassword = val;
			}
		}
		if (src.d("passwordValidStart")) {
			Object obj = src.c("passwordValidStart");
			if ( obj!=null && obj.getClass().equals(l.class) ) {
				String val = ((l)obj).toString();
			    this.passwordValidStart = val;
			} else if ( obj!=null && obj instanceof String ) {
			    String val = (String)obj;
			    this.passwordValidStart = val;
			}
		}
		if (src.d("passwordValidEnd")) {
			Object obj = src.c("passwordValidEnd");
			if ( obj!=null && obj.getClass().equals(l.class) ) {
				String val = ((l)obj).toString();
			    this.passwordValidEnd = val;
			} else if ( obj!=null && obj instanceof String ) {
			    String val = (String)obj;
			    this.passwordValidEnd = val;
			}
		}
		if (src.d("storeName")) {
			Object obj = src.c("storeName");
			if ( obj!=null && obj.getClass().equals(l.class) ) {
				String val = ((l)obj).toString();
			    this.storeName = val;
			} else if ( obj!=null && obj instanceof String ) {
			    String val = (String)obj;
			    this.storeName = val;
			}
		}
		if (src.d("address1")) {
			Object obj = src.c("address1");
			if ( obj!=null && obj.getClass().equals(l.class) ) {
				String val = ((l)obj).toString();
			    this.address1 = val;
			} else if ( obj!=null && obj instanceof String ) {
			    String val = (String)obj;
			    this.address1 = val;
			}
		}
		if (src.d("address2")) {
			Object obj = src.c("address2");
			if ( obj!=null && obj.getClass().equals(l.class) ) {
				String val = ((l)obj).toString();
			    this.address2 = val;
			} else if ( obj!=null && obj instanceof String ) {
			    String val = (String)obj;
			    this.address2 = val;
			}
		}
		if (src.d("city")) {
			Object obj = src.c("city");
			if ( obj!=null && obj.getClass().equals(l.class) ) {
				String val = ((l)obj).toString();
			    this.city = val;
			} else if ( obj!=null && obj instanceof String ) {
			    String val = (String)obj;
			    this.city = val;
			}
		}
		if (src.d("state")) {
			Object obj = src.c("state");
			if ( obj!=null && obj.getClass().equals(l.class) ) {
				String val = ((l)obj).toString();
			    this.state = val;
			} else if ( obj!=null && obj instanceof String ) {
			    String val = (String)obj;
			    this.state = val;
			}
		}
		if (src.d("zipCode")) {
			Object obj = src.c("zipCode");
			if ( obj!=null && obj.getClass().equals(l.class) ) {
				String val = ((l)obj).toString();
			    this.zipCode = val;
			} else if ( obj!=null && obj instanceof String ) {
			    String val = (String)obj;
			    this.zipCode = val;
			}
		}
		if (src.d("phoneNumber")) {
			Object obj = src.c("phoneNumber");
			if ( obj!=null && obj.getClass().equals(l.class) ) {
				String val = ((l)obj).toString();
			    this.phoneNumber = val;
			} else if ( obj!=null && obj instanceof String ) {
			    String val = (String)obj;
			    this.phoneNumber = val;
			}
		}
		if (src.d("webSiteAddress")) {
			Object obj = src.c("webSiteAddress");
			if ( obj!=null && obj.getClass().equals(l.class) ) {
				String val = ((l)obj).toString();
			    this.webSiteAddress = val;
			} else if ( obj!=null && obj instanceof String ) {
			    String val = (String)obj;
			    this.webSiteAddress = val;
			}
		}
		if (src.d("enableOrdering")) {
			Object obj = src.c("enableOrdering");
			if ( obj!=null && obj.getClass().equals(l.class) ) {
				String val = ((l)obj).toString();
			    // parseBoolean yields true only for the text "true" in any letter case; any other
			    // text, including "1" or "yes", gives false.
			    boolean boolVal = Boolean.parseBoolean(val);
			    this.enableOrdering = boolVal;
			} else if ( obj!=null && obj instanceof Boolean ) {
				boolean boolVal = (Boolean)obj;
			    this.enableOrdering = boolVal;
			}
		}
		if (src.d("defaultMenuId")) {
			Object obj = src.c("defaultMenuId");
			if ( obj!=null && obj.getClass().equals(l.class) ) {
				String val = ((l)obj).toString();
			    int intval = Integer.parseInt(val);
			    this.defaultMenuId = intval;
			} else if ( obj!=null && obj instanceof Number ) {
				int intval = (Integer)obj;
			    this.defaultMenuId = intval;
			}
		}
		if (src.d("latitude")) {
			Object obj = src.c("latitude");
			if ( obj!=null && obj.getClass().equals(l.class) ) {
				String val = ((l)obj).toString();
			    // parseFloat accepts text such as "-73.9857" and throws NumberFormatException for
			    // text that is not a number, which propagates out of the constructor.
			    float floatval = Float.parseFloat(val);
			    this.latitude = floatval;
			} else if ( obj!=null && obj instanceof Number ) {
				float floatval = ((Number)obj).floatValue();
			    this.latitude = floatval;
			}
		}
		if (src.d("longitude")) {
			Object obj = src.c("longitude");
			if ( obj!=null && obj.getClass().equals(l.class) ) {
				String val = ((l)obj).toString();
			    float floatval = Float.parseFloat(val);
			    this.longitude = floatval;
			} else if ( obj!=null && obj instanceof Number ) {
				float floatval = ((Number)obj).floatValue();
			    this.longitude = floatval;
			}
		}
		if (src.d("timeZone")) {
			Object obj = src.c("timeZone");
			if ( obj!=null && obj.getClass().equals(l.class) ) {
				String val = ((l)obj).toString();
			    this.timeZone = val;
			} else if ( obj!=null && obj instanceof String ) {
			    String val = (String)obj;
			    this.timeZone = val;
			}
		}
		if (src.d("hours")) {
			// Nested values are cast straight to k, without the class check used for scalar
			// fields, so a value of another type under this key throws ClassCastException. A null
			// value is passed on to the StoreHoursList constructor as is.
			k ps = (k)src.c("hours");
			StoreHoursList val = new StoreHoursList(ps);
			this.hours = val;
		}
		if (src.d("orderingHours")) {
			k ps = (k)src.c("orderingHours");
			StoreHoursList val = new StoreHoursList(ps);
			this.orderingHours = val;
		}
		if (src.d("orderHours")) {
			k ps = (k)src.c("orderHours");
			OrderHoursList val = new OrderHoursList(ps);
			this.orderHours = val;
		}
		if (src.d("allowFutureOrders")) {
			Object obj = src.c("allowFutureOrders");
			if ( obj!=null && obj.getClass().equals(l.class) ) {
				String val = ((l)obj).toString();
			    boolean boolVal = Boolean.parseBoolean(val);
			    this.allowFutureOrders = boolVal;
			} else if ( obj!=null && obj instanceof Boolean ) {
				boolean boolVal = (Boolean)obj;
			    this.allowFutureOrders = boolVal;
			}
		}
		if (src.d("leadTimeMinutes")) {
			Object obj = src.c("leadTimeMinutes");
			if ( obj!=null && obj.getClass().equals(l.class) ) {
				String val = ((l)obj).toString();
			    int intval = Integer.parseInt(val);
			    this.leadTimeMinutes = intval;
			} else if ( obj!=null && obj instanceof Number ) {
				int intval = (Integer)obj;
			    this.leadTimeMinutes = intval;
			}
		}
		if (src.d("linkPOSLoyalty")) {
			Object obj = src.c("linkPOSLoyalty");
			if ( obj!=null && obj.getClass().equals(l.class) ) {
				String val = ((l)obj).toString();
			    boolean boolVal = Boolean.parseBoolean(val);
			    this.linkPOSLoyalty = boolVal;
			} else if ( obj!=null && obj instanceof Boolean ) {
				boolean boolVal = (Boolean)obj;
			    this.linkPOSLoyalty = boolVal;
			}
		}
		if (src.d("linkPOSLoyaltyType")) {
			Object obj = src.c("linkPOSLoyaltyType");
			if ( obj!=null && obj.getClass().equals(l.class) ) {
				String val = ((l)obj).toString();
			    this.linkPOSLoyaltyType = val;
			} else if ( obj!=null && obj instanceof String ) {
			    String val = (String)obj;
			    this.linkPOSLoyaltyType = val;
			}
		}
		if (src.d("linkPOSGiftCards")) {
			Object obj = src.c("linkPOSGiftCards");
			if ( obj!=null && obj.getClass().equals(l.class) ) {
				String val = ((l)obj).toString();
			    boolean boolVal = Boolean.parseBoolean(val);
			    this.linkPOSGiftCards = boolVal;
			} else if ( obj!=null && obj instanceof Boolean ) {
				boolean boolVal = (Boolean)obj;
			    this.linkPOSGiftCards = boolVal;
			}
		}
		if (src.d("loyaltyUrl")) {
			Object obj = src.c("loyaltyUrl");
			if ( obj!=null && obj.getClass().equals(l.class) ) {
				String val = ((l)obj).toString();
			    this.loyaltyUrl = val;
			} else if ( obj!=null && obj instanceof String ) {
			    String val = (String)obj;
			    this.loyaltyUrl = val;
			}
		}
		if (src.d("giftCardUrl")) {
			Object obj = src.c("giftCardUrl");
			if ( obj!=null && obj.getClass().equals(l.class) ) {
				String val = ((l)obj).toString();
			    this.giftCardUrl = val;
			} else if ( obj!=null && obj instanceof String ) {
			    String val = (String)obj;
			    this.giftCardUrl = val;
			}
		}
		if (src.d("onlineOrderingEnabled")) {
			Object obj = src.c("onlineOrderingEnabled");
			if ( obj!=null && obj.getClass().equals(l.class) ) {
				String val = ((l)obj).toString();
			    boolean boolVal = Boolean.parseBoolean(val);
			    this.onlineOrderingEnabled = boolVal;
			} else if ( obj!=null && obj instanceof Boolean ) {
				boolean boolVal = (Boolean)obj;
			    this.onlineOrderingEnabled = boolVal;
			}
		}
		if (src.d("loyaltyOptions")) {
			k ps = (k)src.c("loyaltyOptions");
			// RedemptionPolicy receives the nested source and reads its own keys from it.
			RedemptionPolicy val = new RedemptionPolicy(ps);
			this.loyaltyOptions = val;
		}
		if (src.d("deliveryCharge")) {
			Object obj = src.c("deliveryCharge");
			if ( obj!=null && obj.getClass().equals(l.class) ) {
				String val = ((l)obj).toString();
			    float floatval = Float.parseFloat(val);
			    this.deliveryCharge = floatval;
			} else if ( obj!=null && obj instanceof Number ) {
				float floatval = ((Number)obj).floatValue();
			    this.deliveryCharge = floatval;
			}
		}
		if (src.d("orderTypes")) {
			k ps = (k)src.c("orderTypes");
			// StringList is built from the nested source the same way as the hours lists above.
			StringList val = new StringList(ps);
			this.orderTypes = val;
		}
		if (src.d("useOrderTypes")) {
			Object obj = src.c("useOrderTypes");
			if ( obj!=null && obj.getClass().equals(l.class) ) {
				String val = ((l)obj).toString();
			    boolean boolVal = Boolean.parseBoolean(val);
			    this.useOrderTypes = boolVal;
			} else if ( obj!=null && obj instanceof Boolean ) {
				boolean boolVal = (Boolean)obj;
			    this.useOrderTypes = boolVal;
			}
		}
		if (src.d("futureOrderMinutesMax")) {
			Object obj = src.c("futureOrderMinutesMax");
			if ( obj!=null && obj.getClass().equals(l.class) ) {
				String val = ((l)obj).toString();
			    int intval = Integer.parseInt(val);
			    this.futureOrderMinutesMax = intval;
			} else if ( obj!=null && obj instanceof Number ) {
				int intval = (Integer)obj;
			    this.futureOrderMinutesMax = intval;
			}
		}
		if (src.d("futureOrderMessage")) {
			Object obj = src.c("futureOrderMessage");
			if ( obj!=null && obj.getClass().equals(l.class) ) {
				String val = ((l)obj).toString();
			    this.futureOrderMessage = val;
			} else if ( obj!=null && obj instanceof String ) {
			    String val = (String)obj;
			    this.futureOrderMessage = val;
			}
		}
		// The key text must match the source exactly, so it is kept identical to the field name,
		// spelling included.
		if (src.d("futureOrderMinutesExeededMessage")) {
			Object obj = src.c("futureOrderMinutesExeededMessage");
			if ( obj!=null && obj.getClass().equals(l.class) ) {
				String val = ((l)obj).toString();
			    this.futureOrderMinutesExeededMessage = val;
			} else if ( obj!=null && obj instanceof String ) {
			    String val = (String)obj;
			    this.futureOrderMinutesExeededMessage = val;
			}
		}
		if (src.d("requireGiftCardPin")) {
			Object obj = src.c("requireGiftCardPin");
			if ( obj!=null && obj.getClass().equals(l.class) ) {
				String val = ((l)obj).toString();
			    boolean boolVal = Boolean.parseBoolean(val);
			    this.requireGiftCardPin = boolVal;
			} else if ( obj!=null && obj instanceof Boolean ) {
				boolean boolVal = (Boolean)obj;
			    this.requireGiftCardPin = boolVal;
			}
		}
		if (src.d("tipPreset1")) {
			Object obj = src.c("tipPreset1");
			if ( obj!=null && obj.getClass().equals(l.class) ) {
				String val = ((l)obj).toString();
			    float floatval = Float.parseFloat(val);
			    this.tipPreset1 = floatval;
			} else if ( obj!=null && obj instanceof Number ) {
				float floatval = ((Number)obj).floatValue();
			    this.tipPreset1 = floatval;
			}
		}
		if (src.d("tipPreset2")) {
			Object obj = src.c("tipPreset2");
			if ( obj!=null && obj.getClass().equals(l.class) ) {
				String val = ((l)obj).toString();
			    float floatval = Float.parseFloat(val);
			    this.tipPreset2 = floatval;
			} else if ( obj!=null && obj instanceof Number ) {
				float floatval = ((Number)obj).floatValue();
			    this.tipPreset2 = floatval;
			}
		}
		if (src.d("tipPreset3")) {
			Object obj = src.c("tipPreset3");
			if ( obj!=null && obj.getClass().equals(l.class) ) {
				String val = ((l)obj).toString();
			    float floatval = Float.parseFloat(val);
			    this.tipPreset3 = floatval;
			} else if ( obj!=null && obj instanceof Number ) {
				float floatval = ((Number)obj).floatValue();
			    this.tipPreset3 = floatval;
			}
		}
		if (src.d("usePaymentProfiles")) {
			Object obj = src.c("usePaymentProfiles");
			if ( obj!=null && obj.getClass().equals(l.class) ) {
				String val = ((l)obj).toString();
			    boolean boolVal = Boolean.parseBoolean(val);
			    this.usePaymentProfiles = boolVal;
			} else if ( obj!=null && obj instanceof Boolean ) {
				boolean boolVal = (Boolean)obj;
			    this.usePaymentProfiles = boolVal;
			}
		}
		if (src.d("useDeliveryArea")) {
			Object obj = src.c("useDeliveryArea");
			if ( obj!=null && obj.getClass().equals(l.class) ) {
				String val = ((l)obj).toString();
			    boolean boolVal = Boolean.parseBoolean(val);
			    this.useDeliveryArea = boolVal;
			} else if ( obj!=null && obj instanceof Boolean ) {
				boolean boolVal = (Boolean)obj;
			    this.useDeliveryArea = boolVal;
			}
		}
	}
	
	@Override
	public Object a(int location) {
		Object ret;
		
		switch ( location ) {
			case 0: 
				ret = storeGuid;
				break;
			case 1: 
				ret = storeIdentifier;
				break;
			case 2: 
				ret = storePassword;
				break;
			case 3: 
				ret = passwordValidStart;
				break;
			case 4: 
				ret = passwordValidEnd;
				break;
			case 5: 
				ret = storeName;
				break;
			case 6: 
				ret = address1;
				break;
			case 7: 
				ret = address2;
				break;
			case 8: 
				ret = city;
				break;
			case 9: 
				ret = state;
				break;
			case 10: 
				ret = zipCode;
				break;
			case 11: 
				ret = phoneNumber;
				break;
			case 12: 
				ret = webSiteAddress;
				break;
			case 13: 
				ret = enableOrdering;
				break;
			case 14: 
				ret = defaultMenuId;
				break;
			case 15: 
				ret = latitude;
				break;
			case 16: 
				ret = longitude;
				break;
			case 17: 
				ret = timeZone;
				break;
			case 18: 
				ret = hours;
				break;
			case 19: 
				ret = orderingHours;
				break;
			case 20: 
				ret = orderHours;
				break;
			case 21: 
				ret = allowFutureOrders;
				break;
			case 22: 
				ret = leadTimeMinutes;
				break;
			case 23: 
				ret = linkPOSLoyalty;
				break;
			case 24: 
				ret = linkPOSLoyaltyType;
				break;
			case 25: 
				ret = linkPOSGiftCards;
				break;
			case 26: 
				ret = loyaltyUrl;
				break;
			case 27: 
				ret = giftCardUrl;
				break;
			case 28: 
				ret = onlineOrderingEnabled;
				break;
			case 29: 
				ret = loyaltyOptions;
				break;
			case 30: 
				ret = deliveryCharge;
				break;
			case 31: 
				ret = orderTypes;
				break;
			case 32: 
				ret = useOrderTypes;
				break;
			case 33: 
				ret = futureOrderMinutesMax;
				break;
			case 34: 
				ret = futureOrderMessage;
				break;
			case 35: 
				ret = futureOrderMinutesExeededMessage;
				break;
			case 36: 
				ret = requireGiftCardPin;
				break;
			case 37: 
				ret = tipPreset1;
				break;
			case 38: 
				ret = tipPreset2;
				break;
			case 39: 
				ret = tipPreset3;
				break;
			case 40: 
				ret = usePaymentProfiles;
				break;
			case 41: 
				ret = useDeliveryArea;
				break;
			default:
				ret = null;
		}
		return ret;
	}

	@Override
	public void a(int location, Object value) {}

	@Override
	public void a(int location, Hashtable info, j dest) {
		switch( location ) {
	        case 0:
	            dest.g = j.k;
	            dest.c = "storeGuid";
	            break;
	        case 1:
	            dest.g = j.l;
	            dest.c = "storeIdentifier";
	            break;
	        case 2:
	            dest.g = j.k;
	            dest.c = "storePassword";
	            break;
	        case 3:
	            dest.g = j.k;
	            dest.c = "passwordValidStart";
	            break;
	        case 4:
	            dest.g = j.k;
	            dest.c = "passwordValidEnd";
	            break;
	        case 5:
	            dest.g = j.k;
	            dest.c = "storeName";
	            break;
	        case 6:
	            dest.g = j.k;
	            dest.c = "address1";
	            break;
	        case 7:
	            dest.g = j.k;
	            dest.c = "address2";
	            break;
	        case 8:
	            dest.g = j.k;
	            dest.c = "city";
	            break;
	        case 9:
	            dest.g = j.k;
	            dest.c = "state";
	            break;
	        case 10:
	            dest.g = j.k;
	            dest.c = "zipCode";
	            break;
	        case 11:
	            dest.g = j.k;
	            dest.c = "phoneNumber";
	            break;
	        case 12:
	            dest.g = j.k;
	            dest.c = "webSiteAddress";
	            break;
	        case 13:
	            dest.g = j.n;
	            dest.c = "enableOrdering";
	            break;
	        case 14:
	            dest.g = j.l;
	            dest.c = "defaultMenuId";
	            break;
	        case 15:
	            dest.g = Float.class;
	            dest.c = "latitude";
	            break;
	        case 16:
	            dest.g = Float.class;
	            dest.c = "longitude";
	            break;
	        case 17:
	            dest.g = j.k;
	            dest.c = "timeZone";
	            break;
	        case 18:
	            dest.g = j.o;
	            dest.c = "hours";
	            break;
	        case 19:
	            dest.g = j.o;
	            dest.c = "orderingHours";
	            break;
	        case 20:
	            dest.g = j.o;
	            dest.c = "orderHours";
	            break;
	        case 21:
	            dest.g = j.n;
	            dest.c = "allowFutureOrders";
	            break;
	        case 22:
	            dest.g = j.l;
	            dest.c = "leadTimeMinutes";
	            break;
	        case 23:
	            dest.g = j.n;
	            dest.c = "linkPOSLoyalty";
	            break;
	        case 24:
	            dest.g = j.k;
	            dest.c = "linkPOSLoyaltyType";
	            break;
	        case 25:
	            dest.g = j.n;
	            dest.c = "linkPOSGiftCards";
	            break;
	        case 26:
	            dest.g = j.k;
	            dest.c = "loyaltyUrl";
	            break;
	        case 27:
	            dest.g = j.k;
	            dest.c = "giftCardUrl";
	            break;
	        case 28:
	            dest.g = j.n;
	            dest.c = "onlineOrderingEnabled";
	            break;
	        case 29:
	            // Uses the concrete class rather than a shared tag; this is the only nested field
	            // handled that way.
	            dest.g = RedemptionPolicy.class;
	            dest.c = "loyaltyOptions";
	            break;
	        case 30:
	            dest.g = Float.class;
	            dest.c = "deliveryCharge";
	            break;
	        case 31:
	            dest.g = j.o;
	            dest.c = "orderTypes";
	            break;
	        case 32:
	            dest.g = j.n;
	            dest.c = "useOrderTypes";
	            break;
	        case 33:
	            dest.g = j.l;
	            dest.c = "futureOrderMinutesMax";
	            break;
	        case 34:
	            dest.g = j.k;
	            dest.c = "futureOrderMessage";
	            break;
	        case 35:
	            dest.g = j.k;
	            dest.c = "futureOrderMinutesExeededMessage";
	            break;
	        case 36:
	            dest.g = j.n;
	            dest.c = "requireGiftCardPin";
	            break;
	        case 37:
	            dest.g = Float.class;
	            dest.c = "tipPreset1";
	            break;
	        case 38:
	            dest.g = Float.class;
	            dest.c = "tipPreset2";
	            break;
	        case 39:
	            dest.g = Float.class;
	            dest.c = "tipPreset3";
	            break;
	        case 40:
	            dest.g = j.n;
	            dest.c = "usePaymentProfiles";
	            break;
	        case 41:
	            dest.g = j.n;
	            dest.c = "useDeliveryArea";
	            break;
	    }
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so the content flag is 0.
		return 0;
	}
	
	@Override
	public int s1() {
		// Returns 42, matching indices 0 to 41 in both a(int) and the three-argument a. Adding a
		// field means raising this count and adding a case to each switch.
		return 42;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(storeGuid);
		dest.writeInt(storeIdentifier);
		dest.writeString(storePassword);
		dest.writeString(passwordValidStart);
		dest.writeString(passwordValidEnd);
		dest.writeString(storeName);
		dest.writeString(address1);
		dest.writeString(address2);
		dest.writeString(city);
		dest.writeString(state);
		dest.writeString(zipCode);
		dest.writeString(phoneNumber);
		dest.writeString(webSiteAddress);
		// true becomes 1 and false becomes 0; the reader maps only 1 back to true.
		dest.writeInt(enableOrdering ? 1 : 0);
		dest.writeInt(defaultMenuId);
		dest.writeFloat(latitude);
		dest.writeFloat(longitude);
		dest.writeString(timeZone);
		// START HOURS 
		dest.writeArray(hours!= null ? hours.toArray() : new StoreHours[]{});
		// END HOURS //
		// START HOURS 
		dest.writeArray(orderingHours!= null ? orderingHours.toArray() : new StoreHours[]{});
		// END HOURS //
		// START HOURS 
		dest.writeArray(orderHours!= null ? orderHours.toArray() : new OrderHourEntry[]{});
		// END HOURS //
		dest.writeInt(allowFutureOrders ? 1 : 0);
		dest.writeInt(leadTimeMinutes);
		dest.writeInt(linkPOSLoyalty ? 1 : 0);
		dest.writeString(linkPOSLoyaltyType);
		dest.writeInt(linkPOSGiftCards ? 1 : 0);
		dest.writeString(loyaltyUrl);
		dest.writeString(giftCardUrl);
		dest.writeInt(onlineOrderingEnabled ? 1 : 0);
		// Substitutes a default-constructed RedemptionPolicy for null and writes it with flags 0.
		dest.writeParcelable(loyaltyOptions!=null ? loyaltyOptions : new RedemptionPolicy(), 0);
		dest.writeFloat(deliveryCharge);
		// The parcel order differs from the index order at this point. useOrderTypes is written
		// before the orderTypes array, whereas a(int) puts orderTypes at 31 and useOrderTypes at
		// 32. Only the writer and the reader need to agree.
		dest.writeInt(useOrderTypes ? 1 : 0);
		// START STRINGS
		dest.writeArray(orderTypes!= null ? orderTypes.toArray() : new String[]{});
		// END STRINGS //
		dest.writeInt(futureOrderMinutesMax);
		dest.writeString(futureOrderMessage);
		dest.writeString(futureOrderMinutesExeededMessage);
		dest.writeInt(requireGiftCardPin ? 1 : 0);
		// The tip presets are written in the order 1, 2, 3 and are read back in that same order.
		dest.writeFloat(tipPreset1);
		dest.writeFloat(tipPreset2);
		dest.writeFloat(tipPreset3);
		dest.writeInt(usePaymentProfiles ? 1 : 0);
		dest.writeInt(useDeliveryArea ? 1 : 0);
	}
	
	/**
	 * Reads exactly the sequence that writeToParcel wrote. Any mismatch in the count or type of
	 * values shifts every later field.
	 */
	private StoreInfo(Parcel p){
		storeGuid = p.readString();
		storeIdentifier = p.readInt();
		storePassword = p.readString();
		passwordValidStart = p.readString();
		passwordValidEnd = p.readString();
		storeName = p.readString();
		address1 = p.readString();
		address2 = p.readString();
		city = p.readString();
		state = p.readString();
		zipCode = p.readString();
		phoneNumber = p.readString();
		webSiteAddress = p.readString();
		// Any value other than 1 reads as false, which matches the 1 or 0 written for flags.
		enableOrdering = p.readInt() == 1;
		defaultMenuId = p.readInt();
		latitude = p.readFloat();
		longitude = p.readFloat();
		timeZone = p.readString();
		// The writer always emits an array, so this branch normally builds a list. A store with
		// hours == null comes back with an empty StoreHoursList. The same applies to orderingHours,
		// orderHours and orderTypes below.
		Object[] hours1Arr = p.readArray( StoreInfo.class.getClassLoader() );
		if ( hours1Arr != null ) {
			hours = new StoreHoursList();
			for ( Object obj : hours1Arr ) {
				// Each element is cast to StoreHours; an element of another type would throw
				// ClassCastException.
				hours.add((StoreHours)obj);
			}
		} else {
			hours = null;
		}
		Object[] orderingHours2Arr = p.readArray( StoreInfo.class.getClassLoader() );
		if ( orderingHours2Arr != null ) {
			orderingHours = new StoreHoursList();
			for ( Object obj : orderingHours2Arr ) {
				orderingHours.add((StoreHours)obj);
			}
		} else {
			orderingHours = null;
		}
		Object[] orderHours3Arr = p.readArray( StoreInfo.class.getClassLoader() );
		if ( orderHours3Arr != null ) {
			orderHours = new OrderHoursList();
			for ( Object obj : orderHours3Arr ) {
				// Elements here are cast to OrderHourEntry, matching the OrderHourEntry array the
				// writer uses for an absent list.
				orderHours.add((OrderHourEntry)obj);
			}
		} else {
			orderHours = null;
		}
		allowFutureOrders = p.readInt() == 1;
		leadTimeMinutes = p.readInt();
		linkPOSLoyalty = p.readInt() == 1;
		linkPOSLoyaltyType = p.readString();
		linkPOSGiftCards = p.readInt() == 1;
		loyaltyUrl = p.readString();
		giftCardUrl = p.readString();
		onlineOrderingEnabled = p.readInt() == 1;
		// The class loader of StoreInfo is passed so the Parcel can locate RedemptionPolicy
		// when recreating it. Because the writer never writes null, this field is non-null after
		// unparcelling.
		loyaltyOptions = (RedemptionPolicy)p.readParcelable(StoreInfo.class.getClassLoader());
		deliveryCharge = p.readFloat();
		useOrderTypes = p.readInt() == 1;
		// A null class loader is enough here because the elements are Strings, which Parcel reads
		// without loading an application class.
		Object[] orderTypes11Arr = p.readArray( null );
		if ( orderTypes11Arr != null ) {
			orderTypes = new StringList();
			for ( Object obj : orderTypes11Arr ) {
				orderTypes.add((String)obj);
			}
		} else {
			orderTypes = null;
		}
		futureOrderMinutesMax = p.readInt();
		futureOrderMessage = p.readString();
		futureOrderMinutesExeededMessage = p.readString();
		requireGiftCardPin = p.readInt() == 1;
		tipPreset1 = p.readFloat();
		tipPreset2 = p.readFloat();
		tipPreset3 = p.readFloat();
		usePaymentProfiles = p.readInt() == 1;
		// This is the last value in the parcel, matching the final writeInt in writeToParcel.
		useDeliveryArea = p.readInt() == 1;
	}
}

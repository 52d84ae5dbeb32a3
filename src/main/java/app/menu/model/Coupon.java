/*
 * Carries 25 coupon fields: an int id, three IntegerList fields, one StringList, text fields,
 * float amounts, int limits and boolean flags. The public constructor fills them from a k object,
 * reading a field only when d returns true for its key. CREATOR and the private constructor
 * rebuild a Coupon from an Android Parcel that writeToParcel fills. s1, a(int) and the
 * three-argument a expose the same fields by index 0 to 24 and must keep one order. writeToParcel
 * and the Parcel constructor share a second fixed order, so a change to one needs the same change
 * in the other.
 */
package app.menu.model;

import android.os.Parcel;
import android.os.Parcelable;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

import java.util.Hashtable;

public class Coupon implements g, Parcelable {
    public int couponId;
    /**
     * Read from the key "storeId", not "storeIds", and the same key is reported at index 1.
     */
    public IntegerList storeIds;
    public String name;
    public String startDate;
    public String endDate;
    public IntegerList items;
    public IntegerList modifiers;
    public String discountCode;
    public float discountValue;
    /**
     * The only list here with String entries; the other three lists hold Integer values.
     */
    public StringList weekDays;
    public int menuId;
    public String couponCode;
    public boolean requireInvite;
    public boolean autoApply;
    public boolean allowMobile;
    public boolean allowInStore;
    public String restrictedUseCodes;
    public String hoursAllowed;
    public boolean stackable;
    public boolean exclusive;
    public float minimumPurchase;
    public float maxDiscount;
    public int minimumItemCount;
    public int maximumUseCount;
    public int imageId;

    public Coupon() {}

    /**
     * A null argument returns at once and leaves every field at its Java default: 0, 0.0f, false
     * or null. A field also keeps its default when d returns false for its key, when the value is
     * null, or when the value is of a type its branch does not handle.
     */
    public Coupon(k propertySet) {
        Object _v;
        if (propertySet == null) {
            return;
        }
        // Each block below has the same shape: check the key with d, fetch it with c, skip null,
        // convert an l through toString(), or else accept the expected Java type.
        if (propertySet.d("couponId")) {
            _v = propertySet.c("couponId");
            if (_v == null)  {}
            else if (_v.getClass().equals(l.class)) {
                // A value whose class is exactly l is parsed from its toString() text, so "42"
                // gives 42. Non-numeric text throws NumberFormatException out of the constructor.
                this.couponId = Integer.parseInt(_v.toString());
            }
            else if(_v instanceof Number) {
                this.couponId = (Integer) _v;
            }
        }
        if (propertySet.d("storeId")) {
            // The value is cast to k before the IntegerList is built, so a value of any other type
            // throws ClassCastException.
            storeIds = new IntegerList((k) propertySet.c("storeId"));
        }
        if (propertySet.d("name")) {
            _v = propertySet.c("name");
            if (_v == null)  {}
            else if (_v.getClass().equals(l.class)) {
                // An l value is stored as its toString() text; a String is stored as it is.
                this.name = _v.toString();
            }
            else if(_v instanceof String) {
                this.name = (String) _v;
            }
        }
        if (propertySet.d("startDate")) {
            _v = propertySet.c("startDate");
            if (_v == null)  {}
            else if (_v.getClass().equals(l.class)) {
                this.startDate = _v.toString();
            }
            else if(_v instanceof String) {
                this.startDate = (String) _v;
            }
        }
        if (propertySet.d("endDate")) {
            _v = propertySet.c("endDate");
            if (_v == null)  {}
            else if (_v.getClass().equals(l.class)) {
                this.endDate = _v.toString();
            }
            else if(_v instanceof String) {
                this.endDate = (String) _v;
            }
        }
        if (propertySet.d("items")) {
            // items and modifiers are built the same way as storeIds, each from its own key.
            items = new IntegerList((k) propertySet.c("items"));
        }
        if (propertySet.d("modifiers")) {
            modifiers = new IntegerList((k) propertySet.c("modifiers"));
        }
        if (propertySet.d("discountCode")) {
            _v = propertySet.c("discountCode");
            if (_v == null)  {}
            else if (_v.getClass().equals(l.class)) {
                this.discountCode = _v.toString();
            }
            else if(_v instanceof String) {
                this.discountCode = (String) _v;
            }
        }
        if (propertySet.d("discountValue")) {
            _v = propertySet.c("discountValue");
            if (_v == null)  {}
            else if (_v.getClass().equals(l.class)) {
                // Text such as "2.5" parses to 2.5f, and text that is not a number throws
                // NumberFormatException.
                this.discountValue = Float.parseFloat(_v.toString());
            }
            else if(_v instanceof Number) {
                this.discountValue = (Integer) _v;
            }
        }
        if (propertySet.d("weekDays")) {
            // Built from a k value like the Integer lists, but it holds String entries.
            weekDays = new StringList((k) propertySet.c("weekDays"));
        }
        if (propertySet.d("menuId")) {
            _v = propertySet.c("menuId");
            if (_v == null)  {}
            else if (_v.getClass().equals(l.class)) {
                // Parsed like couponId, so the text "3" sets menuId to 3.
                this.menuId = Integer.parseInt(_v.toString());
            }
            else if(_v instanceof Number) {
                this.menuId = (Integer) _v;
            }
        }
        if (propertySet.d("couponCode")) {
            _v = propertySet.c("couponCode");
            if (_v == null)  {}
            else if (_v.getClass().equals(l.class)) {
                this.couponCode = _v.toString();
            }
            else if(_v instanceof String) {
                this.couponCode = (String) _v;
            }
        }
        if (propertySet.d("requireInvite")) {
            _v = propertySet.c("requireInvite");
            if (_v == null)  {}
            else if (_v.getClass().equals(l.class)) {
                // Only the text "true", in any letter case, becomes true; "1", "yes" or any other
                // text becomes false.
                this.requireInvite = Boolean.parseBoolean(_v.toString());
            }
            else if(_v instanceof Boolean) {
                // The Boolean is unboxed into the primitive field.
                this.requireInvite = (Boolean) _v;
            }
        }
        if (propertySet.d("autoApply")) {
            _v = propertySet.c("autoApply");
            if (_v == null)  {}
            else if (_v.getClass().equals(l.class)) {
                this.autoApply = Boolean.parseBoolean(_v.toString());
            }
            else if(_v instanceof Boolean) {
                this.autoApply = (Boolean) _v;
            }
        }
        if (propertySet.d("allowMobile")) {
            _v = propertySet.c("allowMobile");
            if (_v == null)  {}
            else if (_v.getClass().equals(l.class)) {
                this.allowMobile = Boolean.parseBoolean(_v.toString());
            }
            else if(_v instanceof Boolean) {
                this.allowMobile = (Boolean) _v;
            }
        }
        if (propertySet.d("allowInStore")) {
            _v = propertySet.c("allowInStore");
            if (_v == null)  {}
            else if (_v.getClass().equals(l.class)) {
                this.allowInStore = Boolean.parseBoolean(_v.toString());
            }
            else if(_v instanceof Boolean) {
                this.allowInStore = (Boolean) _v;
            }
        }
        if (propertySet.d("restrictedUseCodes")) {
            _v = propertySet.c("restrictedUseCodes");
            if (_v == null)  {}
            else if (_v.getClass().equals(l.class)) {
                this.restrictedUseCodes = _v.toString();
            }
            else if(_v instanceof String) {
                this.restrictedUseCodes = (String) _v;
            }
        }
        if (propertySet.d("hoursAllowed")) {
            _v = propertySet.c("hoursAllowed");
            if (_v == null)  {}
            else if (_v.getClass().equals(l.class)) {
                this.hoursAllowed = _v.toString();
            }
            else if(_v instanceof String) {
                this.hoursAllowed = (String) _v;
            }
        }
        if (propertySet.d("stackable")) {
            _v = propertySet.c("stackable");
            if (_v == null)  {}
            else if (_v.getClass().equals(l.class)) {
                // stackable and exclusive follow the same text rule, so "TRUE" sets them true.
                this.stackable = Boolean.parseBoolean(_v.toString());
            }
            else if(_v instanceof Boolean) {
                this.stackable = (Boolean) _v;
            }
        }
        if (propertySet.d("exclusive")) {
            _v = propertySet.c("exclusive");
            if (_v == null)  {}
            else if (_v.getClass().equals(l.class)) {
                this.exclusive = Boolean.parseBoolean(_v.toString());
            }
            else if(_v instanceof Boolean) {
                this.exclusive = (Boolean) _v;
            }
        }
        if (propertySet.d("minimumPurchase")) {
            _v = propertySet.c("minimumPurchase");
            if (_v == null)  {}
            else if (_v.getClass().equals(l.class)) {
                // Parsed like discountValue, so "10.5" becomes 10.5f.
                this.minimumPurchase = Float.parseFloat(_v.toString());
            }
            else if(_v instanceof Number) {
                this.minimumPurchase = (Integer) _v;
            }
        }
        if (propertySet.d("maxDiscount")) {
            _v = propertySet.c("maxDiscount");
            if (_v == null)  {}
            else if (_v.getClass().equals(l.class)) {
                this.maxDiscount = Float.parseFloat(_v.toString());
            }
            else if(_v instanceof Number) {
                this.maxDiscount = (Integer) _v;
            }
        }
        if (propertySet.d("minimumItemCount")) {
            _v = propertySet.c("minimumItemCount");
            if (_v == null)  {}
            else if (_v.getClass().equals(l.class)) {
                // The int limits are parsed like couponId, so the text "5" sets minimumItemCount
                // to 5.
                this.minimumItemCount = Integer.parseInt(_v.toString());
            }
            else if(_v instanceof Number) {
                this.minimumItemCount = (Integer) _v;
            }
        }
        if (propertySet.d("maximumUseCount")) {
            _v = propertySet.c("maximumUseCount");
            if (_v == null)  {}
            else if (_v.getClass().equals(l.class)) {
                this.maximumUseCount = Integer.parseInt(_v.toString());
            }
            else if(_v instanceof Number) {
                this.maximumUseCount = (Integer) _v;
            }
        }
        if (propertySet.d("imageId")) {
            _v = propertySet.c("imageId");
            if (_v == null)  {}
            else if (_v.getClass().equals(l.class)) {
                // imageId is the last field read, and a missing key leaves it 0.
                this.imageId = Integer.parseInt(_v.toString());
            }
            else if(_v instanceof Number) {
                this.imageId = (Integer) _v;
            }
        }
    }

    @Override
    public void a(int index, Object value) {
    }

    /**
     * Reports the key and a type for the field at index. String fields get j.k, int fields j.l,
     * boolean fields j.n, the four list fields j.o and float fields Float.class. The keys match
     * those the k constructor reads, including "storeId" at index 1. The properties table is not
     * read, and an index outside 0 to 24 leaves info untouched.
     */
    @Override
    public void a(int index, Hashtable properties,
                                j info) {
        switch (index) {
            case 0:
                info.g = j.l;
                info.c = "couponId";
                break;
            case 1:
                info.g = j.o;
                info.c = "storeId";
                break;
            case 2:
                info.g = j.k;
                info.c = "name";
                break;
            case 3:
                info.g = j.k;
                info.c = "startDate";
                break;
            case 4:
                info.g = j.k;
                info.c = "endDate";
                break;
            case 5:
                info.g = j.o;
                info.c = "items";
                break;
            case 6:
                info.g = j.o;
                info.c = "modifiers";
                break;
            case 7:
                info.g = j.k;
                info.c = "discountCode";
                break;
            case 8:
                // Float fields are described with Float.class rather than with a j constant.
                info.g = Float.class;
                info.c = "discountValue";
                break;
            case 9:
                info.g = j.o;
                info.c = "weekDays";
                break;
            case 10:
                info.g = j.l;
                info.c = "menuId";
                break;
            case 11:
                info.g = j.k;
                info.c = "couponCode";
                break;
            case 12:
                info.g = j.n;
                info.c = "requireInvite";
                break;
            case 13:
                info.g = j.n;
                info.c = "autoApply";
                break;
            case 14:
                info.g = j.n;
                info.c = "allowMobile";
                break;
            case 15:
                info.g = j.n;
                info.c = "allowInStore";
                break;
            case 16:
                info.g = j.k;
                info.c = "restrictedUseCodes";
                break;
            case 17:
                info.g = j.k;
                info.c = "hoursAllowed";
                break;
            case 18:
                info.g = j.n;
                info.c = "stackable";
                break;
            case 19:
                info.g = j.n;
                info.c = "exclusive";
                break;
            case 20:
                info.g = Float.class;
                info.c = "minimumPurchase";
                break;
            case 21:
                info.g = Float.class;
                info.c = "maxDiscount";
                break;
            case 22:
                info.g = j.l;
                info.c = "minimumItemCount";
                break;
            case 23:
                info.g = j.l;
                info.c = "maximumUseCount";
                break;
            case 24:
                info.g = j.l;
                info.c = "imageId";
                break;
            default:
                break;
        }
    }

    @Override
    public int s1() {
        // Equals the number of indexes, 0 to 24, that both a methods handle. Adding a field means
        // updating s1, both a methods and the Parcel code together.
        return 25;
    }

    /**
     * Returns the field at index with primitives boxed, so a couponId of 7 comes back as Integer 7
     * and discountValue comes back as a Float. An index outside 0 to 24 returns null.
     */
    @Override
    public Object a(int index) {
        switch (index) {
            case 0:
                return this.couponId;
            case 1:
                return this.storeIds;
            case 2:
                return this.name;
            case 3:
                return this.startDate;
            case 4:
                return this.endDate;
            case 5:
                return this.items;
            case 6:
                return this.modifiers;
            case 7:
                return this.discountCode;
            case 8:
                return this.discountValue;
            case 9:
                return this.weekDays;
            case 10:
                return this.menuId;
            case 11:
                return this.couponCode;
            case 12:
                return this.requireInvite;
            case 13:
                return this.autoApply;
            case 14:
                return this.allowMobile;
            case 15:
                return this.allowInStore;
            case 16:
                return this.restrictedUseCodes;
            case 17:
                return this.hoursAllowed;
            case 18:
                return this.stackable;
            case 19:
                return this.exclusive;
            case 20:
                return this.minimumPurchase;
            case 21:
                return this.maxDiscount;
            case 22:
                return this.minimumItemCount;
            case 23:
                return this.maximumUseCount;
            case 24:
                return this.imageId;
            default:
                return null;
        }
    }

    @Override
    public int describeContents() {
        // 0 means the Parcel written below holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Writes every field in the order the private Parcel constructor reads them. Moving one write
     * shifts every later value the reader gets.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.couponId);
        // A null list is written as an empty array, so after a round trip it comes back as an
        // empty IntegerList rather than null.
        if(this.storeIds != null){
            dest.writeArray(this.storeIds.toArray());
        }else{
            // Writing the empty Integer array keeps the slot present, so the reader's list reads
            // stay aligned.
            dest.writeArray(new Integer[] {});
        }
        dest.writeString(this.name);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        if(this.items != null){
            dest.writeArray(this.items.toArray());
        }else{
            dest.writeArray(new Integer[] {});
        }
        if(this.modifiers != null){
            dest.writeArray(this.modifiers.toArray());
        }else{
            dest.writeArray(new Integer[] {});
        }

        dest.writeString(this.discountCode);
        // Floats and ints are written directly, so their exact values survive the round trip.
        dest.writeFloat(this.discountValue);
        if(this.weekDays != null){
            dest.writeArray(this.weekDays.toArray());
        }else{
            // weekDays uses a String array for its empty case, which matches the String casts on
            // the read side.
            dest.writeArray(new String[] {});
        }
        dest.writeInt(this.menuId);
        dest.writeString(this.couponCode);
        // Booleans travel as the ints 1 or 0.
        dest.writeInt(this.requireInvite?1:0);
        dest.writeInt(this.autoApply?1:0);
        dest.writeInt(this.allowMobile?1:0);
        dest.writeInt(this.allowInStore?1:0);
        // These Strings may be null; writeString and readString carry null through unchanged.
        dest.writeString(this.restrictedUseCodes);
        dest.writeString(this.hoursAllowed);
        dest.writeInt(this.stackable?1:0);
        dest.writeInt(this.exclusive?1:0);
        dest.writeFloat(this.minimumPurchase);
        dest.writeFloat(this.maxDiscount);
        dest.writeInt(this.minimumItemCount);
        dest.writeInt(this.maximumUseCount);
        // imageId is written last and must stay the last value the Parcel constructor reads.
        dest.writeInt(this.imageId);
    }

    /**
     * Android finds this static field by the name CREATOR when it rebuilds a Coupon from a Parcel.
     */
    public static final Parcelable.Creator<Coupon> CREATOR = new Parcelable.Creator<Coupon>() {
        public Coupon createFromParcel(Parcel in) {
            // Delegates to the private constructor, which reads the Parcel from its current
            // position.
            return new Coupon(in);
        }

        // The returned array holds size null entries.
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };

    /**
     * Reads values in the exact order writeToParcel wrote them: an int, a list, three strings, two
     * lists, a string, a float, a list, and then the remaining ints, strings and floats.
     */
    private Coupon(Parcel in){
        this.couponId = in.readInt();
        // readArray is given a null class loader, and each element is cast back to Integer and
        // added to a fresh IntegerList.
        Object[] selectedObj = in.readArray(null);
        if(selectedObj != null) {
            this.storeIds = new IntegerList();
            for (Object o : selectedObj) {
                storeIds.add((Integer) o);
            }
        }else{
            this.storeIds = null;
        }
        this.name = in.readString();
        this.startDate = in.readString();
        this.endDate = in.readString();
        // The same variable is reused in turn for items, modifiers and weekDays.
        selectedObj = in.readArray(null);
        if(selectedObj != null) {
            this.items = new IntegerList();
            for (Object o : selectedObj) {
                items.add((Integer) o);
            }
        }else{
            this.items = null;
        }
        selectedObj = in.readArray(null);
        if(selectedObj != null) {
            this.modifiers = new IntegerList();
            for (Object o : selectedObj) {
                modifiers.add((Integer) o);
            }
        }else{
            this.modifiers = null;
        }

        this.discountCode = in.readString();
        // discountValue sits between discountCode and weekDays, as it does in writeToParcel.
        this.discountValue = in.readFloat();
        selectedObj = in.readArray(null);
        if(selectedObj != null) {
            this.weekDays = new StringList();
            for (Object o : selectedObj) {
                // Each element is cast to String, which matches the String values written from
                // weekDays.
                weekDays.add((String) o);
            }
        }else{
            this.weekDays = null;
        }
        this.menuId = in.readInt();
        this.couponCode = in.readString();
        // Only 1 reads as true, the inverse of the 1 or 0 written above; any other int reads as
        // false.
        this.requireInvite = in.readInt() == 1;
        this.autoApply = in.readInt() == 1;
        this.allowMobile = in.readInt() == 1;
        this.allowInStore = in.readInt() == 1;
        this.restrictedUseCodes = in.readString();
        this.hoursAllowed = in.readString();
        this.stackable = in.readInt() == 1;
        this.exclusive = in.readInt() == 1;
        this.minimumPurchase = in.readFloat();
        this.maxDiscount = in.readFloat();
        this.minimumItemCount = in.readInt();
        this.maximumUseCount = in.readInt();
        this.imageId = in.readInt();
    }
}

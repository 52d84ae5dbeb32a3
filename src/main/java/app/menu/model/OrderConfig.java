/*
 * Holds ordering configuration: hour lists per order type and the names of the order types. It can
 * be built from a k node, exposed by index for serialization, or moved between Android components
 * as a Parcel. writeToParcel and the private Parcel constructor must handle the two lists in the
 * same order, hours first and then types.
 */
package app.menu.model;

import android.os.Parcel;
import android.os.Parcelable;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;

import java.util.Hashtable;

public class OrderConfig implements g, Parcelable {

    public StoreHoursList orderTypeHours;
    public StringList orderTypes;

    public OrderConfig() {
        
    }

    public OrderConfig(k source) {
        if(source == null)
            return;

        // StoreHoursList returns an empty list for a null node, so a present key with a null value
        // yields an empty list, not null.
        if(source.d("orderTypeHours")) {
            Object obj = source.c("orderTypeHours");
            this.orderTypeHours = new StoreHoursList((k) obj);
        }
        if(source.d("orderTypes")) {
            Object obj = source.c("orderTypes");
            this.orderTypes = new StringList((k) obj);
        }
    }

    @Override
    public Object a(int i) {

        switch(i) {
        case 0:
            return orderTypeHours;
        case 1:
            return orderTypes;
        default:
            return null;
        }
    }

    @Override
    public void a(int i, Object obj) {

    }

    @Override
    public void a(int i, Hashtable hashtable, j propertyInfo) {

        switch(i) {
        case 0:
            propertyInfo.g = j.o;
            propertyInfo.c = "orderTypeHours";
            break;
        case 1:
            propertyInfo.g = j.o;
            propertyInfo.c = "orderTypes";
            break;
        }
    }

    @Override
    public int s1() {

        return 2;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    /**
     * Android calls createFromParcel to rebuild an instance through the private Parcel
     * constructor, and newArray to size arrays of them.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public OrderConfig createFromParcel(Parcel in) {
            return new OrderConfig(in);
        }

        @Override
        public OrderConfig[] newArray(int size) {
            return new OrderConfig[size];
        }
    };

    /**
     * Each readArray must match the writeArray calls in order, because swapping them would feed
     * String items into the StoreHours cast and throw ClassCastException.
     */
    private OrderConfig(Parcel in) {
        Object[] orderTypeHoursArray = in.readArray(null);
        // writeToParcel always writes an array, so after a round trip a null list comes back as an
        // empty list.
        if(orderTypeHoursArray != null) {
            this.orderTypeHours = new StoreHoursList();
            for(Object item : orderTypeHoursArray) {
                this.orderTypeHours.add((StoreHours)item);
            }
        }
        else
            orderTypeHours = null;
        Object[] orderTypesArray = in.readArray(null);
        if(orderTypesArray != null) {
            this.orderTypes = new StringList();
            for(Object item : orderTypesArray) {
                this.orderTypes.add((String)item);
            }
        }
        else
            orderTypes = null;
    }

    /**
     * The flags are unused, and each list is written as one array in field order.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Missing lists are written as empty arrays
        if(this.orderTypeHours != null) {
            // writeArray writes each element with Parcel's value encoding, so every StoreHours
            // must be a type Parcel can write or the call throws.
            Object[] orderTypeHoursArray = this.orderTypeHours.toArray();
            if(orderTypeHoursArray != null)
                out.writeArray(orderTypeHoursArray);
            else
                out.writeArray(new StoreHours[0]);
        }
        else
            out.writeArray(new StoreHours[0]);
        if(this.orderTypes != null) {
            Object[] orderTypesArray = this.orderTypes.toArray();
            if(orderTypesArray != null)
                out.writeArray(orderTypesArray);
            else
                out.writeArray(new String[0]);
        }
        else
            out.writeArray(new String[0]);
    }
}

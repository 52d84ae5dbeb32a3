/*
 * Holds one day's hours for a store: filled key by key from a source k, exposed read-only by index
 * through the two a(int) methods, and carried between components as a Parcel. writeToParcel and
 * the private Parcel constructor must keep the same order (dayOfWeek, closed, startTime, endTime),
 * or the fields read back shifted.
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
 * One day's hours: dayOfWeek, closed, startTime and endTime at indexes 0 to 3 in both a(int)
 * methods, with s1 returning 4. Times are "H:MM" text.
 */
public class StoreHours implements g, Parcelable {
    public int dayOfWeek;
    public boolean closed;
    public String startTime;
    public String endTime;

    /**
     * Leaves dayOfWeek at 0, closed false and both times null.
     */
    public StoreHours() {
    }

    /**
     * Missing keys leave the defaults: 0, false and null.
     */
    public StoreHours(k source) {
        if (source == null)
            return;

        if (source.d("dayOfWeek")) {
            Object obj = source.c("dayOfWeek");
            // Text of exact class l goes through parseInt; a Number value is cast to Integer.
            if (obj != null && obj.getClass().equals(l.class))
                this.dayOfWeek = Integer.parseInt(((l) obj).toString());
            else if (obj != null && obj instanceof Number)
                this.dayOfWeek = (Integer) obj;
        }
        if (source.d("closed")) {
            Object obj = source.c("closed");
            // Text goes through parseBoolean and a Boolean is unboxed; a value of any other type
            // leaves closed false.
            if (obj != null && obj.getClass().equals(l.class))
                this.closed = Boolean.parseBoolean(((l) obj).toString());
            else if (obj != null && obj instanceof Boolean)
                this.closed = (Boolean) obj;
        }
        if (source.d("startTime")) {
            Object obj = source.c("startTime");
            // Times are kept as the given text; no format is checked here.
            if (obj != null && obj.getClass().equals(l.class))
                this.startTime = ((l) obj).toString();
            else if (obj != null && obj instanceof String)
                this.startTime = (String) obj;
        }
        if (source.d("endTime")) {
            Object obj = source.c("endTime");
            if (obj != null && obj.getClass().equals(l.class))
                this.endTime = ((l) obj).toString();
            else if (obj != null && obj instanceof String)
                this.endTime = (String) obj;
        }
    }

    @Override
    public Object a(int i) {
        switch (i) {
            case 0:
                return dayOfWeek;
            case 1:
                return closed;
            case 2:
                return startTime;
            case 3:
                return endTime;
            // Any index outside 0 to 3 returns null.
            default:
                return null;
        }
    }

    @Override
    public void a(int i, Object obj) {
    }

    @Override
    public void a(int i, Hashtable hashtable, j propertyInfo) {
        // An index outside 0 to 3 leaves propertyInfo unchanged.
        switch (i) {
            case 0:
                propertyInfo.g = j.l;
                propertyInfo.c = "dayOfWeek";
                break;
            case 1:
                propertyInfo.g = j.n;
                propertyInfo.c = "closed";
                break;
            case 2:
                propertyInfo.g = j.k;
                propertyInfo.c = "startTime";
                break;
            case 3:
                propertyInfo.g = j.k;
                propertyInfo.c = "endTime";
                break;
        }
    }

    @Override
    public int s1() {
        return 4;
    }

    /**
     * Required by Parcelable. newArray hands back an array of nulls of the given size.
     */
    public static final Parcelable.Creator<StoreHours> CREATOR = new Parcelable.Creator<StoreHours>() {
        public StoreHours createFromParcel(Parcel in) {
            return new StoreHours(in);
        }

        public StoreHours[] newArray(int size) {
            return new StoreHours[size];
        }
    };

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    private StoreHours(Parcel in) {
        dayOfWeek = in.readInt();
        // closed travels as an int: 1 reads back as true and any other value as false.
        closed = in.readInt() == 1;
        startTime = in.readString();
        endTime = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 says the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dayOfWeek);
        dest.writeInt(closed ? 1 : 0);
        // writeString also carries null, which readString gives back as null, so unset times
        // survive the trip.
        dest.writeString(startTime);
        dest.writeString(endTime);
    }
}

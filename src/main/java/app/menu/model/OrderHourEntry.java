package app.menu.model;

import android.os.Parcel;
import android.os.Parcelable;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;

import java.util.Hashtable;

/**
 * One "OrderHours" element of a store. Nothing reads its fields, so it carries none: the reply's
 * children are not kept, s1 returns 0 and the Parcel form is empty.
 */
public class OrderHourEntry implements g, Parcelable {

    public OrderHourEntry(k source) {
    }

    @Override
    public Object a(int i) {
        return null;
    }

    @Override
    public void a(int i, Object obj) {
    }

    @Override
    public void a(int i, Hashtable hashtable, j propertyInfo) {
    }

    @Override
    public int s1() {
        return 0;
    }

    public static final Parcelable.Creator<OrderHourEntry> CREATOR = new Parcelable.Creator<OrderHourEntry>() {
        public OrderHourEntry createFromParcel(Parcel in) {
            return new OrderHourEntry((k) null);
        }

        public OrderHourEntry[] newArray(int size) {
            return new OrderHourEntry[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}

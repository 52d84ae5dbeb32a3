/*
 * Holds one saved payment card and carries it between Android components as a Parcelable. The
 * private Parcel constructor must read the six strings in exactly the order writeToParcel writes
 * them. CREATOR is what the framework calls to rebuild instances.
 */
package com.common;

import android.os.Parcel;
import android.os.Parcelable;

public class CardInfo implements Parcelable {
    public String id;
    public String displayText;

    public String nameOnCard;
    public String brand;
    public String lastFour;
    public String expiration;

    public CardInfo() { }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * With brand and expiration null and lastFour "1234", this gives " ************1234 ", keeping
     * the leading and trailing spaces. A null lastFour shows "****".
     */
    public void updateDisplayText() {
        displayText = String.format("%s ************%s %s",
                brand == null ? "" : brand,
                lastFour == null ? "****" : lastFour,
                expiration == null ? "" : expiration);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(displayText);
        dest.writeString(nameOnCard);
        dest.writeString(brand);
        dest.writeString(lastFour);
        dest.writeString(expiration);
    }

    private CardInfo(Parcel in) {
        id = in.readString();
        displayText = in.readString();
        nameOnCard = in.readString();
        brand = in.readString();
        lastFour = in.readString();
        expiration = in.readString();
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public CardInfo createFromParcel(Parcel in) {
            return new CardInfo(in);
        }

        public CardInfo[] newArray(int size) {
            return new CardInfo[size];
        }
    };
}

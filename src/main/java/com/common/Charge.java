/*
 * Holds one card charge (holder, card number, balance, amount) so it can be passed between Android
 * components as a Parcelable, and gives a masked card number for display.
 */
package com.common;

import android.os.Parcel;
import android.os.Parcelable;

public class Charge implements Parcelable {
	/**
	 * Reads fields in exactly the order writeToParcel writes them: holder, balance, number,
	 * amount. Changing either order alone misaligns every field.
	 */
	private Charge(Parcel in) {
        this.cardHolder = in.readString();
        this.balance = in.readFloat();
        this.cardNumber = in.readString();
        this.amount = in.readFloat();
	}
	
	public Charge() {
	}
	
	public String cardHolder;
	public float balance;
	public String cardNumber;
	public float amount;
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Keeps only the last four characters behind "****". For example, "4111222233334444" gives
	 * "****4444" and "123" gives "****123". An empty number gives "" and a null number gives null.
	 */
	public String getMaskedCardNumber() {
		if (this.cardNumber == null) return null;
		String number = "";
		if (this.cardNumber.length() >= 4) {
			number = this.cardNumber.substring(this.cardNumber.length() - 4);
		}
		else {
			number = this.cardNumber;
		}
		String n = "";
		if (number.length() > 0) {
			n = String.format("****%s", number);
		}
		return n;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(this.cardHolder);
		out.writeFloat(this.balance);
		out.writeString(this.cardNumber);
		out.writeFloat(this.amount);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public Charge createFromParcel(Parcel in) {
            return new Charge(in);
        }

        @Override
        public Charge[] newArray(int size) {
            return new Charge[size];
        }
    };
}

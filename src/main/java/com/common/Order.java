/*
 * Holds one order: its store, cart items, due date, tax settings and computed money totals, and
 * carries it between Android components as a Parcelable. calculateTotals fills subtotal, tax and
 * total from the items and the order-level taxMode. Callers read those fields after that call,
 * because otherwise they hold whatever was last set or unparceled. writeToParcel and the private
 * constructor must keep the same field order, and the writer replaces a null store, item list or
 * due date with defaults so that the reader always finds a value.
 */
package com.common;

import android.os.Parcel;
import android.os.Parcelable;

import app.menu.model.StoreInfo;

import java.util.ArrayList;
import java.util.Date;

public class Order implements Parcelable {
	/**
	 * Reads fields in the same order writeToParcel writes them, so store, items and dueDate come
	 * back non-null.
	 */
	private Order(Parcel in) {
        store = in.readParcelable(Order.class.getClassLoader());
		this.items = new ArrayList<CartItem>();
        in.readTypedList(this.items, CartItem.CREATOR);
		orderId = in.readString();
		dueDate = (Date)in.readSerializable();
		taxMode = in.readString();
		taxRate =  in.readDouble();
		priority = in.readInt();
		customerName = in.readString();
		total = in.readDouble();
		subtotal = in.readDouble();
		tax = in.readDouble();
		surcharge = in.readDouble();
		orderNumber = in.readString();
	}
	
    public Order() {
    }
    
	public StoreInfo store;
	public ArrayList<CartItem> items;
	public String orderId;
	public Date dueDate;
	
	public String taxMode;  //Constants.TAX_INCLUDED, Constants.TAX_EXCLUDED, or Constants.TAX_FIXED
	/**
	 * Its meaning depends on taxMode in calculateTotals: TAX_INCLUDED treats it as a fraction
	 * taken off subtotal and tax, TAX_EXCLUDED as an amount subtracted from the subtotal, and
	 * TAX_FIXED as the subtotal itself.
	 */
	public double taxRate; 
	public int priority;
	public String customerName;
	public double total;
    public double subtotal;
    public double tax;
    /**
     * Never computed here; calculateTotals adds it to total as is.
     */
    public double surcharge;
	
	public String orderNumber;
	
    /**
     * Resets the totals, then sums each item. When includeTaxInPrice is set, each item price is
     * treated as already containing that item's tax and is reduced to its net value. For example,
     * 11.00 at taxRate 0.10 becomes 10.00 net with 1.00 tax.
     */
    public void calculateTotals(boolean includeTaxInPrice) {
        this.total = 0;
        this.subtotal = 0;
        this.tax = 0;

        if (this.items != null) {
            for (CartItem ci: this.items) {
                double price = ci.getTotalPrice();
                if (includeTaxInPrice) {
                    price = price * (1.0 / (1.0 + ci.taxRate));
                }
                this.subtotal += price;
                this.tax += price * ci.taxRate;
            }
        }

        if (this.taxMode != null) {
            if (this.taxMode.equals(Constants.TAX_INCLUDED)) {
                // With subtotal 10.00, tax 1.00 and taxRate 0.05, this gives subtotal 9.50 and tax
                // 0.95.
                this.subtotal = this.subtotal - taxRate * this.subtotal;
                this.subtotal = (float) Math.round(this.subtotal * 100) * .01f;
                this.tax = this.tax - taxRate * tax;
                this.tax = (float) Math.round(this.tax * 100) * .01f;
            }
            else if (this.taxMode.equals(Constants.TAX_EXCLUDED)) {
                // Keeps the items' effective tax ratio so tax can be rescaled after the subtotal
                // changes. A zero subtotal yields 0 and avoids dividing by zero.
                double percentTax = this.subtotal == 0 ? 0 : this.tax / this.subtotal;
                double taxr = this.taxRate;
                if (includeTaxInPrice) {
                    // Grosses the deduction up for tax-inclusive prices. For example, taxRate 2.00
                    // with percentTax 0.10 deducts about 2.22.
                    taxr = taxr * (1.0 / (1.0 - percentTax));
                }
                this.subtotal = this.subtotal - taxr;
                this.subtotal = (float) Math.round(this.subtotal * 100) * .01f;
                // A deduction larger than the subtotal leaves 0, not a negative amount. Tax then
                // follows from the saved ratio.
                if (this.subtotal < 0) this.subtotal = 0;
                this.tax = (float) (this.subtotal * percentTax);
            }
            else if (this.taxMode.equals(Constants.TAX_FIXED)) {
                double percentTax = this.subtotal == 0 ? 0 : this.tax / this.subtotal;
                if (includeTaxInPrice) {
                    // The subtotal becomes taxRate itself, grossed up in the same way when prices
                    // include tax.
                    this.subtotal = this.taxRate * (1.0 / (1.0 - percentTax));
                }
                else {
                    this.subtotal = this.taxRate;
                }
                if (this.subtotal < 0) this.subtotal = 0;
                this.tax = (float) (this.subtotal * percentTax);
            }
            else {
                this.subtotal = (float) Math.round(this.subtotal * 100) * .01f;
            }
        }
        else {
            this.subtotal = (float) Math.round(this.subtotal * 100) * .01f;
        }

        // The total is always subtotal + tax + surcharge, whichever branch ran.
        this.total = this.subtotal + this.tax + this.surcharge;
    }
	
	/**
	 * Sums getPriceWithModifiers for each item in float. Taxes, surcharge and calculateTotals are
	 * not involved, and a null or empty item list gives 0.
	 */
	public float getItemsValue() {
		float itemsValue = 0;
		if (this.items != null) {
			for (CartItem item: items) {
                itemsValue = (float)(itemsValue + item.getPriceWithModifiers());
			}	
		}
		return itemsValue;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
        // The reader does not check for nulls, so a null store, item list or dueDate is written as
        // a new StoreInfo, an empty list or the current time. A null dueDate therefore comes back
        // as the time it was written.
        StoreInfo store = this.store;
        if (store == null) store = new StoreInfo();
		out.writeParcelable(store, 0);
        ArrayList<CartItem> items = this.items;
        if (items == null) {
            items = new ArrayList<CartItem>();
        }
        out.writeTypedList(items);
		out.writeString(orderId);
        Date dueDate = this.dueDate;
        if (dueDate == null) {
            dueDate = new Date();
        }
		out.writeSerializable(dueDate);
		out.writeString(taxMode);
		out.writeDouble(taxRate);
		out.writeInt(priority);
		out.writeString(customerName);
		out.writeDouble(total);
		out.writeDouble(subtotal);
		out.writeDouble(tax);
		out.writeDouble(surcharge);
		out.writeString(orderNumber);
	}

	/**
	 * Parcel uses this to rebuild orders; createFromParcel delegates to the private reading
	 * constructor.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}

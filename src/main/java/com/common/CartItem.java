/*
 * Holds a menu item or modifier put in the cart, with its price, tax rate, nested modifier and
 * extra items, selection flags and discount. Both public constructors start with empty modifier
 * and extra lists and quantity 0; they differ only in how the price arrives. The item crosses
 * Android components as a Parcel, written and read in one fixed field order with nested lists
 * included. getTotalPrice adds modifiers times their quantity and applies the discount, while
 * getPriceWithModifiers adds each modifier once with no discount.
 */
package com.common;

import android.os.Parcel;
import android.os.Parcelable;

import app.menu.model.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Holds information about item being put in the shopping cart
 *
 */
public class CartItem implements Parcelable {
    public int itemId;
    public String name;
    public String description;
    public String priceText;
    public double price;
    public double taxRate;
    public List<CartItem> modifiers;
    public List<CartItem> extras;
    public boolean selected;
    /**
     * Set by the delete button in ModifierItemView when quantity drops below zero, together with
     * quantity -1.
     */
    public boolean removeSelected;
    public boolean allowMultiple;
    public String discountCode;
    public double discountValue;
    /**
     * Compared with the DiscountTypes strings in getTotalPrice; any other value, discountNone
     * included, applies no discount.
     */
    public String discountType;
    public int sortOrder;

    public int quantity;
    /**
     * menuItem and modifierGroup are not written to the parcel, so they are null on a copy rebuilt
     * from one.
     */
    public MenuItem menuItem;
    public OrderView modifierGroup;

    public CartItem(String name, String description, double price, double taxRate) {
        this.name = name;
        this.description = description;
        // Two decimals, so 4.5 becomes $4.50.
        this.priceText = String.format("$%.02f", price);
        this.price = price;
        this.taxRate = taxRate;
        this.modifiers = new ArrayList<CartItem>();
        this.extras = new ArrayList<CartItem>();

        this.quantity = 0;
    }

    public CartItem(String name, String description, String price, double taxRate) {
        this.name = name;
        this.description = description;
        this.priceText = price;

        try {
            if (price != null) {
                // One leading dollar sign is stripped so $4.50 parses to 4.5; null or unparseable
                // text leaves price at 0, while priceText keeps the text as given.
                if (price.startsWith("$")) {
                    price = price.substring(1);
                }

                this.price = Float.parseFloat(price);
            }
            else {
                this.price = 0;
            }
        }
        catch (Exception err) {
            this.price = 0;
        }

        this.taxRate = taxRate;
        this.modifiers = new ArrayList<CartItem>();
        this.extras = new ArrayList<CartItem>();

        this.quantity = 0;
    }

    //region Parcelable handler

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel pc, int arg1) {
        pc.writeString(this.name);
        pc.writeString(this.description);
        pc.writeString(this.priceText);
        pc.writeDouble(this.taxRate);
        pc.writeDouble(this.price);
        pc.writeInt(this.itemId);

        // Null lists are replaced by empty ones so each typed list write has a list to write.
        if (modifiers == null) {
            modifiers = new ArrayList<CartItem>();
        }

        pc.writeTypedList(modifiers);

        if (extras == null) {
            extras = new ArrayList<CartItem>();
        }

        pc.writeTypedList(extras);

        pc.writeInt(this.selected ? 1 : 0);
        pc.writeInt(this.removeSelected ? 1 : 0);
        pc.writeInt(this.allowMultiple ? 1 : 0);

        pc.writeString(this.discountCode);
        pc.writeString(this.discountType);
        pc.writeDouble(this.discountValue);
        pc.writeInt(this.sortOrder);
        pc.writeInt(this.quantity);
    }
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public CartItem createFromParcel(Parcel pc) {
            return new CartItem(pc);
        }
        public CartItem[] newArray(int size) {
            return new CartItem[size];
        }
    };
    /**
     * Reads fields in exactly the order writeToParcel wrote them; adding or moving a field in one
     * method but not the other shifts every later read.
     */
    private CartItem(Parcel pc) {
        this.name = pc.readString();
        this.description = pc.readString();
        this.priceText  = pc.readString();
        this.taxRate = pc.readDouble();
        this.price = pc.readDouble();
        this.itemId = pc.readInt();

        if (modifiers == null) {
            modifiers = new ArrayList<CartItem>();
        }

        pc.readTypedList(modifiers, CartItem.CREATOR);

        if (extras == null) {
            extras = new ArrayList<CartItem>();
        }

        pc.readTypedList(extras, CartItem.CREATOR);

        this.selected = pc.readInt() == 1;
        this.removeSelected = pc.readInt() == 1;
        this.allowMultiple = pc.readInt() == 1;

        this.discountCode = pc.readString();
        this.discountType = pc.readString();
        this.discountValue = pc.readDouble();
        this.sortOrder = pc.readInt();
        this.quantity = pc.readInt();
    }

    //endregion

    public double getTotalPrice() {
        double result = this.price;

        if (modifiers != null) {
            for (CartItem modifier: modifiers) {
                double modifierPrice = modifier.price;
                // A modifier with quantity 0 or less still counts once: price 10 plus a 1.50
                // modifier at quantity 2 gives 13.
                double multiplier = modifier.quantity > 0 ? modifier.quantity : 1;
                result = result + (multiplier * modifierPrice);
            }
        }

        if (this.discountType != null) {
            if (this.discountType.equals(DiscountTypes.discountPercentage)) {
                // Percentage multiplies the subtotal by discountValue: 20 with 0.1 becomes 18,
                // then is rounded to cents below.
                double discount = result * this.discountValue;
                result = result - discount;
            }
            else if (this.discountType.equals(DiscountTypes.discountDiscount)) {
                // A fixed amount is subtracted, rounded to cents, floored at 0 and returned early:
                // 5 minus 7 gives 0.
                result = Math.round((result - this.discountValue) * 100) * 0.01f;

                if (result < 0) {
                    result = 0;
                }
                return result;
            }
            else if (this.discountType.equals(DiscountTypes.discountAdjustedPrice)) {
                // Adjusted price replaces the whole total with discountValue, ignoring base and
                // modifier prices.
                return this.discountValue;
            }
        }

        result = Math.round(result * 100) * 0.01f;
        return result;
    }

    /**
     * Each modifier adds its price once, whatever its quantity: 10 plus modifiers 1.50 and 2 gives
     * 13.50.
     */
    public double getPriceWithModifiers() {
        double result = this.price;

        if (modifiers != null) {
            for (CartItem modifier: modifiers) {
                double modifierPrice = modifier.price;
                result = result + modifierPrice;
            }
        }

        result = Math.round(result * 100) * 0.01f;
        return result;
    }
}

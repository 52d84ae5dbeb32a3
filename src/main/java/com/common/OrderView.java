/*
 * Builds the ordering page: an expandable menu, the cart list, and buttons to go back, clear the
 * cart, view history or continue. Tapping a menu item either opens the modifiers page or appends
 * the item to the cart, after which discounts and totals are recomputed. The view mirrors the
 * activity's cartItems in its own adapter; loadItems rebuilds it, adds a coupon row, updates
 * loyalty cash, then runs updateDiscounts and updateTotals. Coupon state lives on the activity and
 * on cart items, where sortOrder holds the id of the coupon that discounted the item.
 */
package com.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.LinkPOS.Hokulia.R;

import app.menu.model.Coupon;
import app.menu.model.MenuItem;

import java.util.ArrayList;
import java.util.Iterator;

public class OrderView extends FrameLayout {

    /**
     * Host activity owning the cart, selected coupon, order-level discount fields, customer and
     * store; the methods here read and write it.
     */
    private LocationsActivity activity;

    private ListView orderList;
    /**
     * Holds the displayed rows: the cart items plus, when a coupon is selected, a zero-priced
     * coupon row that is not in cartItems.
     */
    private OrderItemAdapter2 orderAdapter;

    private TextView subTotalView;
    private TextView taxView;
    private TextView totalView;
    private TextView loyaltyCashView;

    private MenuExpandableAdapter menuAdapter;

    public OrderView(LocationsActivity activity) {
        super(activity);

        this.activity = activity;

        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.order, null);

        if (this.activity != null) {
            this.activity.setupAppPage(view);
        }

        Button button = (Button) view.findViewById(R.id.buttonOrderBack);
        if (button != null) {
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OrderView.this.activity != null) {
                        OrderView.this.activity.showLocationDetail(LocationsActivity.Navigation.NavigateBackward);
                    }
                }
            });

            if (this.activity != null) {
                AppAssetsConfig settings = this.activity.storeSettings;

                if (settings != null) {
                    AppUtils.setButtonPressColors(this.activity, button, settings.buttonBackgroundColorInt, settings.buttonDownColorInt, settings.buttonTextColorInt);
                }
            }
        }

        Button nextButton = (Button) view.findViewById(R.id.buttonOrderNext);
        if (nextButton != null) {
            nextButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OrderView.this.activity != null) {
                        // Next is refused with an alert on an empty cart; otherwise stores that
                        // use order types get the order-type page before confirmation.
                        if (OrderView.this.activity.cartItems.size() < 1) {
                            OrderView.this.showAlert("Message", "Please select the items you want to order before selecting Next");
                        } else if (OrderView.this.activity.currentStore.useOrderTypes) {
                            OrderView.this.activity.showOrderType(LocationsActivity.Navigation.NavigateForward);
                        } else {
                            OrderView.this.activity.showConfirmOrder(LocationsActivity.Navigation.NavigateForward);
                        }
                    }
                }
            });

            if (this.activity != null) {
                AppAssetsConfig settings = this.activity.storeSettings;

                if (settings != null) {
                    AppUtils.setButtonPressColors(this.activity, nextButton, settings.buttonBackgroundColorInt, settings.buttonDownColorInt, settings.buttonTextColorInt);
                }
            }
        }

        Button clearButton = (Button) view.findViewById(R.id.buttonOrderClear);
        if (clearButton != null) {
            clearButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The displayed list and the cart are emptied, then reload recomputes discounts,
                    // totals and the loyalty cash label from the empty cart.
                    if (orderAdapter != null) {
                        orderAdapter.clear();
                    }

                    if (OrderView.this.activity != null && OrderView.this.activity.cartItems != null) {
                        OrderView.this.activity.cartItems.clear();
                        reload();
                    }
                }
            });

            if (activity != null) {
                AppAssetsConfig settings = activity.storeSettings;

                if (settings != null) {
                    AppUtils.setButtonPressColors(activity, clearButton, settings.buttonBackgroundColorInt, settings.buttonDownColorInt, settings.buttonTextColorInt);
                }
            }
        }

        Button buttonHistory = (Button) view.findViewById(R.id.buttonHistory);
        if (buttonHistory != null) {
            buttonHistory.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OrderView.this.activity != null) {
                        OrderView.this.activity.showOrderHistory(LocationsActivity.Navigation.NavigateForward);
                    }
                }
            });

            if (activity != null) {
                AppAssetsConfig settings = activity.storeSettings;

                if (settings != null) {
                    AppUtils.setButtonPressColors(activity, buttonHistory, settings.buttonBackgroundColorInt, settings.buttonDownColorInt, settings.buttonTextColorInt);
                }
            }
        }

        orderList = (ListView) view.findViewById(R.id.listViewOrder);
        if (orderList != null) {
            orderAdapter = new OrderItemAdapter2(activity, true, true);
            orderList.setAdapter(orderAdapter);

            orderList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {

                }
            });
        }

        subTotalView = (TextView) view.findViewById(R.id.textViewSubTotal);
        taxView = (TextView) view.findViewById(R.id.textViewTax);
        totalView = (TextView) view.findViewById(R.id.textViewTotal);
        loyaltyCashView = (TextView) view.findViewById(R.id.textViewLoyaltyCash);

        // Hide subtotal and tax
        TextView textViewLabelSubTotal = (TextView) view.findViewById(R.id.textViewSubTotalTitle);
        TextView textViewLabelTax = (TextView) view.findViewById(R.id.textViewTaxTitle);
        TextView textViewLabelTotal = (TextView) view.findViewById(R.id.textViewTotalTitle);
        // Only the total stays visible; the subtotal and tax values and their labels are hidden,
        // though updateTotals still fills them.
        subTotalView.setVisibility(GONE);
        textViewLabelSubTotal.setVisibility(GONE);
        taxView.setVisibility(GONE);
        textViewLabelTax.setVisibility(GONE);

        ExpandableListView menuList = (ExpandableListView) view.findViewById(R.id.listViewMenu);
        if (menuList != null) {
            menuAdapter = new MenuExpandableAdapter(activity);
            menuList.setAdapter(menuAdapter);

            menuList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {

                }
            });

            final OrderView cell = this;
            menuList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // The tapped menu item becomes a new CartItem with its title, description,
                    // price and tax rate, plus the menu item and its id for coupon matching.
                    MenuItem item = (MenuItem) menuAdapter.getChild(groupPosition, childPosition);
                    final CartItem orderItem = new CartItem(item.title, item.description, item.price, item.taxRate);
                    orderItem.menuItem = item;
                    orderItem.itemId = item.menuItemId;

                    // When isItemAvailable returns true, the item goes to the modifiers page.
                    // Otherwise it is added here to both the adapter and the activity's cart,
                    // discounts and totals are recomputed, and the list scrolls to the new last
                    // row.
                    if (OrderView.this.activity.isItemAvailable(item)) {
                        OrderView.this.activity.showModifiers(orderItem, LocationsActivity.Navigation.NavigateForward);
                    } else {
                        orderItem.modifierGroup = cell;

                        orderAdapter.addItem(orderItem);

                        if (OrderView.this.activity != null) {
                            OrderView.this.activity.cartItems.add(orderItem);
                        }

                        updateDiscounts();
                        updateTotals();
                        orderAdapter.notifyDataSetChanged();

                        if (orderList != null) {
                            // Posting delays the scroll until the list has handled
                            // notifyDataSetChanged, so getCount includes the new row.
                            orderList.post(new Runnable() {
                                @Override
                                public void run() {
                                    orderList.setSelection(orderList.getCount() - 1);
                                }
                            });
                        }
                    }

                    // Returning false reports the click to the list as not handled.
                    return false;
                }
            });
        }

        if (this.activity != null && this.activity.storeSettings != null) {
            TextView l;

            l = (TextView) view.findViewById(R.id.textViewMyOrder);
            if (l != null) {
                l.setTextColor(this.activity.storeSettings.textColorInt);
            }

            l = (TextView) view.findViewById(R.id.textViewMenu);
            if (l != null) {
                l.setTextColor(this.activity.storeSettings.textColorInt);
            }

            l = (TextView) view.findViewById(R.id.textViewSubTotalTitle);
            if (l != null) {
                l.setTextColor(this.activity.storeSettings.textColorInt);
            }

            l = (TextView) view.findViewById(R.id.textViewSubTotal);
            if (l != null) {
                l.setTextColor(this.activity.storeSettings.textColorInt);
            }

            l = (TextView) view.findViewById(R.id.textViewTaxTitle);
            if (l != null) {
                l.setTextColor(this.activity.storeSettings.textColorInt);
            }

            l = (TextView) view.findViewById(R.id.textViewTax);
            if (l != null) {
                l.setTextColor(this.activity.storeSettings.textColorInt);
            }

            l = (TextView) view.findViewById(R.id.textViewTotalTitle);
            if (l != null) {
                l.setTextColor(this.activity.storeSettings.textColorInt);
            }

            l = (TextView) view.findViewById(R.id.textViewTotal);
            if (l != null) {
                l.setTextColor(this.activity.storeSettings.textColorInt);
            }

            l = (TextView) view.findViewById(R.id.textViewLoyaltyCash);
            if (l != null) {
                l.setTextColor(this.activity.storeSettings.textColorInt);
            }
        }

        // Loads the menu from the activity's menuInfo before the page is attached.
        this.refreshMenu();

        this.addView(view);
    }

    /**
     * Non-cancelable alert; both OK and Cancel only dismiss it.
     */
    private void showAlert(String title, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })

                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    /**
     * Appends the given items to the adapter and tags each with this view in modifierGroup; reload
     * and loadOrder clear the adapter first. It then adds a coupon row, recomputes loyalty cash,
     * updates discounts and totals, and scrolls to the end. It returns early if activity or the
     * adapter is missing. A null list still refreshes the coupon row, loyalty cash and totals.
     */
    private void loadItems(ArrayList<CartItem> items) {
        if (activity == null || orderAdapter == null) {
            return;
        }

        if (items != null) {
            for (CartItem item : items) {
                item.modifierGroup = this;
                orderAdapter.addItem(item);
            }
        }

        double points = 0.0;

        if (activity.selectedCoupon != null) {
            // Show the selected coupon as a line of the order
            CartItem item = new CartItem(activity.selectedCoupon.name, "", 0.0, 0.0);
            // sortOrder carries the coupon id; this zero-priced row goes to the adapter only,
            // never to cartItems.
            item.sortOrder = activity.selectedCoupon.couponId;
            orderAdapter.addItem(item);
        }

        if (activity != null && activity.currentCustomer != null) {
            points = activity.computePointsDiscount();
            // Remaining loyalty cash is the customer's balance minus what computePointsDiscount
            // reports. For example, a balance of 10.00 with 3.50 redeemed gives 6.50, and the
            // label reads Loyalty Cash: $6.50. A result of 0.00 or below hides the label.
            activity.adjustedPoints = activity.currentCustomer.currentLoyaltyPoints - points;

            if (loyaltyCashView != null) {
                if (activity.adjustedPoints <= 0.0) {
                    // Hide Loyalty Cash label
                    loyaltyCashView.setVisibility(GONE);
                } else {
                    // Show Loyalty Cash label
                    loyaltyCashView.setVisibility(VISIBLE);
                    loyaltyCashView.setText(String.format("Loyalty Cash: $%.02f", activity.adjustedPoints));
                }
            }
        }

        updateDiscounts();
        updateTotals();

        orderAdapter.notifyDataSetChanged();

        if (orderList != null) {
            orderList.post(new Runnable() {
                @Override
                public void run() {
                    orderList.setSelection(orderList.getCount() - 1);
                }
            });
        }
    }

    /**
     * Applies or withdraws the selected coupon. With no coupon, or an unmet minimum purchase,
     * coupon discounts are cleared. A coupon that lists item ids discounts matching cart items one
     * by one. A coupon without items is stored as an order-level discount in the activity's
     * couponId, discountCode and discountValue.
     */
    private void updateDiscounts() {
        if (activity == null) {
            return;
        }

        if (activity.selectedCoupon == null) {
            clearDiscounts();

            return;
        }

        // A minimum of zero or less means no minimum. Otherwise the coupon qualifies only when
        // getTaxes() returns at least minimumPurchase: with a minimum of 20.00 and 15.00 returned,
        // discounts are cleared.
        if (activity.selectedCoupon.minimumPurchase > 0.0f) {
            if (activity.getTaxes() < activity.selectedCoupon.minimumPurchase) {
                // Coupon doesn't qualify and must be cleared
                clearDiscounts();

                return;
            }
        }

        if (activity.selectedCoupon.items != null && activity.selectedCoupon.items.size() >= 1) {
            ArrayList<Integer> itemIds = new ArrayList<Integer>();

            // Ids -1 and 0 are dropped, so coupon items [0, 12, 30] match only cart items with id
            // 12 or 30.
            Iterator<Number> iterator = activity.selectedCoupon.items.iterator();
            while (iterator.hasNext()) {
                int itemId = iterator.next().intValue();

                if (itemId != -1 && itemId != 0) {
                    itemIds.add(itemId);
                }
            }

            // This count includes loyalty-redemption items, which the applying loop below skips.
            // With minimumItemCount 2 and one matching item, the coupon is cleared.
            int itemCount = 0;

            for (CartItem item : activity.cartItems) {
                if (containsId(item.itemId, itemIds)) {
                    itemCount++;
                }
            }

            if (itemCount < activity.selectedCoupon.minimumItemCount) {
                // Coupon doesn't qualify and must be cleared
                clearDiscounts();

                return;
            }

            int itemCount2 = 0;

            for (CartItem item : activity.cartItems) {
                if (containsId(item.itemId, itemIds)) {
                    // Don't discount loyalty points items
                    if (item.discountCode != null && item.discountCode.equals(DiscountTypes.loyaltyRedemption)) {
                        continue;
                    }

                    itemCount2++;

                    // The first matching item is always discounted, and a maximumUseCount of 0
                    // lets every match be discounted. With maximumUseCount 2 and three matches,
                    // the first two get the coupon's type and value, while the third loses any
                    // discount tagged with this coupon.
                    if (itemCount2 == 1 || (activity.selectedCoupon.maximumUseCount == 0 || itemCount2 <= activity.selectedCoupon.maximumUseCount)) {
                        item.sortOrder = activity.selectedCoupon.couponId;

                        item.discountType = activity.selectedCoupon.discountCode;
                        item.discountValue = activity.selectedCoupon.discountValue;
                    } else {
                        // Remove existing discount for this item so it doesn't remain after maximum reached
                        if (item.sortOrder == activity.selectedCoupon.couponId) {
                            item.discountType = DiscountTypes.discountNone;
                            item.discountValue = 0.0;
                            item.sortOrder = 0;
                        }
                    }
                }
            }
        } else {
            activity.couponId = activity.selectedCoupon.couponId;
            activity.discountCode = activity.selectedCoupon.discountCode;
            activity.discountValue = activity.selectedCoupon.discountValue;

            if (activity.selectedCoupon.maxDiscount > 0.0f) {
                double subtotal = activity.getSubtotal();
                // The cap compares getTaxes() minus getSubtotal() with maxDiscount. If that
                // difference is 8.00 and maxDiscount is 5.00, the discount becomes 5.00 under the
                // DiscountDiscount code. A maxDiscount of zero or less means no cap.
                double couponDiscount = activity.getTaxes() - subtotal;
                if (couponDiscount > activity.selectedCoupon.maxDiscount) {
                    activity.discountCode = "DiscountDiscount";
                    activity.discountValue = activity.selectedCoupon.maxDiscount;
                }
            }
        }
    }

    /**
     * Writes the activity's subtotal, tax and total as two-decimal dollar strings, so 12.5 becomes
     * $12.50; each view is filled only if it was found.
     */
    private void updateTotals() {
        if (this.activity == null) {
            return;
        }

        LocationsActivity.OrderTotals totals = this.activity.buildOrderTotals();

        if (subTotalView != null) {
            String dollarValue = String.format("$%.02f", totals.subtotal);
            subTotalView.setText(dollarValue);
        }

        if (taxView != null) {
            String dollarValue = String.format("$%.02f", totals.tax);
            taxView.setText(dollarValue);
        }

        if (totalView != null) {
            String dollarValue = String.format("$%.02f", totals.total);
            totalView.setText(dollarValue);
        }
    }

    /**
     * Resets the order-level discount only when a coupon id is recorded, then strips the coupon
     * discount from each cart item tagged with a coupon id. Items with sortOrder -1 or 0 carry no
     * coupon and are skipped, and loyalty-redemption items keep their discount.
     */
    private void clearDiscounts() {
        if (activity == null) {
            return;
        }

        if (activity.couponId != -1 && activity.couponId != 0) {
            activity.discountCode = DiscountTypes.discountNone;
            activity.discountValue = 0.0;
            activity.couponId = 0;
        }

        for (CartItem item : activity.cartItems) {
            if (item.sortOrder == -1 || item.sortOrder == 0) {
                continue;
            }
            // Leave loyalty points items as they are
            if (item.discountCode != null && item.discountCode.equals(DiscountTypes.loyaltyRedemption)) {
                continue;
            }

            item.discountCode = null;
            item.discountType = DiscountTypes.discountNone;
            item.discountValue = 0.0;
            item.sortOrder = 0;
        }
    }

    public void refreshMenu() {
        if (menuAdapter != null) {
            // Points the menu adapter at the activity's current menuInfo and redraws it; activity
            // is read here without a null check.
            menuAdapter.menu = activity.menuInfo;
            menuAdapter.notifyDataSetChanged();
        }
    }

    public void removeItem(int position) {
        // The position indexes the adapter, whose rows can include the coupon row as well as cart
        // items. The item is removed from cartItems and from the adapter, then discounts and
        // totals are recomputed; nothing is recomputed if the adapter returns null.
        CartItem item = orderAdapter.getItem(position);

        if (activity != null) {
            activity.cartItems.remove(item);
        }

        if (item != null) {
            orderAdapter.removeItem(item);

            updateDiscounts();
            updateTotals();

            orderAdapter.notifyDataSetChanged();
        }
    }

    public void setItemPayment(CartItem item, boolean usePoints) {
        // When usePoints is true, the item's id is checked against the selected coupon's item
        // list, ignoring ids -1 and 0. A match shows an alert and leaves the item unchanged.
        if (usePoints) {
            // Verify that item isn't discounted with coupon.  In that case it must be purchased with cash.
            if (this.activity != null && this.activity.selectedCoupon != null) {
                Coupon coupon = this.activity.selectedCoupon;
                if (coupon != null) {
                    if (coupon.items != null && coupon.items.size() > 0) {
                        Iterator<Number> iterator = activity.selectedCoupon.items.iterator();
                        while (iterator.hasNext()) {
                            int itemId = iterator.next().intValue();

                            if (itemId != -1 && itemId != 0) {
                                if (itemId == item.itemId) {
                                    // Item is discounted by the coupon
                                    showAlert("Discounted Item", "Loyalty points can't be used to purchase items discounted with a coupon.");

                                    return;
                                }
                            }
                        }
                    }
                }
            }

            // The loyaltyRedemption code makes updateDiscounts and clearDiscounts leave this item
            // alone. The adjusted-price discount of 0.0 is set, and clearing sortOrder drops any
            // coupon tag.
            item.discountCode = DiscountTypes.loyaltyRedemption;
            item.sortOrder = 0;

            item.discountType = DiscountTypes.discountAdjustedPrice;
            item.discountValue = 0.0;
        } else {
            // Switching back to cash removes the item's loyalty and coupon markings, and
            // updateDiscounts then reapplies a coupon that still qualifies.
            item.discountType = DiscountTypes.discountNone;
            item.discountValue = 0.0;
            item.sortOrder = 0;
            item.discountCode = null;
        }

        updateDiscounts();

        updateTotals();
        updateLoyaltyCash();

        orderAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the cart with the order's items and rebuilds the list from them; order and its
     * items must not be null. The adapter is cleared before the activity check, so a missing
     * activity leaves an empty list.
     */
    public void loadOrder(Order order) {
        if (this.orderAdapter != null) {
            this.orderAdapter.clear();
        }

        if (activity == null) {
            return;
        }

        activity.cartItems.clear();
        activity.cartItems.addAll(order.items);

        this.loadItems(order.items);
    }

    /**
     * Linear search of itemIds; a null list matches nothing.
     */
    boolean containsId(int itemId, ArrayList<Integer> itemIds) {
        if (itemIds == null) {
            return false;
        }

        for (Integer i : itemIds) {
            if (itemId == i.intValue()) {
                return true;
            }

        }

        return false;
    }

    /**
     * Rebuilds the list from the activity's current cart. The clear button calls this after
     * emptying the cart, so the coupon row, loyalty cash and totals reflect an empty order.
     */
    public void reload() {
        if (this.orderAdapter != null) {
            this.orderAdapter.clear();
        }

        this.loadItems(activity.cartItems);
    }

    /**
     * Unlike loadItems, this reads currentCustomer and currentStore directly, so both must be set,
     * and it changes only the label's text, not its visibility. The text is set only when
     * linkPOSLoyaltyType is Cash: a positive balance such as 4.25 shows Loyalty Cash: $4.25, and
     * zero or less shows the zero_loyalty_cash string.
     */
    public void updateLoyaltyCash() {
        double points = activity.computePointsDiscount();
        activity.adjustedPoints = activity.currentCustomer.currentLoyaltyPoints - points;

        if (activity.currentStore.linkPOSLoyaltyType != null && !activity.currentStore.linkPOSLoyaltyType.equals("Points") && activity.currentStore.linkPOSLoyaltyType.equals("Cash")) {
            if (loyaltyCashView != null) {
                loyaltyCashView.setText(activity.adjustedPoints > 0.0 ? String.format("Loyalty Cash: $%.02f", activity.adjustedPoints) : activity.getString(R.string.zero_loyalty_cash));
            }
        }
    }
}

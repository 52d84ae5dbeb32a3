/*
 * Lets the customer choose how to pay (a saved card profile, a new card, guest checkout or a gift
 * card) and then places the order in two network steps. A list click sets checkout flags on the
 * host LocationsActivity and moves to the next page, while the Place Order button reads the CVV
 * and calls sendPaymentRequest. That method asks the ticket service whether the store accepts
 * tickets. onResponse hands each reply to a handler on the UI thread: onAcceptsTicketsResult
 * builds the order entries and sends either a paid ticket or a profile paid ticket, and the
 * matching result handler records the order and shows the confirmation. Each path that ends the
 * request re-enables the button and dismisses the progress dialog.
 */
package com.common;

import static com.common.LocationsActivity.Navigation.NavigateForward;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.menu.model.StoreInfo;
import app.checkout.model.Callback;
import app.checkout.model.Coupon;
import app.checkout.model.EntryModifierList;
import app.checkout.model.KeyValueList;
import app.checkout.model.KeyValuePair;
import app.checkout.model.LoyaltyCustomer;
import app.checkout.model.PaymentGatewayClient;
import app.checkout.model.PaymentRequest;
import app.checkout.model.TicketEntryList;
import app.tickets.AcceptsTicketsResult;
import app.tickets.TicketEvents;
import app.tickets.TicketService;

import com.LinkPOS.Hokulia.R;
import com.common.LocationsActivity.Page;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as the listener for both the TicketService and the PaymentGatewayClient it creates, so
 * every network reply comes back through onResponse or onError on this one object.
 */
public class PaymentSelectionView extends RelativeLayout
        implements TicketEvents, Callback {

    /**
     * Host activity whose public fields (cart, store, profiles, contact, gift card and flags such
     * as isGuest and createProfile) hold the checkout state this view reads and writes.
     */
    private LocationsActivity activity;
    /**
     * A new dialog is created on each Place Order click; the other entry points reuse whatever
     * dialog is here, or none, which is why every dismiss is null-checked.
     */
    private ProgressDialog progressDialog;

    private Button placeOrderButton;
    private EditText cvvField;
    /**
     * Last CVV text read from cvvField; it is read again on each attempt rather than cached
     * between attempts.
     */
    private String cardCvv;
    /**
     * Set only when the layout has a ListView, and refreshList relies on it.
     */
    private PaymentOptionAdapter orderListAdapter;
    /**
     * Generated once per ticket request in onAcceptsTicketsResult and reused as the ticket id, the
     * order id and the fallback order number.
     */
    private String transactionId;

    /**
     * Builds the page from the payment_selection layout and wires the list, Cancel and Place Order
     * controls; listeners read fields through PaymentSelectionView.this when they fire, not when
     * they are attached.
     */
    public PaymentSelectionView(LocationsActivity activity) {
        super(activity);
        this.activity = activity;

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with no parent so the page can be passed to setupAppPage first and attached to
        // this layout by addView at the end.
        View viewPage = inflater.inflate(R.layout.payment_selection, null);
        if (activity != null)
            activity.setupAppPage(viewPage);

        ListView listView = (ListView) viewPage.findViewById(R.id.listView);
        if (listView != null) {
            // The adapter gets the ListView too, presumably to fill it; without a listView no
            // adapter exists and refreshList cannot be used.
            orderListAdapter = new PaymentOptionAdapter(activity, listView);

            // Specify what happens when a list item is selected
            listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                // Selection (focus) events are ignored; only clicks drive navigation.
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int pos, long id) {
                }
                public void onNothingSelected(AdapterView<?> parentView) { }
            });

            // Create a listener for list item clicks
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parentView, View clickedItemView, int pos, long id) {
                    if (PaymentSelectionView.this.activity != null) {
                        // Profile mode needs a current store with usePaymentProfiles set; a null
                        // store falls through to the two-row guest and gift card layout below.
                        boolean useProfiles = PaymentSelectionView.this.activity.currentStore != null &&
                                PaymentSelectionView.this.activity.currentStore.usePaymentProfiles;
                        // With a profile list, rows run profiles first, then new card, guest and
                        // gift card. With two profiles, pos 0 and 1 are profiles, 2 is new card, 3
                        // is guest and 4 is gift card; any later pos does nothing.
                        if (useProfiles) {
                            if (PaymentSelectionView.this.activity.profiles != null) {

                                // An existing profile only needs its CVV, so it goes straight to
                                // the CVV page instead of a card entry page.
                                if (pos < PaymentSelectionView.this.activity.profiles.size())
                                {
                                    // Selected an existing profile.
                                    PaymentSelectionView.this.activity.isGuest = false;
                                    PaymentSelectionView.this.activity.selectedProfile =
                                            PaymentSelectionView.this.activity.profiles.get(pos);
                                    // Cleared so a CVV entered for an earlier choice is not reused
                                    // with the profile just picked.
                                    PaymentSelectionView.this.activity.cvv = null;
                                    PaymentSelectionView.this.activity.showOrderCvv(NavigateForward);
                                    return;

                                } else if (pos == PaymentSelectionView.this.activity.profiles.size()) {
                                    // Selected the option to pay with a new card and create a new profile.
                                    PaymentSelectionView.this.activity.selectedProfile = null;
                                    PaymentSelectionView.this.activity.cvv = null;
                                    if (PaymentSelectionView.this.activity.currentStore.usePaymentProfiles) {
                                        // Marks that the card entered next should be saved as a
                                        // new profile rather than used once.
                                        PaymentSelectionView.this.activity.createProfile = true;
                                        PaymentSelectionView.this.activity.isGuest = false;
                                        // hostedPayments picks the hosted payment page over the
                                        // in-app card form; the same choice repeats in each branch
                                        // below.
                                        if (PaymentSelectionView.this.activity.hostedPayments) {
                                            PaymentSelectionView.this.activity.showHostedPayment(NavigateForward);
                                            return;
                                        }
                                        PaymentSelectionView.this.activity.showOrderPayment(NavigateForward);
                                    } else {
                                        PaymentSelectionView.this.activity.createProfile = false;
                                        PaymentSelectionView.this.activity.isGuest = true;
                                        if (PaymentSelectionView.this.activity.savedContact == null) {
                                            // With no saved guest contact, the payment page that
                                            // would have been shown is stored in pendingPage and
                                            // guest check-in is shown in its place.
                                            PaymentSelectionView.this.activity.pendingPage = PaymentSelectionView.this.activity.hostedPayments ? Page.OrderHostedPayment : Page.OrderPayment;
                                            PaymentSelectionView.this.activity.showGuestCheckIn(NavigateForward);
                                        } else {
                                            if (PaymentSelectionView.this.activity.hostedPayments) {
                                                PaymentSelectionView.this.activity.showHostedPayment(NavigateForward);
                                                return;
                                            }
                                            PaymentSelectionView.this.activity.showOrderPayment(NavigateForward);
                                        }
                                    }
                                    return;

                                } else if (pos == PaymentSelectionView.this.activity.profiles.size() + 1) {
                                    // Selected the guest option: pay without creating a new profile.
                                    PaymentSelectionView.this.activity.selectedProfile = null;
                                    // The guest row clears any profile and CVV and sets isGuest
                                    // without createProfile, so the card entered next is not
                                    // stored.
                                    PaymentSelectionView.this.activity.cvv = null;
                                    PaymentSelectionView.this.activity.createProfile = false;
                                    PaymentSelectionView.this.activity.isGuest = true;
                                    if (PaymentSelectionView.this.activity.savedContact == null) {
                                        PaymentSelectionView.this.activity.pendingPage = PaymentSelectionView.this.activity.hostedPayments ? Page.OrderHostedPayment : Page.OrderPayment;
                                        PaymentSelectionView.this.activity.showGuestCheckIn(NavigateForward);
                                    } else {
                                        if (PaymentSelectionView.this.activity.hostedPayments) {
                                            PaymentSelectionView.this.activity.showHostedPayment(NavigateForward);
                                            return;
                                        }
                                        PaymentSelectionView.this.activity.showOrderPayment(NavigateForward);
                                    }
                                    return;

                                } else if (pos == PaymentSelectionView.this.activity.profiles.size() + 2) {
                                    // Selected the gift card option.
                                    PaymentSelectionView.this.activity.showGiftCardPayment(NavigateForward);
                                    // The gift card row only navigates and changes none of the
                                    // profile or guest flags.
                                    return;
                                }

                            } else {
                                // Profiles are enabled but no list is loaded, so only three fixed
                                // rows exist: 0 is new card, 1 is guest and 2 is gift card.
                                if (pos < 2) {
                                    PaymentSelectionView.this.activity.selectedProfile = null;
                                    PaymentSelectionView.this.activity.cvv = null;
                                    // Both flags come from the row: pos 0 gives createProfile true
                                    // and isGuest false, and pos 1 gives the reverse.
                                    PaymentSelectionView.this.activity.createProfile = pos == 0;
                                    PaymentSelectionView.this.activity.isGuest = pos == 1;
                                    // Only the guest row needs check-in, and only when no guest
                                    // contact was saved before; the new card row skips it.
                                    if (PaymentSelectionView.this.activity.isGuest && PaymentSelectionView.this.activity.savedContact == null) {
                                        PaymentSelectionView.this.activity.pendingPage = PaymentSelectionView.this.activity.hostedPayments ? Page.OrderHostedPayment : Page.OrderPayment;
                                        PaymentSelectionView.this.activity.showGuestCheckIn(NavigateForward);
                                        return;
                                    }
                                    if (PaymentSelectionView.this.activity.hostedPayments) {
                                        PaymentSelectionView.this.activity.showHostedPayment(NavigateForward);
                                        return;
                                    }
                                    PaymentSelectionView.this.activity.showOrderPayment(NavigateForward);
                                    return;
                                } else if (pos == 2) {
                                    PaymentSelectionView.this.activity.showGiftCardPayment(NavigateForward);
                                    return;
                                }
                            }

                        } else {
                            // Stores without profiles show two rows: 0 is guest checkout and 1 is
                            // gift card.
                            if (pos == 0) {
                                // Selected guest checkout.
                                PaymentSelectionView.this.activity.selectedProfile = null;
                                PaymentSelectionView.this.activity.cvv = null;
                                PaymentSelectionView.this.activity.createProfile = false;
                                PaymentSelectionView.this.activity.isGuest = true;
                                if (PaymentSelectionView.this.activity.isGuest && PaymentSelectionView.this.activity.savedContact == null) {
                                    PaymentSelectionView.this.activity.pendingPage = PaymentSelectionView.this.activity.hostedPayments ? Page.OrderHostedPayment : Page.OrderPayment;
                                    PaymentSelectionView.this.activity.showGuestCheckIn(NavigateForward);
                                    return;
                                }
                                if (PaymentSelectionView.this.activity.hostedPayments) {
                                    PaymentSelectionView.this.activity.showHostedPayment(NavigateForward);
                                    return;
                                }
                                PaymentSelectionView.this.activity.showOrderPayment(NavigateForward);
                                return;
                            } else if (pos == 1) {
                                // Selected the gift card option.
                                PaymentSelectionView.this.activity.showGiftCardPayment(NavigateForward);
                                return;
                            }
                        }
                    }
                }
            });
        }

        // Add a handler for the cancel button.
        Button button = (Button) viewPage.findViewById(R.id.buttonCancel);
        // Cancel leaves checkout entirely: it clears the guest flag and the cart, then returns to
        // the home page.
        if (button != null) {
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PaymentSelectionView.this.activity != null) {
                        // isGuest is reset so a later checkout does not start in guest mode.
                        PaymentSelectionView.this.activity.isGuest = false;
                        if (PaymentSelectionView.this.activity.cartItems != null)
                            PaymentSelectionView.this.activity.cartItems.clear();
                        PaymentSelectionView.this.activity.showHome();
                    }
                }
            });

            // Store colors are applied only when storeSettings is loaded; otherwise the layout's
            // own button styling stays.
            if (activity != null && activity.storeSettings != null) {
                AppUtils.setButtonPressColors(activity, button, activity.storeSettings.buttonBackgroundColorInt,
                        activity.storeSettings.buttonDownColorInt, activity.storeSettings.buttonTextColorInt);
            }
        }

        placeOrderButton = (Button) viewPage.findViewById(R.id.buttonPlaceOrder);
        if (placeOrderButton != null) {
            placeOrderButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PaymentSelectionView.this.activity != null) {
                        // textOf turns a missing field into an empty string, so an absent or blank
                        // CVV both fail the length check.
                        PaymentSelectionView.this.cardCvv = textOf(PaymentSelectionView.this.cvvField);
                        if (PaymentSelectionView.this.cardCvv.length() < 1) {
                            PaymentSelectionView.this.showErrorDialog("Missing Input",
                                    "Please enter the CVV code on the selected credit card");
                            PaymentSelectionView.this.cvvField.requestFocus();
                        }
                        else {
                            // The CVV is copied to the activity because the profile paid ticket
                            // request later reads activity.cvv, not cardCvv.
                            PaymentSelectionView.this.activity.cvv = PaymentSelectionView.this.cardCvv;
                            // Disabled so a second tap cannot start a second request while this
                            // one runs; every completion path turns it back on.
                            PaymentSelectionView.this.placeOrderButton.setEnabled(false);

                            // Show a progress dialog.
                            PaymentSelectionView.this.progressDialog = new ProgressDialog(PaymentSelectionView.this.activity);
                            PaymentSelectionView.this.progressDialog.setTitle(PaymentSelectionView.this.activity.getString(R.string.please_wait));
                            PaymentSelectionView.this.progressDialog.setMessage("Processing the order...");
                            // The dialog is shown before the request starts so it is visible for
                            // the whole two-step exchange.
                            PaymentSelectionView.this.progressDialog.show();

                            // Validate the order and place it.
                            PaymentSelectionView.this.sendPaymentRequest();
                        }
                    }
                }
            });

            if (activity != null && activity.storeSettings != null) {
                AppUtils.setButtonPressColors(activity, placeOrderButton, activity.storeSettings.buttonBackgroundColorInt,
                        activity.storeSettings.buttonDownColorInt, activity.storeSettings.buttonTextColorInt);
            }
        }

        // Looked up after the listeners are attached, which works because they read cvvField only
        // when clicked.
        cvvField = viewPage.findViewById(R.id.editTextCVV);
        if (activity != null && activity.storeSettings != null) {
            TextView textView = viewPage.findViewById(R.id.textView);
            if (textView != null)
                textView.setTextColor(activity.storeSettings.textColorInt);
        }

        // The inflated page becomes this view's only child.
        this.addView(viewPage);
    }

    /**
     * Returns "" for a null field so callers can test length without a null check.
     */
    private String textOf(EditText view) {
        if (view == null)
            return "";
        return view.getText().toString();
    }

    /**
     * Handles the CreatePaidTicket reply, used when nothing is due or a gift card covers the whole
     * total. A null or unsuccessful result records nothing and shows no dialog; it only restores
     * the button and dialog at the end.
     */
    private void onPaidTicketResult(LoyaltyCustomer result) {
        // A reply can be marked successful and still carry an error message; that case is shown to
        // the user and no order is recorded.
        if (result != null && result.success) {
            if (result.errorMessage != null && result.errorMessage.length() > 0) {
                System.out.println(String.format("CreatePaidTicket: success:%s errorMessage:%s",
                        result.success ? "true" : "false", result.errorMessage));
                showErrorDialog("Error", result.errorMessage);
            } else {
                if (activity != null) {
                    // Create a new Order class instance to represent this order.
                    Order newOrder = new Order();
                    // The order gets its own copy of the cart list, so later changes to
                    // activity.cartItems do not alter saved history; a null cart stays null.
                    newOrder.items = activity.cartItems;
                    if (newOrder.items != null) {
                        newOrder.items = new ArrayList<CartItem>();
                        newOrder.items.addAll(activity.cartItems);
                    }
                    newOrder.store = activity.currentStore;
                    newOrder.orderId = transactionId;
                    // When the server gives no newTag, the last three characters of transactionId
                    // become the displayed order number.
                    newOrder.orderNumber = AppUtils.isBlank(result.newTag) ?
                            transactionId.substring(transactionId.length() - 3) : result.newTag;
                    newOrder.dueDate = new Date();

                    // Order history is created on first use, so a first order works even when
                    // nothing was loaded.
                    if (activity.myOrders == null)
                        activity.myOrders = new ArrayList<>();

                    // The order is appended before saveOrderHistory so the saved history includes
                    // it.
                    activity.myOrders.add(newOrder);

                    // Save the order history.
                    activity.saveOrderHistory();

                    // Called after the order is recorded; computePointsDiscount was already sent
                    // with the ticket request.
                    activity.applyPointsDiscount();

                    // Show the successful order message.
                    activity.showOrderPlaced(NavigateForward);
                }
            }
        }

        // Runs on every outcome, success or not, so the page is usable again when the user comes
        // back to it.
        if (this.placeOrderButton != null) this.placeOrderButton.setEnabled(true);
        if (this.progressDialog != null) this.progressDialog.dismiss();
    }

    /**
     * Second step of placing an order, run on the UI thread once AcceptsTickets replies. Failure
     * results restore the controls and return without a dialog. Errors that carry a message are
     * only printed to the console. When tickets are accepted, it builds the entries and sends
     * exactly one ticket request.
     */
    private void onAcceptsTicketsResult(AcceptsTicketsResult result) {
        if (result != null) {
            // An unsuccessful reply ends the attempt quietly; the user sees the button enabled
            // again and no message.
            if (!result.success) {
                // Server returned a failure result.
                if (this.placeOrderButton != null) this.placeOrderButton.setEnabled(true);
                if (this.progressDialog != null) this.progressDialog.dismiss();
                return;
            }
            else if (result.errorMessage != null && result.errorMessage.length() > 0) {
                // Server returned a failure result with error message.
                System.out.println(String.format("AcceptsTickets: success:%s errorMessage:%s",
                        result.success ? "true" : "false", result.errorMessage));
                // Success with an error message is also treated as a failure and restores the
                // controls the same way.
                if (this.placeOrderButton != null) this.placeOrderButton.setEnabled(true);
                if (this.progressDialog != null) this.progressDialog.dismiss();
                return;
            }

            // acceptsTickets false means the store will not take orders now; the else branch only
            // restores the controls.
            if (result.acceptsTickets) {
                // The store accepts tickets, so place the order.
                PaymentGatewayClient client = new PaymentGatewayClient();
                // The gateway client posts its reply to this object's onResponse under the request
                // type names "CreatePaidTicket" or "CreateProfilePaidTicket".
                client.setUrl(AppUtils.getPaymentsUrl());
                client.listener = this;

                // The client IP is read once and sent with either ticket request.
                String clientIP = AppUtils.getLocalIpAddress(true);
                // The total is kept in a local because the partial gift card branch reduces it
                // before the profile ticket is sent.
                double total = activity.getTotal();

                try {
                    StoreInfo store = activity.currentStore;

                    // A new id on each attempt, so a retry after a failure is sent as a different
                    // transaction.
                    this.transactionId = AppUtils.generateRequestId(activity.currentStore);
                    Date dueDate = new Date();
                    TicketEntryList entries = new TicketEntryList();
                    // Each CartItem becomes one OrderItem with quantity and itemCount fixed at 1,
                    // so several of the same item appear as separate cart entries.
                    for (CartItem item : activity.cartItems) {
                        app.checkout.model.OrderItem orderItem = new app.checkout.model.OrderItem();
                        // Menu items take id, price and tax rate from the menu entry; other cart
                        // items use their own id and price with no tax rate.
                        if (item.menuItem != null) {
                            orderItem.itemId = item.menuItem.menuItemId;
                            orderItem.quantity = 1;
                            orderItem.itemCount = 1;
                            orderItem.price = item.menuItem.price;
                            orderItem.taxRate = item.menuItem.taxRate;
                            orderItem.redemptionCode = item.discountCode;
                            // A missing discount type is sent as DiscountTypes.discountNone rather
                            // than null; modifiers follow the same rule.
                            orderItem.discountCode = item.discountType != null ? item.discountType : DiscountTypes.discountNone;
                            orderItem.discountValue = (float) item.discountValue;
                            // sortOrder is sent in the couponId slot for items and for both kinds
                            // of modifier.
                            orderItem.couponId = item.sortOrder;
                            orderItem.printed = false;
                            orderItem.data = null;

                            // Modifiers are added modifiers.
                            if (item.modifiers != null && item.modifiers.size() > 0) {
                                // The cart's modifiers list goes out as addedModifiers; an empty
                                // or null list is sent as null rather than an empty list.
                                orderItem.addedModifiers = new EntryModifierList();
                                for (CartItem modifier : item.modifiers) {
                                    Coupon newModifier = new Coupon();
                                    newModifier.couponId = modifier.sortOrder;
                                    newModifier.discountCode = modifier.discountType != null
                                            ? modifier.discountType : DiscountTypes.discountNone;
                                    newModifier.discountValue = (float) modifier.discountValue;
                                    newModifier.modifierId = modifier.itemId;
                                    newModifier.itemName = modifier.name;
                                    newModifier.price = (float) modifier.price;
                                    // A modifier quantity of 0 or less is sent as 1, so quantity 3
                                    // stays 3 and quantity 0 becomes 1. Removed modifiers carry no
                                    // count.
                                    newModifier.modifierCount = modifier.quantity > 0 ? modifier.quantity : 1;
                                    orderItem.addedModifiers.add(newModifier);
                                }
                            } else {
                                orderItem.addedModifiers = null;
                            }

                            // Extras are removed modifiers.
                            if (item.extras != null && item.extras.size() > 0) {
                                // The cart's extras list goes out as removedModifiers, built the
                                // same way as added ones except for the count.
                                orderItem.removedModifiers = new EntryModifierList();
                                for (CartItem modifier : item.extras) {
                                    Coupon newModifier = new Coupon();
                                    newModifier.couponId = modifier.sortOrder;
                                    newModifier.discountCode = modifier.discountType != null
                                            ? modifier.discountType : DiscountTypes.discountNone;
                                    newModifier.discountValue = (float) modifier.discountValue;
                                    newModifier.modifierId = modifier.itemId;
                                    newModifier.itemName = modifier.name;
                                    newModifier.price = (float) modifier.price;
                                    orderItem.removedModifiers.add(newModifier);
                                }
                            } else {
                                orderItem.removedModifiers = null;
                            }

                        } else {
                            // Same mapping as the menu item branch, but taken from the CartItem
                            // itself.
                            orderItem.itemId = item.itemId;
                            orderItem.quantity = 1;
                            orderItem.quantity = 1;
                            orderItem.itemCount = 1;
                            orderItem.price = (float) item.price;
                            // Items without a menu entry are sent untaxed.
                            orderItem.taxRate = 0.0f;
                            orderItem.redemptionCode = item.discountCode;
                            orderItem.discountCode = item.discountType != null ? item.discountType : DiscountTypes.discountNone;
                            orderItem.discountValue = (float) item.discountValue;
                            orderItem.couponId = item.sortOrder;
                            orderItem.printed = false;
                            orderItem.data = null;

                            // Modifiers are added modifiers.
                            if (item.modifiers != null && item.modifiers.size() > 0) {
                                orderItem.addedModifiers = new EntryModifierList();
                                for (CartItem modifier : item.modifiers) {
                                    Coupon newModifier = new Coupon();
                                    newModifier.couponId = modifier.sortOrder;
                                    newModifier.discountCode = modifier.discountType != null
                                            ? modifier.discountType : DiscountTypes.discountNone;
                                    newModifier.discountValue = (float) modifier.discountValue;
                                    newModifier.modifierId = modifier.itemId;
                                    newModifier.itemName = modifier.name;
                                    newModifier.price = (float) modifier.price;
                                    newModifier.modifierCount = modifier.quantity > 0 ? modifier.quantity : 1;
                                    orderItem.addedModifiers.add(newModifier);
                                }
                            } else {
                                orderItem.addedModifiers = null;
                            }

                            // Extras are removed modifiers.
                            if (item.extras != null && item.extras.size() > 0) {
                                orderItem.removedModifiers = new EntryModifierList();
                                for (CartItem modifier : item.extras) {
                                    Coupon newModifier = new Coupon();
                                    newModifier.couponId = modifier.sortOrder;
                                    newModifier.discountCode = modifier.discountType != null
                                            ? modifier.discountType : DiscountTypes.discountNone;
                                    newModifier.discountValue = (float) modifier.discountValue;
                                    newModifier.modifierId = modifier.itemId;
                                    newModifier.itemName = modifier.name;
                                    newModifier.price = (float) modifier.price;
                                    orderItem.removedModifiers.add(newModifier);
                                }
                            } else {
                                orderItem.removedModifiers = null;
                            }
                        }
                        entries.add(orderItem);
                    }

                    // Stays null, so the requests carry no extra data, unless a location is known.
                    KeyValueList otherData = null;

                    // Send Latitude and Longitude if they are set.
                    if (activity.contact != null && (activity.contact.latitude != 0.0 || activity.contact.longitude != 0.0)) {
                        // Location is sent only when latitude or longitude is nonzero, so a
                        // contact at exactly 0,0 is treated as having no location.
                        otherData = new KeyValueList();

                        KeyValuePair pair = new KeyValuePair();
                        pair.key = activity.getString(R.string.customer_latitude);
                        // Locale.US keeps the decimal separator a period whatever the device
                        // locale; "%f" gives six decimals, e.g. 21.3 becomes "21.300000".
                        pair.value = String.format(Locale.US, "%f", activity.contact.latitude);
                        otherData.add(pair);

                        pair = new KeyValuePair();
                        pair.key = activity.getString(R.string.customer_longitude);
                        pair.value = String.format(Locale.US, "%f", activity.contact.longitude);
                        otherData.add(pair);
                    }

                    // Set only when a gift card pays some or all of the total, and passed to
                    // whichever ticket request is sent.
                    PaymentRequest giftCardPayment = null;
                    // Chooses between the two requests: true after the paid ticket, otherwise the
                    // profile paid ticket is sent below.
                    boolean paidTicketSent = false;
                    // Nothing due, or a gift card is present. When total is 0 the inner test
                    // short-circuits, so a null gift card is never read.
                    if (total == 0.0 || activity.currentGiftCard != null) {
                        // If nothing is due or the gift card covers the total, complete the order with a paid ticket.
                        if (total == 0.0 || activity.currentGiftCard.amount >= total) {
                            // Send the payment to the server.
                            Log.d("WebServer", "CreatePaidTicket");
                            // With a zero total no payment is attached; the ticket is created as
                            // already paid.
                            if (total > 0.0) {
                                giftCardPayment = new PaymentRequest();
                                giftCardPayment.cardNumber = activity.currentGiftCard.cardNumber;
                                giftCardPayment.paymentAmount = (float) total;
                                // The gift card payment gets its own request id, separate from
                                // transactionId.
                                giftCardPayment.paymentNumber = AppUtils.generateRequestId(activity.currentStore);
                            }

                            // Webserver call to create the paid ticket.
                            CustomerInfo contact = null;
                            int customerId = 0;
                            // Guests are identified by the saved guest contact and signed-in users
                            // by activity.contact; either may be missing, giving customer id 0 and
                            // no name.
                            if (activity.isGuest) {
                                customerId = activity.savedContact != null ? activity.savedContact.customerId : 0;
                                contact = activity.savedContact;
                            }
                            else {
                                customerId = activity.contact != null ? activity.contact.customerId : 0;
                                contact = activity.contact;
                            }
                            // The customer name comes from the same contact chosen for the id, so
                            // both always match.
                            String customerName = contact != null ? contact.fullName() : null;
                            // A missing or nonpositive customer id is only logged; the ticket is
                            // still sent.
                            if (customerId <= 0) {
                                Log.d("WebServer", "Invalid customer id sent to CreatePaidTicket");
                            }
                            // Sends the paid ticket with transactionId as both ticket and payment
                            // reference, the gift card payment if any, the points discount and the
                            // customer from buildCustomer.
                            client.createPaidTicketAsync(store.storeGuid, store.storeIdentifier,
                                    store.storePassword, this.transactionId, "0", 0,
                                    activity.discountCode != null ? activity.discountCode : DiscountTypes.discountNone,
                                    (float) activity.discountValue,
                                    "",
                                    customerName, null,
                                    AppUtils.formatIsoDate(dueDate),
                                    entries, null, 0, null,
                                    customerId, 0, otherData,
                                    activity.orderTime != null ? AppUtils.formatIsoDate(activity.orderTime) : null,
                                    activity.selectedMenuName != null ? activity.selectedMenuName : "None",
                                    AppUtils.getAppDescription(activity),
                                    AppUtils.getAppName(activity),
                                    this.transactionId, 0.0f, 0.0f,
                                    null, 1, 2000,
                                    null, null, null, null,
                                    clientIP, null, activity.deliveryChargeText, null, giftCardPayment,
                                    (float) activity.computePointsDiscount(),
                                    activity.customerToken,
                                    activity.buildCustomer(),
                                    null, null,
                                    activity.appVersion);
                            // Marks the order as sent so the profile paid ticket is skipped.
                            paidTicketSent = true;
                        } else if (activity.currentGiftCard.amount > 0.0f) {
                            // The gift card pays part of the total; the rest goes with the profile paid ticket.
                            giftCardPayment = new PaymentRequest();
                            // Partial coverage: the whole card balance is applied. With a total of
                            // 25.00 and a 10.00 card, 10.00 goes on the card and the card charge
                            // below becomes 15.00.
                            giftCardPayment.cardNumber = activity.currentGiftCard.cardNumber;
                            giftCardPayment.paymentAmount = activity.currentGiftCard.amount;
                            giftCardPayment.paymentNumber = AppUtils.generateRequestId(activity.currentStore);
                            // The card balance is less than the total here, so the remaining total
                            // stays positive.
                            total -= giftCardPayment.paymentAmount;
                        }
                    }

                    // Reached when no gift card applies, or when a gift card covers only part of
                    // the total, and charges the remaining total to the card.
                    if (!paidTicketSent) {
                        Log.d("WebServer", "CreateProfilePaidTicket");
                        // Unlike the paid ticket, this always uses activity.contact even for
                        // guests, and a missing contact gives -1 rather than 0.
                        int customerId = activity.contact != null ? activity.contact.customerId : -1;
                        if (customerId <= 0) {
                            Log.d("WebServer", "Invalid customer id sent to CreateProfilePaidTicket");
                        }
                        // Pays with the chosen profile id, or null for a card without a profile,
                        // plus activity.cvv and the remaining total; any partial gift card payment
                        // goes with it.
                        client.createProfilePaidTicketAsync(store.storeGuid, store.storeIdentifier,
                                store.storePassword, this.transactionId, "0", 0,
                                activity.discountCode != null ? activity.discountCode : DiscountTypes.discountNone,
                                (float) activity.discountValue,
                                "",
                                activity.contact != null ? activity.contact.fullName() : null, null,
                                AppUtils.formatIsoDate(dueDate),
                                entries, null, 0, null,
                                customerId, 0, otherData,
                                activity.orderTime != null ? AppUtils.formatIsoDate(activity.orderTime) : null,
                                activity.selectedMenuName != null ? activity.selectedMenuName : "None",
                                AppUtils.getAppDescription(activity),
                                AppUtils.getAppName(activity),
                                this.transactionId,
                                activity.customerToken,
                                clientIP,
                                activity.selectedProfile != null ? activity.selectedProfile.id : null,
                                activity.cvv,
                                (float) total, "0", null,
                                activity.deliveryChargeText, null, giftCardPayment,
                                (float) activity.computePointsDiscount(),
                                activity.buildCustomer(),
                                null, null,
                                activity.appVersion);
                    }

                } catch (Exception ex) {
                    // Print the error.
                    System.out.println(ex.toString());
                    // Any exception while building or sending the request restores the controls
                    // and shows its message, or "Unknown error." when there is none.
                    if (this.placeOrderButton != null) this.placeOrderButton.setEnabled(true);
                    if (this.progressDialog != null) this.progressDialog.dismiss();
                    showErrorDialog("Error", ex.getLocalizedMessage() != null ? ex.getLocalizedMessage() : "Unknown error.");
                }
            } else {
                // The store does not accept tickets now.
                if (this.placeOrderButton != null) this.placeOrderButton.setEnabled(true);
                if (this.progressDialog != null) this.progressDialog.dismiss();
            }

        }
        else {
            // A null AcceptsTickets result also just restores the controls.
            if (this.placeOrderButton != null) this.placeOrderButton.setEnabled(true);
            if (this.progressDialog != null) this.progressDialog.dismiss();
        }
    }

    // Displays an error dialog with a message
    private void showErrorDialog(String title, String message) {
        // Uses the host activity as the dialog context. The dialog cannot be dismissed by tapping
        // outside or pressing back, so the user must press OK or Cancel, and both only close it.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message)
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
        AlertDialog alert = dialogBuilder.create();
        alert.show();
    }

    /**
     * Same as onPaidTicketResult but for the CreateProfilePaidTicket reply: success without an
     * error message records the order, saves history, applies the points discount and shows the
     * placed page, and the controls are restored on every outcome.
     */
    private void onProfilePaidTicketResult(LoyaltyCustomer result) {
        if (result != null && result.success) {
            if (result.errorMessage != null && result.errorMessage.length() > 0) {
                System.out.println(String.format("CreateProfilePaidTicket: success:%s errorMessage:%s",
                        result.success ? "true" : "false", result.errorMessage));
                showErrorDialog("Error", result.errorMessage);
            } else {
                if (activity != null) {
                    // Create a new Order class instance to represent this order.
                    Order newOrder = new Order();
                    // The cart is copied into the order for the same reason as in
                    // onPaidTicketResult.
                    newOrder.items = activity.cartItems;
                    if (newOrder.items != null) {
                        newOrder.items = new ArrayList<CartItem>();
                        newOrder.items.addAll(activity.cartItems);
                    }
                    newOrder.store = activity.currentStore;
                    newOrder.orderId = transactionId;
                    newOrder.orderNumber = AppUtils.isBlank(result.newTag) ?
                            transactionId.substring(transactionId.length() - 3) : result.newTag;
                    newOrder.dueDate = new Date();

                    if (activity.myOrders == null)
                        activity.myOrders = new ArrayList<>();

                    activity.myOrders.add(newOrder);

                    // Save the order history.
                    activity.saveOrderHistory();

                    activity.applyPointsDiscount();

                    // Show the successful order message.
                    activity.showOrderPlaced(NavigateForward);
                }
            }
        }

        if (this.placeOrderButton != null) this.placeOrderButton.setEnabled(true);
        if (this.progressDialog != null) this.progressDialog.dismiss();
    }

    /**
     * First step of placing an order. It checks the CVV when the field is visible, then asks the
     * ticket service whether the store accepts tickets for the order time. The reply arrives at
     * onResponse as "AcceptsTickets".
     */
    private void sendPaymentRequest() {
        if (this.activity == null) {
            if (this.placeOrderButton != null) placeOrderButton.setEnabled(true);
            if (this.progressDialog != null) this.progressDialog.dismiss();
            return;
        }

        // The CVV is required only while its field is visible, so the gift card retry and
        // placeOrder can go ahead when the field is hidden.
        boolean fieldsEnabled = this.cvvField != null && this.cvvField.getVisibility() == View.VISIBLE;
        if (fieldsEnabled) {
            this.cardCvv = this.textOf(this.cvvField);
            if (this.cardCvv.length() < 1) {
                this.showErrorDialog("Missing Field",
                        "Please enter the 3 or 4 digit CVV2 number on the credit card before proceeding");
                if (this.placeOrderButton != null) this.placeOrderButton.setEnabled(true);
                if (this.progressDialog != null) this.progressDialog.dismiss();
                return;
            }
        }

        // A fresh service per attempt, with this view as the listener for its reply.
        TicketService service = new TicketService();
        service.setServiceUrl(AppUtils.getTicketsUrl());
        service.listener = this;

        // A new app key is generated for each AcceptsTickets call.
        String appKey = AppUtils.generateAppKey();
        try {
            Log.d("WebServer", "AcceptsTickets");
            // A scheduled order time is checked when set; otherwise the store is asked about now.
            Date newDate = this.activity.orderTime != null ? this.activity.orderTime : new Date();
            // Needs activity.currentStore to be set; if it is null the exception is caught below,
            // the controls are restored, and no dialog is shown.
            service.acceptsTicketsAsync(this.activity.currentStore.storeGuid,
                    this.activity.currentStore.storeIdentifier, this.activity.currentStore.storePassword,
                    AppUtils.getAppName(activity), appKey, AppUtils.formatIsoDate(newDate),
                    this.activity.appVersion, this.activity.selectedMenuName);
        } catch (Exception ex) {
            System.out.println(ex.toString());
            if (this.placeOrderButton != null) placeOrderButton.setEnabled(true);
            if (this.progressDialog != null) this.progressDialog.dismiss();
        }
    }

    /**
     * Places the order again only when a gift card with a positive balance covers the whole cart
     * total. With a 30.00 balance and a 25.00 total it calls sendPaymentRequest; with 20.00 it
     * does nothing.
     */
    public void retryPaymentIfCovered() {
        if (this.activity != null && this.activity.currentGiftCard != null && this.activity.currentGiftCard.amount > 0) {
            double cartTotal = this.activity.getTotal();
            // Equality counts as covered, matching the gift card test in onAcceptsTicketsResult.
            if (this.activity.currentGiftCard.amount >= cartTotal) {
                this.sendPaymentRequest();
            }
        }
    }

    /**
     * Called for a failed network request. It restores the controls and shows the message on the
     * UI thread, because the error may arrive on another thread.
     */
    @Override
    public void onError(Exception ex) {
        final String message = ex.getLocalizedMessage();
        System.out.println(ex.toString());
        // The message is read before switching threads and passed in as a final local.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PaymentSelectionView.this.placeOrderButton != null)
                    PaymentSelectionView.this.placeOrderButton.setEnabled(true);
                if (PaymentSelectionView.this.progressDialog != null)
                    PaymentSelectionView.this.progressDialog.dismiss();
                showErrorDialog("Error", message != null ? message : "Unknown error.");
            }
        });
    }

    /**
     * Routes each reply by request type onto the UI thread; any other request type is ignored.
     */
    @Override
    public void onResponse(String requestType, final Object response) {
        switch (requestType) {
            case "AcceptsTickets": {
                // The cast relies on each request type always carrying its matching result class;
                // a mismatch would throw here, before the switch to the UI thread.
                final AcceptsTicketsResult result = (AcceptsTicketsResult) response;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PaymentSelectionView.this.onAcceptsTicketsResult(result);
                    }
                });
                break;
            }
            case "CreatePaidTicket": {
                final LoyaltyCustomer result = (LoyaltyCustomer) response;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PaymentSelectionView.this.onPaidTicketResult(result);
                    }
                });
                break;
            }
            case "CreateProfilePaidTicket": {
                final LoyaltyCustomer result = (LoyaltyCustomer) response;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PaymentSelectionView.this.onProfilePaidTicketResult(result);
                    }
                });
                break;
            }
        }
    }

    /**
     * No action is needed for a plain success signal; results arrive through onResponse.
     */
    @Override
    public void onSuccess() {}

    /**
     * Cancellation needs no handling here.
     */
    @Override
    public void onCancel() {}

    /**
     * Starts the same flow as the Place Order button but without the button's CVV check or a new
     * progress dialog.
     */
    public void placeOrder() {
        this.sendPaymentRequest();
    }

    /**
     * Redraws the payment options after the activity's profile list changes; this needs a ListView
     * to have been found when the view was built.
     */
    public void refreshList() {
        this.orderListAdapter.notifyDataSetChanged();
    }
}

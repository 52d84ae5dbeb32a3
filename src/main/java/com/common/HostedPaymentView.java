/*
 * Runs the online checkout as a chain of asynchronous service calls. checkAcceptsTickets asks the
 * ticket service whether the store is taking orders. A guest who has no customer id is then
 * created through the POS service, and a hosted ticket is created on the payment gateway, whose
 * payment page loads into the embedded WebView while the payment status is requested. Every reply
 * arrives through onResponse or onError, which run the matching handler on the UI thread. Those
 * handlers share the progress dialog opened by checkAcceptsTickets, so that method must run first,
 * plus the order and payment references captured along the way.
 */
package com.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.LinkPOS.Hokulia.R;

import app.checkout.model.AssignAppReceiptPointsResult;
import app.checkout.model.Coupon;
import app.checkout.model.EntryModifierList;
import app.checkout.model.KeyValueList;
import app.checkout.model.KeyValuePair;
import app.checkout.model.PaymentGatewayClient;
import app.checkout.model.PaymentResponse;
import app.checkout.model.TicketEntryList;
import app.menu.model.CustomerResponse;
import app.menu.model.PosServiceClient;
import app.menu.model.StoreInfo;
import app.tickets.AcceptsTicketsResult;
import app.tickets.TicketEvents;
import app.tickets.TicketService;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Checkout screen that also acts as the listener for the ticket service, the payment gateway
 * client and the POS service client, so all of their replies come back to the same onResponse and
 * onError methods.
 */
public class HostedPaymentView extends FrameLayout implements TicketEvents, app.checkout.model.Callback, app.menu.model.Callback {

    // private members
    private LocationsActivity activity;
    /**
     * Tag returned by a successful hosted ticket reply; when not blank it becomes the saved
     * order's number.
     */
    private String paymentReference;
    /**
     * Shows the hosted payment page; null when the inflated layout has no view with that id, in
     * which case the page is never loaded.
     */
    private WebView webView;
    /**
     * Request id generated for each hosted ticket request; used later as the saved order's id and
     * as the source of a fallback order number.
     */
    private String orderReference;
    /**
     * Created only by checkAcceptsTickets and dismissed by the handlers and error paths, so it
     * stays on screen across the whole request chain until a hosted ticket reply or an error
     * arrives.
     */
    private ProgressDialog progressDialog;

    // constructor
    public HostedPaymentView(LocationsActivity activity) {
        super(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        this.activity = activity;

        // The inflated page is handed to the activity for shared setup, then added as the only
        // child of this frame at the end of the constructor.
        View view = inflater.inflate(R.layout.order_hosted_payment, null);
        if (activity != null) {
            activity.setupAppPage(view);
        }

        // hook up back button events
        final HostedPaymentView self = this;
        Button button = (Button) view.findViewById(R.id.buttonPaymentBack);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (self.activity != null) {
                        // Back returns to the confirm-order screen without touching the cart.
                        self.activity.showConfirmOrder(LocationsActivity.Navigation.NavigateBackward);
                    }
                }
            });

            // set button appearance
            if (activity != null && activity.storeSettings != null) {
                AppUtils.setButtonPressColors(activity, button,
                        activity.storeSettings.buttonBackgroundColorInt,
                        activity.storeSettings.buttonDownColorInt,
                        activity.storeSettings.buttonTextColorInt);
            }
        }

        // hook up cancel order button
        button = (Button) view.findViewById(R.id.buttonPaymentCancelOrder);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (self.activity != null) {
                        // Cancelling drops guest mode and empties the cart before going home, so a
                        // later checkout starts with no items.
                        self.activity.isGuest = false;
                        if (self.activity.cartItems != null) {
                            self.activity.cartItems.clear();
                        }
                        self.activity.showHome();
                    }
                }
            });

            // set button appearance
            if (activity != null && activity.storeSettings != null) {
                AppUtils.setButtonPressColors(activity, button,
                        activity.storeSettings.buttonBackgroundColorInt,
                        activity.storeSettings.buttonDownColorInt,
                        activity.storeSettings.buttonTextColorInt);
            }
        }

        // configure the web view
        webView = (WebView) view.findViewById(R.id.webView);
        if (webView != null) {
            // Page navigation is routed through the view's own client class instead of the default
            // browser handling.
            WebViewClient webViewClient = new InternalWebViewClient();
            webView.setWebViewClient(webViewClient);

            // setup some of the end-user preferences in the browser settings
            WebSettings settings = webView.getSettings();
            // The hosted payment page relies on scripts, and may open windows, so both are allowed
            // here.
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
        }

        // set the color of the 'Pay with Credit Card' label
        if (activity != null && activity.storeSettings != null) {
            TextView textView = (TextView) view.findViewById(R.id.textViewPayWithCreditCard);
            if (textView != null) {
                textView.setTextColor(activity.storeSettings.textColorInt);
            }
        }

        // add view to this control and exit
        this.addView(view);
    }

    // hosted ticket response handler
    private void handleHostedTicketResponse(final AssignAppReceiptPointsResult response) {
        // Runs on the UI thread via onResponse; the progress dialog is dismissed first so every
        // branch below leaves it closed.
        final HostedPaymentView self = this;

        // dismiss progress dialog
        progressDialog.dismiss();

        // process the response
        if (response == null) {
            self.showAlert("Error", "Unable to get the payment entry page");
            return;
        }

        // if success, extract the hosted payment url and load it in the web view
        if (response.success) {
            // A reply flagged as successful but carrying a non-empty error message is still
            // treated as a failure.
            if (response.errorMessage != null && response.errorMessage.length() > 0) {
                System.out.println(String.format("CreateHostedTicket: success:%s errorMessage:%s", response.success ? "true" : "false", response.errorMessage));
                self.showAlert("Error", response.errorMessage);
                return;
            }

            if (self.activity == null) {
                return;
            }

            // capture values
            paymentReference = response.newTag;
            // The URL and payment number are stored on the activity so they outlive this view.
            self.activity.hostedPaymentUrl = response.hostedPaymentUrl;
            self.activity.paymentNumber = response.paymentNumber;

            // navigate to the hosted payment url
            if (response.hostedPaymentUrl != null) {
                System.out.println(response.hostedPaymentUrl);
            }
            if (webView != null && response.hostedPaymentUrl != null) {
                webView.loadUrl(response.hostedPaymentUrl);
            }

            // request the status of the payment
            final PaymentGatewayClient client = new PaymentGatewayClient();
            // Once the page is loading, the payment status is requested at once; the reply comes
            // back through onResponse as "GetHostedPaymentStatus" and is handled by
            // handlePaymentStatus.
            client.setUrl(AppUtils.getPaymentsUrl());
            client.listener = self;

            StoreInfo store = activity.currentStore;
            double total = activity.getTotal();

            try {
                Log.d("WebServer", "GetHostedPaymentStatus");
                client.getHostedPaymentStatusAsync(store.storeGuid, store.storeIdentifier, store.storePassword, activity.getString(R.string.app_name),
                        response.paymentNumber, (float) total, 300, activity.customerToken, activity.createProfile);
            } catch (Exception e) {
                System.out.println(e.toString());
                progressDialog.dismiss();
                self.showAlert("Error", String.format("Unable to place an order. Please try again later.\n%s", e.toString()));
            }
            // Returning here keeps the success path from falling through to the error alerts
            // below.
            return;
        }

        // display errors
        if (response.errorMessage != null) {
            self.showAlert("Error", response.errorMessage);
        } else {
            self.showAlert("Error", "Unable to get the payment entry page");
        }
    }

    // payment status handler
    private void handlePaymentStatus(final PaymentResponse response) {
        // The status alert is shown for every successful reply; an order is recorded only when the
        // status is PROCESSED and the result is APPROVED, both compared without regard to case,
        // and any other combination just leaves the user on this page.
        final HostedPaymentView self = this;

        // process the response
        if (response == null) {
            self.showAlert("Error", "Unable to get the payment status");
            return;
        }

        // if success, save the order and navigate to next screen
        if (response.success) {
            self.showAlert("Result", String.format("PaymentResult:%s\nPaymentStatus:%s\nAuthCode:%s", response.paymentResult, response.paymentStatus, response.authCode));

            // if the payment was approved, record the order
            String paymentStatus = response.paymentStatus;
            if (paymentStatus != null && paymentStatus.toUpperCase().equals("PROCESSED")) {
                String paymentResult = response.paymentResult;
                if (paymentResult != null && paymentResult.toUpperCase().equals("APPROVED")) {
                    Order order = new Order();

                    // When the cart is not null the order gets its own copy of the list, so later
                    // changes to the cart do not alter the saved order.
                    order.items = activity.cartItems;
                    if (activity.cartItems != null) {
                        order.items = new ArrayList<CartItem>();
                        order.items.addAll(activity.cartItems);
                    }
                    order.store = activity.currentStore;
                    order.orderId = orderReference;
                    // Uses the gateway's tag when present, otherwise the last three characters of
                    // the order reference, e.g. a reference ending in "12345" gives order number
                    // "345".
                    order.orderNumber = AppUtils.isBlank(paymentReference) ? orderReference.substring(orderReference.length() - 3) : paymentReference;
                    order.dueDate = new Date();

                    // The order history list is created on first use.
                    if (activity.myOrders == null) {
                        activity.myOrders = new ArrayList<Order>();
                    }
                    activity.myOrders.add(order);

                    // save the orders and apply the points discount
                    activity.saveOrderHistory();
                    activity.applyPointsDiscount();

                    // navigate to 'order placed' page
                    activity.showOrderPlaced(LocationsActivity.Navigation.NavigateForward);
                }
            }
        } else {
            // display errors
            self.showAlert("Error", response.errorMessage != null ? response.errorMessage : "Unable to get the payment status");
        }
    }

    // accepts tickets response handler
    private void handleAcceptsTicketsResponse(AcceptsTicketsResult response) {
        // Each failure path dismisses the progress dialog before its alert; the paths that go on
        // to create a customer or a ticket leave it showing for the next request.
        String errorMessage;
        final HostedPaymentView self = this;

        // process the response
        if (response == null) {
            progressDialog.dismiss();
            errorMessage = "Unable to place an order. Please try again later.";
            self.showAlert("Error", errorMessage);
            return;
        }

        // stop if the store is not online right now
        if (!response.success) {
            progressDialog.dismiss();
            errorMessage = "The store is not accepting online tickets right now. Please call the store to place an order or try again later.";
            self.showAlert("Message", errorMessage);
            return;
        }

        // check for error message
        if (response.errorMessage != null && response.errorMessage.length() > 0) {
            System.out.println(String.format("AcceptsTickets: success:%s errorMessage:%s", response.success ? "true" : "false", response.errorMessage));
            progressDialog.dismiss();
            errorMessage = String.format("Unable to determine if the store is accepting tickets right now:\n%s", response.errorMessage);
            self.showAlert("Error", errorMessage);
            return;
        }

        // nothing more to do if tickets are not accepted
        if (!response.acceptsTickets) {
            progressDialog.dismiss();
            errorMessage = "The store is not accepting online tickets right now. Please call the store to place an order or try again later.";
            self.showAlert("Message", errorMessage);
            return;
        }

        // if this is a guest, ensure the guest exists
        if (activity.isGuest) {
            if (self.activity.savedContact != null) {
                if (self.activity.savedContact.customerId <= 0) {
                    createGuestCustomer();
                    return;
                }
            } else {
                progressDialog.dismiss();
                errorMessage = "Please enter your name and phone number before placing a guest order";
                self.showAlert("Error", errorMessage);
                return;
            }
        }

        // submit the create hosted ticket request now that the customer has been loaded
        createHostedTicket();
    }

    // handler for end user alerts
    private void showAlert(final String title, final String text) {
        // The alert cannot be dismissed by tapping outside it; both OK and Cancel just close it.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.activity);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(text).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alert = dialogBuilder.create();
        alert.show();
    }

    // customer response handler
    private void handleCustomerResponse(CustomerResponse response) {
        // process the response
        if (response == null) {
            progressDialog.dismiss();
            showAlert("Error", "Unable to create the guest customer");
            return;
        }

        // if not successful, report the failure
        if (!response.success) {
            progressDialog.dismiss();
            showAlert("Error", "Unable to create the guest customer");
            return;
        }

        // check for error message
        if (response.errorMessage != null && response.errorMessage.length() > 0) {
            // A non-empty error message is treated as a failure even when success is set.
            System.out.println(String.format("GetMenu: success:%s errorMessage:%s", response.success ? "true" : "false", response.errorMessage));
            progressDialog.dismiss();
            showAlert("Error", response.errorMessage);
            return;
        }

        if (this.activity == null) {
            return;
        }

        // store the new guest's id and create the hosted ticket
        if (response.customerCreated) {
            // The new id is written into the saved guest contact so createHostedTicket sends it
            // with the ticket.
            this.activity.savedContact.customerId = response.customerId;
            this.createHostedTicket();
        } else {
            progressDialog.dismiss();
            showAlert("Error", "Unable to create the guest customer");
        }
    }

    // issue a request to the POS web services to create a new guest
    private void createGuestCustomer() {
        // The reply is delivered to onResponse as "CreateCustomer" because this view is set as the
        // client's events listener.
        final HostedPaymentView self = this;

        if (self.activity == null) {
            return;
        }

        if (self.activity.savedContact == null) {
            self.showAlert("Error", "Please enter the guest name and phone number before placing a guest order");
            return;
        }

        // post the request to the store services web server
        PosServiceClient client = new PosServiceClient();
        client.setUrl(AppUtils.getServiceUrl());
        client.events = this;
        try {
            Log.d("WebServer", "CreateCustomer");
            // Guest details come from the saved contact; several optional fields are sent as null.
            client.createCustomerAsync(activity.currentStore.storeGuid, activity.currentStore.storeIdentifier, activity.currentStore.storePassword,
                    activity.savedContact.firstName, activity.savedContact.lastName,
                    activity.savedContact.phoneNumber, activity.savedContact.email,
                    activity.savedContact.address1, null, activity.savedContact.city, activity.savedContact.state,
                    activity.savedContact.zipCode, null, null);
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
    }

    // issue a request to the payment web services to create a hosted ticket
    private void createHostedTicket() {
        // Replies come back to onResponse as "CreateHostedTicket".
        final PaymentGatewayClient client = new PaymentGatewayClient();
        client.setUrl(AppUtils.getPaymentsUrl());
        client.listener = this;

        AppUtils.generateAppKey();
        String payerIpAddress = AppUtils.getLocalIpAddress(true);
        String accountNumber = "0";
        // The total is read once here and sent with the ticket as a float.
        double total = activity.getTotal();

        try {
            StoreInfo store = activity.currentStore;

            // create the reference used to identify this order
            orderReference = AppUtils.generateRequestId(store);

            // build a ticket with the order details
            Date now = new Date();

            TicketEntryList entries = new TicketEntryList();
            // One entry is added per cart item; an item without a menu item still adds an entry
            // whose fields are left at their defaults.
            for (CartItem selection : activity.cartItems) {
                app.checkout.model.OrderItem entry = new app.checkout.model.OrderItem();

                if (selection.menuItem != null) {
                    entry.itemId = selection.menuItem.menuItemId;
                    entry.quantity = 1;
                    entry.itemCount = 1;
                    entry.price = selection.menuItem.price;
                    entry.taxRate = selection.menuItem.taxRate;
                    entry.redemptionCode = selection.discountCode;
                    entry.discountCode = selection.discountType;
                    entry.discountValue = (float)selection.discountValue;
                    // The cart item's sort order is sent as the coupon id, and the same mapping is
                    // used for each modifier and extra below.
                    entry.couponId = selection.sortOrder;
                    entry.printed = false;
                    entry.data = null;
                    // add modifiers if necessary
                    if (selection.modifiers != null && selection.modifiers.size() > 0) {
                        entry.addedModifiers = new EntryModifierList();
                        for (CartItem modifier : selection.modifiers) {
                            Coupon coupon = new Coupon();
                            coupon.couponId = modifier.sortOrder;
                            // A missing discount type is replaced with the no-discount code rather
                            // than sent as null.
                            coupon.discountCode = modifier.discountType != null ? modifier.discountType : DiscountTypes.discountNone;
                            coupon.discountValue = (float)modifier.discountValue;
                            coupon.modifierId = modifier.itemId;
                            coupon.itemName = modifier.name;
                            coupon.price = (float)modifier.price;
                            coupon.modifierCount = modifier.quantity > 0 ? modifier.quantity : 1;
                            entry.addedModifiers.add(coupon);
                        }
                    } else {
                        entry.addedModifiers = null;
                    }
                    // add extras if necessary
                    if (selection.extras != null && selection.extras.size() > 0) {
                        entry.removedModifiers = new EntryModifierList();
                        for (CartItem modifier : selection.extras) {
                            Coupon coupon = new Coupon();
                            coupon.couponId = modifier.sortOrder;
                            coupon.discountCode = modifier.discountType != null ? modifier.discountType : DiscountTypes.discountNone;
                            coupon.discountValue = (float)modifier.discountValue;
                            coupon.modifierId = modifier.itemId;
                            coupon.itemName = modifier.name;
                            coupon.price = (float)modifier.price;
                            entry.removedModifiers.add(coupon);
                        }
                    } else {
                        entry.removedModifiers = null;
                    }
                }
                entries.add(entry);
            }

            // fill the create ticket request arguments
            KeyValueList metadata = null;
            // Location metadata is attached only when latitude or longitude is non-zero; otherwise
            // the metadata argument stays null.
            if (activity.contact != null && (activity.contact.latitude != 0 || activity.contact.longitude != 0)) {
                metadata = new KeyValueList();
                KeyValuePair kvp = new KeyValuePair();
                kvp.key = activity.getString(R.string.customer_latitude);
                // Locale.US keeps a dot as the decimal separator, and %f gives six decimals, e.g.
                // 21.3 becomes "21.300000".
                kvp.value = String.format(Locale.US, "%f", activity.contact.latitude);
                metadata.add(kvp);
                kvp = new KeyValuePair();
                kvp.key = activity.getString(R.string.customer_longitude);
                kvp.value = String.format(Locale.US, "%f", activity.contact.longitude);
                metadata.add(kvp);
            }

            // pick the guest contact or the signed-in customer's contact
            int tableIdentifier = 0;
            int locationId = 0;
            int customerId;
            CustomerInfo customerContact;

            // Guests use the saved contact and signed-in users use the main contact, each with
            // customer id 0 when that contact is null.
            if (activity.isGuest) {
                customerId = activity.savedContact != null ? activity.savedContact.customerId : 0;
                customerContact = activity.savedContact;
            } else {
                customerId = activity.contact != null ? activity.contact.customerId : 0;
                customerContact = activity.contact;
            }

            // The postal code is read from whichever contact was chosen and sent as an empty
            // string when it is null.
            String postalCode = customerContact.zipCode;

            // create the ticket with the specified items
            Log.d("WebServer", "CreateHostedTicket");
            // The order time is sent only when one was chosen, and the menu name falls back to
            // "None"; the points discount and a customer built by the activity go out with the
            // ticket as well.
            client.createHostedTicketAsync(store.storeGuid, store.storeIdentifier, store.storePassword,
                    orderReference, accountNumber, tableIdentifier,
                    activity.discountCode != null ? activity.discountCode : DiscountTypes.discountNone,
                    (float) activity.discountValue, "", postalCode == null ? "" : postalCode, null,
                    AppUtils.formatIsoDate(now), entries, null, 0, null, customerId, locationId,
                    metadata, activity.orderTime != null ? AppUtils.formatIsoDate(activity.orderTime) : null,
                    activity.selectedMenuName != null ? activity.selectedMenuName : "None",
                    AppUtils.getAppDescription(activity), AppUtils.getAppName(activity), (float) total, 0.0F,
                    payerIpAddress, null, activity.customerToken, activity.deliveryChargeText, null, null,
                    (float) activity.computePointsDiscount(), activity.buildCustomer(), null, null, activity.appVersion);
        } catch (Exception e) {
            // Any exception while building or sending the request closes the progress dialog and
            // shows the error to the user.
            System.out.println(e.toString());
            progressDialog.dismiss();
            showAlert("Error", String.format("Unable to place an order. Please try again later.\n%s", e.toString()));
        }
    }

    // initiate the process of checking if this store is capable of accepting tickets at this point
    public void checkAcceptsTickets() {
        // submit the request to the store
        TicketService client = new TicketService();
        // Public entry point of the checkout chain; its reply comes back to onResponse as
        // "AcceptsTickets".
        client.setServiceUrl(AppUtils.getTicketsUrl());
        client.listener = this;

        String appId = AppUtils.generateAppKey();

        try {
            // create and show progress dialog
            progressDialog = new ProgressDialog(this.activity);
            progressDialog.setTitle(activity.getString(R.string.please_wait));
            progressDialog.setMessage("Processing...");
            progressDialog.show();

            Log.d("WebServer", "AcceptsTickets");
            // Availability is checked for the chosen order time, or for now when no time was
            // chosen.
            Date dueDate = activity.orderTime != null ? activity.orderTime : new Date();
            client.acceptsTicketsAsync(activity.currentStore.storeGuid, activity.currentStore.storeIdentifier,
                    activity.currentStore.storePassword, AppUtils.getAppName(this.activity), appId,
                    AppUtils.formatIsoDate(dueDate), activity.appVersion, activity.selectedMenuName);
        } catch (Exception e) {
            System.out.println(e.toString());
            progressDialog.dismiss();
        }
    }

    // error and callback processors
    @Override
    public void onError(Exception ex) {
        // Service errors can arrive off the UI thread, so dismissing the dialog and showing the
        // alert are posted to it.
        final String errorText = ex.toString();
        final HostedPaymentView self = this;
        System.out.println(ex.toString());
        self.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String text = errorText == null ? "Unknown error." : errorText;
                self.progressDialog.dismiss();
                self.showAlert("Error", text);
            }
        });
    }

    @Override
    public void onResponse(String method, Object result) {
        final HostedPaymentView self = this;
        Activity thisActivity;
        Runnable handler;

        // The method name picks both the type the result is cast to and the handler; any other
        // name is ignored.
        switch(method) {
            case "AcceptsTickets":
                final AcceptsTicketsResult acceptsResult = (AcceptsTicketsResult) result;
                thisActivity = self.activity;
                handler = new Runnable() {
                    @Override
                    public void run() {
                        self.handleAcceptsTicketsResponse(acceptsResult);
                    }
                };
                break;
            case "CreateCustomer":
                final CustomerResponse customerResponse = (CustomerResponse) result;
                thisActivity = self.activity;
                handler = new Runnable() {
                    @Override
                    public void run() {
                        self.handleCustomerResponse(customerResponse);
                    }
                };
                break;
            case "CreateHostedTicket":
                final AssignAppReceiptPointsResult hostedResult = (AssignAppReceiptPointsResult) result;
                thisActivity = self.activity;
                handler = new Runnable() {
                    @Override
                    public void run() {
                        self.handleHostedTicketResponse(hostedResult);
                    }
                };
                break;
            case "GetHostedPaymentStatus":
                final PaymentResponse paymentResponse = (PaymentResponse) result;
                thisActivity = self.activity;
                handler = new Runnable() {
                    @Override
                    public void run() {
                        self.handlePaymentStatus(paymentResponse);
                    }
                };
                break;
            default:
                return;
        }

        // Handlers touch dialogs and the web view, so runOnUiThread runs them on the UI thread,
        // right away when this call is already on it.
        thisActivity.runOnUiThread(handler);
    }

    /**
     * No action is taken for this callback.
     */
    @Override
    public void onSuccess() {

    }

    /**
     * No action is taken for cancellation.
     */
    @Override
    public void onCancel() {

    }

}

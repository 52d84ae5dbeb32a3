/*
 * Builds the home screen by inflating a layout, filling its button list through HomeButtonAdapter,
 * and wiring the My Orders button, a QR image and a thumb image to navigation calls on the owning
 * LocationsActivity. Taps on list rows are turned into a HomeButton kind and sent to
 * onResponse(HomeButton), which switches on that kind. fetchOrderCount starts an async order-count
 * request; its result comes back through onResponse(String, Object) into handleProfileResult,
 * which shows or hides My Orders, while onError shows a dialog. State is shared through activity
 * fields such as ordersChanged, myOrdersAvailable and listEnabled, and each change is followed by
 * notifyDataSetChanged on the adapter.
 */
package com.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.LinkPOS.Hokulia.R;

import app.checkout.model.Callback;
import app.checkout.model.OrdersStatusResponse;
import app.checkout.model.PaymentGatewayClient;
import app.tickets.TicketEvents;

import java.util.List;

/*
    button view for home screen
 */
public class HomeButtonsView extends FrameLayout implements TicketEvents, Callback, ResultCallback {
    /**
     * Kept so onProfileLoaded and hideMyOrdersButton can toggle its visibility after construction;
     * it stays null when the layout has no buttonMyOrders.
     */
    private Button myOrdersButton;
    private LocationsActivity activity;
    /**
     * Stays null when the layout has no listViewButtons, so every later method checks it before
     * use.
     */
    private HomeButtonAdapter buttonAdapter;

    public HomeButtonsView(LocationsActivity activity) {
        super(activity);
        this.activity = activity;

        // Inflated without a parent; it becomes this FrameLayout's child only through addView at
        // the end of the constructor.
        View view = LayoutInflater.from(activity).inflate(R.layout.home_buttons, null);

        if (activity != null) {
            activity.ordersChanged = false;
            activity.setupAppPage(view);
        }

        ListView listView = view.findViewById(R.id.listViewButtons);

        if (listView != null) {

            // Falls back to 80 when there is no activity or no store settings.
            int itemHeight = activity != null && activity.storeSettings != null ? activity.storeSettings.buttonHeight : 80;

            // A configured height of zero or less also falls back, e.g. buttonHeight 0 becomes 80.
            if (itemHeight < 1)
                itemHeight = 80;

            buttonAdapter = new HomeButtonAdapter(activity, listView, itemHeight, true, HomeButtonsView.this);

            listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // Maps the tapped row to its HomeButton kind and reuses onResponse, so list taps go
            // through the same switch as every other home action.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (activity != null) {
                        HomeButtonAdapter.HomeButton button = buttonAdapter.getItem(position);
                        onResponse(button);
                    }
                }
            });

            // The view's height is only known after layout, so the list height is pushed to the
            // adapter just before the first draw, once.
            runAfterPreDraw(listView, new Runnable() {
                @Override
                public void run() {
                    updateListHeight();
                }
            });
        }

        myOrdersButton = view.findViewById(R.id.buttonMyOrders);
        if (myOrdersButton != null) {
            if (activity != null && activity.storeSettings != null) {
                String buttonTitle = activity.storeSettings.myOrdersButtonTitle;
                // A blank configured title falls back to the my_orders string resource.
                if (AppUtils.isBlank(buttonTitle)) {
                    buttonTitle = activity.getResources().getString(R.string.my_orders);
                }

                // Passes HomeButtonMyOrders, the same kind that onResponse maps to
                // showMyOrdersList.
                AppUtils.setupButtonWithAction(activity, myOrdersButton, buttonTitle, 48,
                activity.storeSettings.buttonBackgroundColorInt,
                activity.storeSettings.buttonDownColorInt,
                activity.storeSettings.buttonTextColorInt,
                HomeButtonsView.this, HomeButtonAdapter.HomeButton.HomeButtonMyOrders);

                // This flag hides the button now and also decides whether onProfileLoaded may show
                // it again.
                if (!activity.storeSettings.myOrdersButtonImageVisible)
                {
                    myOrdersButton.setVisibility(View.GONE);
                }
            }
        }

        ImageView imageQR = view.findViewById(R.id.imageViewDeviceToDevice);
        if (imageQR != null) {
            imageQR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity != null) {
                        // Without a non-empty customer token, DeviceToDevice is stored in
                        // pendingPage and the sign-in page is shown instead; this matches the
                        // HomeButtonDeviceToDevice case in onResponse.
                        if (activity.customerToken != null && activity.customerToken.length()>0) {
                            activity.showDeviceToDevice(LocationsActivity.Navigation.NavigateForward);
                        }
                        else
                        {
                            activity.pendingPage = LocationsActivity.Page.DeviceToDevice;
                            activity.showSignInWith(false, LocationsActivity.Navigation.NavigateForward);
                        }
                    }
                }
            });

            imageQR.setImageResource(R.drawable.qr);

            // Visibility is only changed when settings exist; otherwise the layout's own
            // visibility stands.
            if (activity != null && activity.storeSettings != null) {
                imageQR.setVisibility((activity.storeSettings.deviceToDeviceButtonImageVisible) ? View.VISIBLE : View.GONE);
            }
        }

        ImageView imageThumb = view.findViewById(R.id.imageViewThumbButton);
        if (imageThumb != null) {
            imageThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity != null) {
                        activity.showButtons(LocationsActivity.Navigation.NavigateForward);
                    }
                }
            });

            imageThumb.setImageResource(R.drawable.thumb_button);

            if (activity != null && activity.storeSettings != null) {
                // The thumb image is hidden when the settings report no frosted images.
                if (!activity.storeSettings.hasFrostedImages()) {
                    imageThumb.setVisibility(View.GONE);
                }
            }
        }

        addView(view);
    }

    /**
     * The listener removes itself before running the action, so the action runs only on the first
     * pre-draw pass; returning true lets that draw go ahead.
     */
    private void runAfterPreDraw(final View view, final Runnable action) {
        final ViewTreeObserver.OnPreDrawListener listener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                action.run();
                return true;
            }
        };
        view.getViewTreeObserver().addOnPreDrawListener(listener);
    }

    /**
     * A null response is ignored. A successful response with open orders calls onProfileLoaded,
     * and one without open orders hides My Orders. A failed response still calls onProfileLoaded,
     * so My Orders stays available when the count cannot be read.
     */
    private void handleProfileResult(final OrdersStatusResponse orders) {
        if (orders == null)
            return;

        if (orders.success) {
            final boolean openOrders = orders.openOrders;
            // runOnUiThread runs the action at once when called from the UI thread, which is where
            // onResponse already posts this method.
            activity.runOnUiThread(new Runnable() { // run on UI thread
                @Override
                public void run() {
                    if (openOrders)
                    {
                        onProfileLoaded();
                    }
                    else
                    {
                        hideMyOrdersButton();
                    }
                }
            });
        } else {
            activity.runOnUiThread(new Runnable() { // run on UI thread
                @Override
                public void run() {
                    onProfileLoaded();
                }
            });
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside taps; both buttons only cancel it.
     */
    private void showErrorDialog(String title, String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Counterpart of setListEnabled: clears listEnabled on the activity, then asks the adapter to
     * redraw its rows.
     */
    public void refreshAdapter()
    {
        if (activity != null) {
            activity.listEnabled = false;
        }

        if (buttonAdapter != null)
        {
            buttonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResponse (HomeButtonAdapter.HomeButton item) {
        if (activity != null) {
            switch (item) {
                case HomeButtonOffers:
                    activity.showOffers(LocationsActivity.Navigation.NavigateForward);
                    break;

                case HomeButtonAbout:
                    activity.showAbout(LocationsActivity.Navigation.NavigateForward);
                    break;

                case HomeButtonLocations:
                    // Clears the guest flag before showing locations.
                    activity.isGuest = false;
                    activity.showLocations(LocationsActivity.Navigation.NavigateForward);
                    break;

                case HomeButtonWeb:
                    activity.showFacebook(LocationsActivity.Navigation.NavigateForward);
                    break;

                case HomeButtonOrderNow:
                    // With exactly one store, that store is preselected as orderNowStore; with
                    // none, several or a null list, saveRequested is set instead, and both paths
                    // then show locations.
                    if (activity.stores != null && activity.stores.size() == 1) {
                        activity.orderNowStore = activity.stores.get(0);
                    } else {
                        activity.saveRequested = true;
                    }
                    activity.showLocations(LocationsActivity.Navigation.NavigateForward);
                    break;

                case HomeButtonLogin:
                    // Clears any page left pending by a device-to-device sign-in, so this login
                    // goes nowhere afterward.
                    activity.pendingPage = null;
                    activity.showSignInWith(true, LocationsActivity.Navigation.NavigateForward);
                    break;

                case HomeButtonDeviceToDevice:
                    if (activity.customerToken != null && activity.customerToken.length()>0) {
                        activity.showDeviceToDevice(LocationsActivity.Navigation.NavigateForward);
                    } else {
                        activity.pendingPage = LocationsActivity.Page.DeviceToDevice;
                        activity.showSignInWith(false, LocationsActivity.Navigation.NavigateForward);
                    }
                    break;

                case HomeButtonSettings:
                    activity.showAccountSettings(LocationsActivity.Navigation.NavigateForward);
                    break;

                case HomeButtonImHere:
                    activity.showMyOrders(LocationsActivity.Navigation.NavigateForward);
                    break;

                case HomeButtonLogout:
                    // Clears the saved token, then refreshes so the list redraws and listEnabled
                    // is left false.
                    activity.saveToken((String)null);
                    refreshAdapter();
                    break;

                case HomeButtonMyOrders:
                    activity.showMyOrdersList(LocationsActivity.Navigation.NavigateForward);
                    break;
            }
        }
    }

    /**
     * Empty: success needs no action here.
     */
    @Override
    public void onSuccess () {

    }

    /**
     * Empty: cancel needs no action here.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onError(final Exception e) {
        // The text is built on the calling thread; only the dialog is posted to the UI thread.
        final String message = e.toString();
        System.out.println(e.toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String errorMessage = message == null? "Unknown error." : message;
                showErrorDialog("Error", errorMessage);
            }
        });
    }

    @Override
    public void onResponse(String operation, final Object result) {
        // Only the order-count operation is handled; results of any other operation are ignored.
        // The result is cast to OrdersStatusResponse.
        if (operation.equals("GetCustomerProfileOrderCount")) {
            final OrdersStatusResponse orders = (OrdersStatusResponse) result;
            activity.runOnUiThread(new Runnable() { // run on UI thread
                @Override
                public void run() {
                    handleProfileResult(orders);
                }
            });
        }
    }

    /**
     * Besides hiding the button, it clears ordersChanged and myOrdersAvailable so the adapter's
     * redraw sees no orders.
     */
    public void hideMyOrdersButton() {
        if (myOrdersButton != null) {
            myOrdersButton.setVisibility(View.GONE);
        }
        if (activity != null) {
            activity.ordersChanged = false;
            activity.myOrdersAvailable = false;
        }

        if (buttonAdapter != null) {
            buttonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores this view's current pixel height in the adapter's selection field, then redraws.
     */
    public void updateListHeight()
    {
        if (buttonAdapter != null) {
            buttonAdapter.selection = getHeight();
            buttonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Creates a new client for each call, with this view as listener so the reply arrives in
     * onResponse(String, Object). Exceptions thrown while starting the request are only printed.
     */
    public void fetchOrderCount() {
        PaymentGatewayClient client = new PaymentGatewayClient();
        client.setUrl(AppUtils.getPaymentsUrl());
        client.listener = this;

        String key = AppUtils.generateAppKey();

        try {
            Log.d("WebServer", "GetCustomerProfileOrderCount");
            client.getCustomerProfileOrderCountAsync(AppUtils.getAppName(activity), key, activity.customerToken);
        } catch(Exception e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Uses the same 80 fallback as the constructor, then rebuilds the adapter's items at the new
     * height.
     */
    public void updateItemHeight() {
        if (buttonAdapter != null) {
            int itemHeight = activity != null && activity.storeSettings != null ? activity.storeSettings.buttonHeight : 80;
            if (itemHeight < 1)
                itemHeight = 80;
            buttonAdapter.rebuildItems(itemHeight);
            buttonAdapter.notifyDataSetChanged();
        }
    }

    public void setListEnabled() {
        if (activity != null) {
            activity.listEnabled = true;
        }

        if (buttonAdapter != null) {
            buttonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets myOrdersAvailable; the My Orders button is shown only when settings allow it.
     */
    public void onProfileLoaded() {
        if (activity != null) {
            activity.myOrdersAvailable = true;

            if (myOrdersButton != null) {
                if (activity.storeSettings.myOrdersButtonImageVisible)
                    myOrdersButton.setVisibility(View.VISIBLE);
            }

            if (activity.storeSettings.imHereButtonImageVisible) {
                activity.ordersChanged = true; // show im here
                if (buttonAdapter != null) {
                    buttonAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}

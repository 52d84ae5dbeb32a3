/*
 * Shows one store's details and, step by step, decides whether the user may order there. setStore
 * renders the address, map, phone and website links and asks the ticket service whether the store
 * accepts tickets. onResponse moves each reply onto the UI thread. An accepts reply may start a
 * menu request, and only a good menu reply reveals the place-order button. The view shares state
 * with LocationsActivity: it reads currentStore and storeSettings and writes useDefaultTime,
 * hostedPayments and the menu, which later decide the order flow.
 */
package com.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.LinkPOS.Hokulia.R;

import app.menu.model.MenuResponse;
import app.menu.model.PosServiceClient;
import app.menu.model.StoreInfo;
import app.tickets.AcceptsTicketsResult;
import app.tickets.TicketEvents;
import app.tickets.TicketService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

/**
 * Registers itself as the listener for both the ticket service and the menu client, so replies to
 * both requests come back through onResponse and onError.
 */
public class LocationDetailView extends FrameLayout implements TicketEvents, app.menu.model.Callback, app.checkout.model.Callback {

    /**
     * Host activity, set once in the constructor; most steps check it for null before touching
     * activity state or strings.
     */
    private LocationsActivity activity;
    /**
     * Store passed to setStore; the menu request later reads its guid, identifier, password and
     * default menu id.
     */
    private StoreInfo store;
    private TextView storeText;
    /**
     * Status line for ordering availability. It is hidden when a store is set, shown for every
     * refusal or notice, and hidden again once a menu loads.
     */
    private TextView acceptsOrdersText;
    private Button placeOrderButton;

    /**
     * Any failed request, whether the accepts check or the menu load, ends with the "doesn't
     * accept orders" text, set on the UI thread because the error may come from a worker thread.
     */
    @Override
    public void onError(Exception ex) {
        System.out.println(ex.toString());
        activity.runOnUiThread(new java.lang.Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    acceptsOrdersText.setText(activity.getString(R.string.doesnt_accept_orders));
                    acceptsOrdersText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onSuccess() { }

    @Override
    public void onCancel() { }

    /**
     * Dispatches async replies by command name. Each case copies the cast result into a final
     * local so the Runnable can capture it, and it handles the result on the UI thread.
     */
    @Override
    public void onResponse(final String command, final Object response) {
        // Command names other than the two below are ignored.
        switch (command) {
            case "AcceptsTickets":
                final AcceptsTicketsResult acceptsResult = (AcceptsTicketsResult) response;
                activity.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                onAcceptsResponse(acceptsResult);
                            }
                        });
                break;
            case "GetMenu":
                final MenuResponse menuResult = (MenuResponse) response;
                activity.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                onMenuResponse(menuResult);
                            }
                        });
                break;
        }
    }

    /**
     * Turns the accepts-tickets reply into UI state. An error message on a successful reply counts
     * as a refusal, except for the closed-store case when future orders are allowed. A plain
     * acceptance goes straight to loading the menu. Every other outcome shows the refusal text.
     */
    private void onAcceptsResponse(AcceptsTicketsResult acceptsTicketsResults) {
        // Reset first, so a store checked earlier cannot leave future-order mode switched on for
        // this one.
        activity.useDefaultTime = false;

        // A null reply changes nothing, so the status line and button stay as setStore left them,
        // which is invisible.
        if (acceptsTicketsResults != null) {

            if (acceptsTicketsResults.success) {
                // success with a non-empty errorMessage is treated as a conditional answer, not an
                // acceptance.
                if (acceptsTicketsResults.errorMessage != null && acceptsTicketsResults.errorMessage.length() > 0) {

                    // If the store is closed but future orders are allowed,
                    // enable ordering for a later time and load the menu
                    if (activity != null && activity.currentStore != null &&
                        activity.currentStore.allowFutureOrders &&
                            (acceptsTicketsResults.errorMessage.contains("Store is not open") || acceptsTicketsResults.errorMessage.contains("Store is closed"))) {
                        // Makes placeOrder send the user to the order-time page first, because the
                        // store cannot take an immediate order.
                        activity.useDefaultTime = true;
                        acceptsOrdersText.setText(acceptsTicketsResults.errorMessage);
                        acceptsOrdersText.setVisibility(View.VISIBLE);

                        if (activity != null) {
                            activity.hostedPayments = acceptsTicketsResults.hostedPayments;
                        }

                        // A new client is built for each request, with this view as its event
                        // listener, so the GetMenu reply lands in onResponse.
                        PosServiceClient posServiceClient = new PosServiceClient();
                        String url = AppUtils.getServiceUrl();
                        posServiceClient.setUrl(url);
                        posServiceClient.events = this;

                        AppUtils.generateAppKey();

                        try {
                            Log.d("WebServer", "GetMenu");
                            posServiceClient.getMenuAsync(
                                    store.storeGuid,
                                    store.storeIdentifier,
                                    store.storePassword,
                                    store.defaultMenuId,
                                    null);
                            // Returning skips the final visibility step below. The closed-store
                            // message stays visible until the menu reply updates it.
                            return;
                        } catch (Exception ex) {
                            System.out.println(ex.toString());
                            if (activity == null) {
                                return;
                            }
                            acceptsOrdersText.setText(activity.getString(R.string.doesnt_accept_orders));
                        }
                    }
                    else
                    {
                        System.out.println(String.format("AcceptsTickets: success:%s errorMessage:%s", acceptsTicketsResults.success ? "true" : "false", acceptsTicketsResults.errorMessage));
                        if (activity == null) {
                            return;
                        }
                        // Appends the server message to the refusal text, for example
                        // "<doesnt_accept_orders text> Store is closed" when future orders are not
                        // allowed.
                        acceptsOrdersText.setText(String.format("%s %s", activity.getString(R.string.doesnt_accept_orders), acceptsTicketsResults.errorMessage));
                    }
                }
                else if (acceptsTicketsResults.acceptsTickets) {

                    if (activity != null) {
                        activity.hostedPayments = acceptsTicketsResults.hostedPayments;
                    }

                    PosServiceClient posServiceClient = new PosServiceClient();
                    String url = AppUtils.getServiceUrl();
                    posServiceClient.setUrl(url);
                    posServiceClient.events = this;

                    try {
                        Log.d("WebServer", "GetMenu");
                        posServiceClient.getMenuAsync(
                                store.storeGuid,
                                store.storeIdentifier,
                                store.storePassword,
                                store.defaultMenuId,
                                null);
                        // The status line stays invisible here; onMenuResponse decides what to
                        // show next.
                        return;
                    } catch (Exception ex) {
                        System.out.println(ex.toString());
                        if (activity == null) {
                            return;
                        }
                        acceptsOrdersText.setText(activity.getString(R.string.doesnt_accept_orders));
                    }
                }
                else {
                    if (activity == null) {
                        return;
                    }
                    acceptsOrdersText.setText(activity.getString(R.string.doesnt_accept_orders));
                }
            }
            else {
                if (activity == null) {
                    return;
                }
                acceptsOrdersText.setText(activity.getString(R.string.doesnt_accept_orders));
            }

            // Reached only by refusal paths and by a failed menu request, so the refusal text set
            // above becomes visible.
            acceptsOrdersText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Final step of the availability check. Only a successful reply with no error message stores
     * the menu and reveals the place-order button. Any other non-null reply shows the refusal
     * text, and a null reply changes nothing.
     */
    private void onMenuResponse(MenuResponse menuResponse) {
        if (menuResponse != null) {
            if (menuResponse.success) {
                if (menuResponse.errorMessage != null && menuResponse.errorMessage.length() > 0) {
                    System.out.println(String.format("GetMenu: success:%s errorMessage:%s", menuResponse.success?"true":"false", menuResponse.errorMessage));
                    if (activity == null) {
                        return;
                    }
                    acceptsOrdersText.setText(activity.getString(R.string.doesnt_accept_orders));
                }
                else {
                    // Gives the menu to the activity before showing the button, so pressing it
                    // always finds a menu loaded.
                    if (activity != null) {
                        activity.setMenu(menuResponse.menu);
                        acceptsOrdersText.setText(activity.getString(R.string.accepts_orders));
                        acceptsOrdersText.setVisibility(View.GONE);

                        placeOrderButton.setVisibility(View.VISIBLE);
                    }

                    // Returning skips the setVisibility(VISIBLE) below, which would undo the GONE
                    // just set.
                    return;
                }
            }
            else {
                if (activity == null) {
                    return;
                }
                acceptsOrdersText.setText(activity.getString(R.string.doesnt_accept_orders));
            }

            acceptsOrdersText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses the order flow from the flag that onAcceptsResponse set. In future-order mode it
     * records Order as the page to reach after a time is picked; otherwise it opens the order page
     * directly.
     */
    private void placeOrder() {
        if (activity != null) {
            if (activity.useDefaultTime) {
                activity.pendingPage = LocationsActivity.Page.Order;
                activity.showOrderTime(LocationsActivity.Navigation.NavigateForward);
            }
            else {
                activity.showOrder(LocationsActivity.Navigation.NavigateForward);
            }
        }
    }

    /**
     * Asks for confirmation before ordering. The dialog cannot be dismissed by back or an outside
     * tap, so the user must pick OK, which calls placeOrder, or Cancel, which does nothing more.
     */
    private void showConfirmDialog(String title, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);

        builder
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        placeOrder();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Builds the store card as HTML for Html.fromHtml: name, an address block linked to a geo: map
     * query, a tel: link and a website link. Each null field becomes an empty string first, so
     * String.format never prints "null".
     */
    private String buildStoreHtml(StoreInfo store) {
        String storeName = store.storeName;
        if (storeName == null) {
            storeName = "";
        }

        String address1 = store.address1;
        if (address1 == null) {
            address1 = "";
        }

        String address2 = store.address2;
        if (address2 == null) {
            address2 = "";
        }

        String city = store.city;
        if (city == null) {
            city = "";
        }

        String state = store.state;
        if (state == null) {
            state = "";
        }

        String zipCode = store.zipCode;
        if (zipCode == null) {
            zipCode = "";
        }

        // The activity's formatPhone is used only when an activity exists; otherwise the raw
        // number is shown.
        String phone = "";
        if (activity != null) {
            phone = activity.formatPhone(store.phoneNumber);
            if (phone == null) {
                phone = "";
            }
        }
        else {
            phone = store.phoneNumber;
            if (phone == null) {
                phone = "";
            }
        }

        String website = store.webSiteAddress;
        if (website == null) {
            website = "";
        }

        String address = "";
        String geoQuery = "";
        // A second address line counts only when it is longer than one character, so a
        // one-character value is left out of both the display and the map query.
        if (address2.length() > 1) {
            address = String.format("%s<br>%s", address1, address2);
            // Each part is URL-encoded and parts are joined with %0A, a newline, or with +. For
            // example "12 Main St", "Springfield", "IL", "62701" gives
            // "12+Main+St%0ASpringfield+IL+62701". The doubled %% is needed so String.format
            // outputs a literal %.
            geoQuery = String.format("%s%%0A%s%%0A%s+%s+%s", encodeQueryPart(address1), encodeQueryPart(address2),
                    encodeQueryPart(city), encodeQueryPart(state), encodeQueryPart(zipCode));
        }
        else {
            address = address1;
            geoQuery = String.format("%s%%0A%s+%s+%s", encodeQueryPart(address1), encodeQueryPart(city),
                    encodeQueryPart(state), encodeQueryPart(zipCode));
        }

        // Lines are separated by <br>; the visible address text is the same data as the geo query
        // but laid out for reading.
        String format = "%s<br><a href=\"geo:0,0?q=%s\">%s<br>%s %s %s</a><br><br><a href=\"tel:%s\">%s</a><br><a href=\"%s\">%s</a>";
        // The tel: target keeps the shown phone minus spaces, parentheses, plus signs and dashes,
        // so "(555) 123-4567" dials "5551234567" while the link text keeps the formatting.
        String result = String.format(format, storeName, geoQuery.replace(' ','+'), address, city, state, zipCode,
                phone.replace(" ", "").replace("(","").replace(")","").replace("+","").replace("-",""), phone,
                website, website);

        return result;
    }

    /**
     * Encodes one query part as form-encoded UTF-8. UTF-8 is always supported by the platform, so
     * the fallback to the raw value is not expected to run.
     */
    private static String encodeQueryPart(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            return value;
        }
    }

    /**
     * Entry point for showing a store. It hides the status and button so that nothing from an
     * earlier store shows while the new check runs, renders the card, and then starts the
     * accepts-tickets request. The remaining steps follow through onResponse.
     */
    public void setStore(StoreInfo data) {
        if (acceptsOrdersText != null) {
            acceptsOrdersText.setVisibility(View.INVISIBLE);
        }
        if (placeOrderButton != null) {
            placeOrderButton.setVisibility(View.INVISIBLE);
        }

        store = data;
        // With a null store only the hiding above takes effect, and no request is sent.
        if (storeText != null && store != null) {
            String html = buildStoreHtml(store);
            storeText.setText(Html.fromHtml(html));
            // LinkMovementMethod is needed for the geo:, tel: and web links in the HTML to respond
            // to taps.
            storeText.setMovementMethod(LinkMovementMethod.getInstance());

            // The ticket service is set up with this view as its listener, so its reply comes back
            // as the "AcceptsTickets" command.
            TicketService ticketService = new TicketService();
            String url = AppUtils.getTicketsUrl();
            ticketService.setServiceUrl(url);
            ticketService.listener = this;

            String appKey = AppUtils.generateAppKey();

            try {
                Log.d("WebServer", "AcceptsTickets");
                ticketService.acceptsTicketsAsync(
                        store.storeGuid,
                        store.storeIdentifier,
                        store.storePassword,
                        AppUtils.getAppName(activity),
                        appKey,
                        AppUtils.formatIsoDate(new Date()),
                        activity.appVersion,
                        null);
            } catch (Exception ex) {
                // A request that fails to start is only logged, so the status line and button stay
                // hidden.
                System.out.println(ex.toString());
            }
        }
    }

    /**
     * Inflates the detail layout, applies the shared page setup, wires the back and place-order
     * buttons, and colors the text from the store settings. The inflated layout is then added as
     * this frame's only child.
     */
    public LocationDetailView(LocationsActivity c) {
        super(c);
        activity = c;

        LayoutInflater inflater = LayoutInflater.from(c);
        // Inflated with no parent, so layout params from the XML root are not applied; the view is
        // attached by addView at the end.
        View view = inflater.inflate(R.layout.location_detail, null);

        if (activity != null) {
            activity.setupAppPage(view);
        }

        Button buttonBack = (Button)view.findViewById(R.id.buttonLocationBack);
        if (buttonBack != null) {
            buttonBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null) {
                        // Back leaves the detail page for the activity's home page.
                        activity.showHome();
                    }
                }
            });
        }

        storeText = (TextView)view.findViewById(R.id.textViewStore);
        if (storeText != null && store != null) {
            storeText.setText(store.toString());
        }

        acceptsOrdersText = (TextView)view.findViewById(R.id.textViewAcceptsOrders);

        placeOrderButton = (Button)view.findViewById(R.id.locationPlaceOrderButton);
        if (placeOrderButton != null) {
            placeOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null) {

                        // Stays 0 when there is no current store, which never triggers the
                        // confirmation.
                        double storeTotal = 0;
                        if (activity.currentStore != null) {
                            storeTotal = activity.getStoreTotal(activity.currentStore);
                        }

                        // Confirms only when the store total is over 32000 and is not the
                        // activity's defaultDistance value. The text divides by 1600 to get miles,
                        // so 32000 is a 20-mile threshold, and a total of 40000 reads "40000 /
                        // 1600 = 25.0 miles away".
                        if (storeTotal > 32000.0 && storeTotal != LocationsActivity.defaultDistance) {
                            String storeName = activity.currentStore.storeName;
                            if (storeName == null) {
                                storeName = "This location";
                            }
                            showConfirmDialog("Please Confirm", String.format("%s is %.1f miles away from your current location. Are you sure you want to place this order?", storeName, storeTotal / 1600));
                        }
                        else {
                            placeOrder();
                        }
                    }
                }
            });

            // Button colors for normal, pressed and text states come from the store settings when
            // they are present.
            if (activity != null && activity.storeSettings != null) {

                AppUtils.setButtonPressColors(activity, placeOrderButton,
                        activity.storeSettings.buttonBackgroundColorInt,
                        activity.storeSettings.buttonDownColorInt,
                        activity.storeSettings.buttonTextColorInt);
            }
        }

        if (activity != null && activity.storeSettings != null) {
            TextView locationTitleText = (TextView) view.findViewById(R.id.textViewStore);
            if (locationTitleText != null) {
                // Link color matches the body text, so the map, phone and website links blend with
                // the store card.
                locationTitleText.setTextColor(c.storeSettings.textColorInt);
                locationTitleText.setLinkTextColor(activity.storeSettings.textColorInt);
            }

            TextView acceptOrdersText = (TextView) view.findViewById(R.id.textViewAcceptsOrders);
            if (acceptOrdersText != null) {
                acceptOrdersText.setTextColor(activity.storeSettings.textColorInt);
            }
        }

        addView(view);
    }

}

/*
 * Builds the order confirmation page: it inflates the confirm_order layout, shows the order
 * summary from the activity's receipt text, and wires buttons that go back to the order, cancel
 * it, or move on toward payment. The checkout button picks the next page from store hours,
 * future-order settings, guest status, the customer token and any cached payment profiles. When
 * profiles must be loaded, it shows a progress dialog and starts an asynchronous gateway fetch
 * with this view as listener. onResponse and onError then move to the UI thread, where
 * onProfilesFetched stores the cards and opens payment selection, or an alert is shown.
 */
package com.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.LinkPOS.Hokulia.R;

import app.checkout.model.Callback;
import app.checkout.model.PaymentGatewayClient;
import app.checkout.model.PaymentProfilesResponse;

import java.util.ArrayList;
import java.util.List;

public class ConfirmOrderView extends FrameLayout implements Callback {

    /**
     * Host activity holding the cart, store, customer and navigation state; the buttons and
     * gateway callbacks read and write its fields.
     */
    private LocationsActivity activity;

    private TextView orderTitleView;

    /**
     * Set by fetchPaymentProfiles, then dismissed and nulled by whichever of the launch failure,
     * onError or onProfilesFetched ends the fetch; null means no fetch dialog is showing.
     */
    private ProgressDialog progressDialog;

    public ConfirmOrderView(LocationsActivity activity) {
        super(activity);

        this.activity = activity;

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without a parent so it can go through setupAppPage first; it is attached to
        // this frame by addView at the end of the constructor.
        View view = inflater.inflate(R.layout.confirm_order, null);

        if (this.activity != null) {
            this.activity.setupAppPage(view);
        }

        final ConfirmOrderView cell = this;

        Button button = (Button) view.findViewById(R.id.buttonConfirmBack);
        if (button != null) {
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cell.activity != null) {
                        cell.activity.showOrder(LocationsActivity.Navigation.NavigateBackward);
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

        button = (Button) view.findViewById(R.id.buttonCancelOrder);
        if (button != null) {
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cell.activity != null) {
                        // Cancelling leaves guest mode and returns home, then empties the shared
                        // cart so the next order starts empty.
                        cell.activity.isGuest = false;

                        cell.activity.showHome();

                        cell.activity.cartItems.clear();
                    }
                }
            });

            if (activity != null) {
                AppAssetsConfig settings = activity.storeSettings;

                if (settings != null) {
                    AppUtils.setButtonPressColors(activity, button, settings.buttonBackgroundColorInt, settings.buttonDownColorInt, settings.buttonTextColorInt);
                }
            }
        }

        button = (Button) view.findViewById(R.id.buttonCheckout);
        if (button != null) {
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cell.activity != null) {
                        // A store closed now sets useDefaultTime and falls through to the
                        // order-time page below. An open store goes straight to payment when
                        // it takes no future orders or a default time is already set.
                        if (!cell.activity.isStoreOpen(cell.activity.selectedMenuName)) {
                            cell.activity.useDefaultTime = true;
                        } else if (!cell.activity.currentStore.allowFutureOrders || cell.activity.useDefaultTime) {
                            // Guests skip sign-in and saved cards and go directly to the order
                            // payment page.
                            if (cell.activity.isGuest) {
                                cell.activity.showOrderPayment(LocationsActivity.Navigation.NavigateForward);

                                return;
                            }

                            // A signed-in customer with at least one cached profile goes straight
                            // to payment selection; with none cached, the profiles are fetched
                            // first and the page opens from onProfilesFetched.
                            if (!AppUtils.isBlank(cell.activity.customerToken)) {
                                if (cell.activity.profiles != null && cell.activity.profiles.size() >= 1) {
                                    cell.activity.showPaymentSelection(LocationsActivity.Navigation.NavigateForward);

                                    return;
                                }

                                cell.fetchPaymentProfiles();

                                return;
                            }

                            // Without a token the customer must sign in first; pendingPage records
                            // that payment selection should follow.
                            cell.activity.pendingPage = LocationsActivity.Page.PaymentSelection;
                            cell.activity.showSignInWith(true, LocationsActivity.Navigation.NavigateForward);

                            return;
                        }

                        // Reached when the store is closed, or when it is open with future orders
                        // allowed and no default time chosen; the order-time page opens with
                        // payment selection queued as the next page.
                        cell.activity.pendingPage = LocationsActivity.Page.PaymentSelection;
                        cell.activity.showOrderTime(LocationsActivity.Navigation.NavigateForward);
                    }
                }
            });

            if (activity != null) {
                AppAssetsConfig settings = activity.storeSettings;

                if (settings != null) {
                    AppUtils.setButtonPressColors(activity, button, settings.buttonBackgroundColorInt, settings.buttonDownColorInt, settings.buttonTextColorInt);
                }
            }
        }

        this.orderTitleView = (TextView) view.findViewById(R.id.textViewOrder);

        if (activity != null && activity.storeSettings != null) {
            TextView l = (TextView) view.findViewById(R.id.textViewConfirmOrder);
            if (l != null) {
                l.setTextColor(activity.storeSettings.textColorInt);
            }
        }

        // Must run after orderTitleView is looked up, or refreshTitle finds it null and leaves the
        // title empty.
        this.refreshTitle();

        this.addView(view);
    }

    /**
     * Runs on the UI thread via onResponse. A successful response with no error message replaces
     * the saved profiles: each gateway card is copied into a CardInfo named after the contact,
     * given its display text, saved for the current store and cached on the activity. A null
     * profile list saves an empty list and sets profiles to null. A failed response, or one with
     * an error message, only logs. In every case the dialog is closed and payment selection opens.
     */
    private void onProfilesFetched(PaymentProfilesResponse response) {
        if (response != null) {
            if (response.success) {
                if (response.errorMessage != null && response.errorMessage.length() > 0) {
                    System.out.println(String.format("CustomerPaymentProfilesFetch: success:%s errorMessage:%s", (response.success ? "true" : "false"), response.errorMessage));
                } else if (activity != null) {
                    if (response.paymentProfiles != null) {
                        List<CardInfo> cardList = new ArrayList<CardInfo>();

                        for (app.checkout.model.CardInfo c : response.paymentProfiles) {
                            CardInfo c2 = new CardInfo();
                            c2.id = c.profileIdentifier;
                            c2.expiration = c.cardExpDate;
                            c2.lastFour = c.cardLastFour;
                            c2.brand = c.cardType;

                            c2.nameOnCard = (activity.contact != null ? activity.contact.fullName() : null);

                            c2.updateDisplayText();
                            cardList.add(c2);
                        }

                        activity.replaceProfilesAndSave(cardList, activity.currentStore);
                        activity.profiles = cardList;
                    } else {
                        ArrayList<CardInfo> cardList = new ArrayList<CardInfo>();

                        activity.replaceProfilesAndSave(cardList, activity.currentStore);
                        activity.profiles = null;
                    }
                }
            }
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (activity != null) {
            activity.showPaymentSelection(LocationsActivity.Navigation.NavigateForward);
        }
    }

    /**
     * Non-cancelable alert whose OK and Cancel buttons both just dismiss it.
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
     * Reads activity and its currentStore directly, so both must be set when checkout calls this.
     * The gateway answers later through onResponse or onError. Only an exception thrown while
     * starting the call is caught here; it is logged and the dialog is closed, and no page is
     * opened.
     */
    private void fetchPaymentProfiles() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(activity.getString(R.string.please_wait));
        progressDialog.setMessage("Fetching profiles...");
        progressDialog.show();

        PaymentGatewayClient client = new PaymentGatewayClient();
        client.setUrl(AppUtils.getPaymentsUrl());
        client.listener = this;

        try {
            Log.d("WebServer", "CustomerPaymentProfilesFetch");
            client.fetchCustomerPaymentProfilesAsync(AppUtils.getAppName(activity), activity.currentStore.storeGuid, activity.currentStore.storeIdentifier, activity.currentStore.storePassword, activity.customerToken);
        } catch (Exception e) {
            System.out.println(e.toString());

            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * Public so the host can refresh the summary after the cart changes; does nothing until both
     * the title view and the activity are present.
     */
    public void refreshTitle() {
        if (this.orderTitleView != null && activity != null) {
            String title = activity.buildReceiptText();
            this.orderTitleView.setText(title);
        }
    }

    @Override
    public void onError(Exception ex) {
        System.out.println(ex.toString());

        activity.runOnUiThread(new java.lang.Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                if (activity != null) {
                    if (activity != null) {
                        showAlert("Error", activity.getString(R.string.doesnt_accept_orders));
                    }
                }
            }
        });
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onResponse(String action, Object result) {
        switch (action) {
            case "CustomerPaymentProfilesFetch": {
                final PaymentProfilesResponse response = (PaymentProfilesResponse) result;

                activity.runOnUiThread(new java.lang.Runnable() {
                    @Override
                    public void run() {
                        onProfilesFetched(response);
                    }
                });
            }

            break;
            default:
                break;
        }
    }
}

/*
 * Shows the offers page: a list whose top rows hold an optional link row and the customer's
 * loyalty cash, followed by coupons fetched for the signed-in customer. The constructor builds the
 * buttons and placeholder rows, then starts a chain of asynchronous requests whose replies come
 * through onResponse or onError and are handled on the UI thread. The chain looks up the customer
 * profile. If the customer has no loyalty id it joins loyalty, first fetching the store list when
 * no store is selected. It then loads coupons. One progress dialog is opened at the start and
 * shared by every step, and the handlers dismiss it when they end the chain; without a customer
 * token no request is made and the placeholder rows stay.
 */
package com.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.LinkPOS.Hokulia.R;

import app.checkout.model.Customer;
import app.checkout.model.CustomerResponse2;
import app.checkout.model.PaymentGatewayClient;
import app.checkout.model.Callback;
import app.api.request.CustomerProfile;
import app.api.request.LoyaltyResponse;
import app.api.request.LoyaltyService;
import app.api.request.ApiCallback;
import app.menu.model.AppStoreResponse;
import app.menu.model.PosServiceClient;
import app.menu.model.Coupon;
import app.menu.model.CouponsResponse;
import app.menu.model.StoreInfo;

import java.util.ArrayList;
import java.util.Date;

/**
 * Implements the callback interfaces of the clients it uses, so replies to the profile, store,
 * loyalty and coupon requests all arrive in onResponse or onError.
 */
public class LoyaltyOffersView extends FrameLayout implements Callback, app.menu.model.Callback, ApiCallback
{
    /**
     * Host activity; this view reads and writes its shared state, such as store settings, stores,
     * selected coupon, customer token, contact and current customer.
     */
    private LocationsActivity activity;
    private MenuAdapter couponsAdapter;
    // index of the loyalty cash row in the list
    private int couponRowCount;
    /**
     * Single progress dialog for the whole request chain; null when none is showing, which lets
     * loadCustomerProfile reuse an open one instead of stacking a second.
     */
    private ProgressDialog progressDialog;
    /**
     * Customer from the last successful profile lookup. A non-null value is what lets the handlers
     * go on to load coupons, and it is kept across refreshes, so a failed lookup after an earlier
     * success still reloads coupons for that customer.
     */
    private Customer loyaltyData;
    /**
     * Whichever login button is in use, the bitmap one or the styled one assigned further down;
     * handlers hide it through this field once the customer or coupons load.
     */
    private Button loginButton;

    public LoyaltyOffersView(LocationsActivity _activity)
    {
        super(_activity);

        activity = _activity;
        final View view = LayoutInflater.from(_activity).inflate(R.layout.offers, null);

        if (activity != null) activity.setupAppPage(view);

        // Back returns to home; the button takes the store's configured background, pressed and
        // text colors.
        final Button buttonBackHome = view.findViewById(R.id.buttonOrderBack);
        if (buttonBackHome != null)
        {
            buttonBackHome.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (activity != null) activity.showHome();
                }
            });

            if (activity != null && activity.storeSettings != null)
            {
                AppUtils.setButtonPressColors(activity, buttonBackHome, activity.storeSettings.buttonBackgroundColorInt, activity.storeSettings.buttonDownColorInt, activity.storeSettings.buttonTextColorInt);
            }
        }

        // The bitmap order-now button and the styled buttonOrderNow2 are alternatives: a
        // configured bitmap keeps this one and hides the other, otherwise the reverse. With no
        // store settings both keep their layout visibility.
        final Button buttonOrderNow = view.findViewById(R.id.buttonOrderNow);
        if (buttonOrderNow != null)
        {
            buttonOrderNow.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (activity != null) activity.showLocations(LocationsActivity.Navigation.NavigateForward);
                }
            });

            if (activity != null && activity.storeSettings != null)
            {
                if (activity.storeSettings.orderNowButtonBitmap != null)
                {
                    // Button height is configured in dp and converted to pixels before the
                    // pressable background is built.
                    int h = (int)AppUtils.dpToPx((float) activity.storeSettings.buttonHeight);
                    AppUtils.setPressableBackground(activity, buttonOrderNow, h, activity.storeSettings.orderNowButtonBitmap, activity.storeSettings.orderNowButtonDownBitmap);
                }
                else
                {
                    buttonOrderNow.setVisibility(GONE);
                }
            }
        }

        final Button buttonOrderNow2 = view.findViewById(R.id.buttonOrderNow2);
        if (buttonOrderNow2 != null)
        {
            buttonOrderNow2.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (activity != null) activity.showLocations(LocationsActivity.Navigation.NavigateForward);
                }
            });

            if (activity != null && activity.storeSettings != null)
            {
                if (activity.storeSettings.orderNowButtonBitmap == null)
                {
                    String title = activity.getResources().getString(R.string.order_now);
                    int h = (int)AppUtils.dpToPx((float) activity.storeSettings.buttonHeight);
                    AppUtils.setupButton(activity, buttonOrderNow2, title, h, activity.storeSettings.buttonBackgroundColorInt, activity.storeSettings.buttonDownColorInt, activity.storeSettings.buttonTextColorInt);
                }
                else
                {
                    buttonOrderNow2.setVisibility(GONE);
                }
            }
        }

        // Same choice for login: the bitmap button is used only when a login bitmap is configured,
        // otherwise the styled buttonLogin2.
        boolean showLoginInItem = false;
        if (activity != null && activity.storeSettings != null && activity.storeSettings.loginButtonBitmap != null)
        {
            showLoginInItem = true;
        }

        loginButton = view.findViewById(R.id.buttonLogin);
        if (loginButton != null)
        {
            if (showLoginInItem)
            {
                loginButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if (activity != null)
                        {
                            activity.pendingPage = LocationsActivity.Page.Offers;
                            activity.showSignInWith(false, LocationsActivity.Navigation.NavigateForward);
                        }
                    }
                });

                if (activity != null && activity.storeSettings != null)
                {
                    if (activity.storeSettings.loginButtonBitmap != null)
                    {
                        int h = (int)AppUtils.dpToPx((float) activity.storeSettings.buttonHeight);
                        AppUtils.setPressableBackground(activity, loginButton, h, activity.storeSettings.loginButtonBitmap, activity.storeSettings.loginButtonDownBitmap);
                    }
                    else
                    {
                        loginButton.setVisibility(GONE);
                    }
                }
            }
            else
            {
                loginButton.setVisibility(GONE);
            }
        }

        // Reassigns the field to the styled button, so later calls that hide loginButton act on
        // the button actually shown.
        if (!showLoginInItem)
        {
            loginButton = view.findViewById(R.id.buttonLogin2);
            if (loginButton != null)
            {
                loginButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if (activity != null)
                        {
                            activity.pendingPage = LocationsActivity.Page.Offers;
                            activity.showSignInWith(false, LocationsActivity.Navigation.NavigateForward);
                        }
                    }
                });

                if (activity != null && activity.storeSettings != null)
                {
                    String title = activity.getResources().getString(R.string.login);
                    int h = (int)AppUtils.dpToPx((float) activity.storeSettings.buttonHeight);
                    AppUtils.setupButton(activity, loginButton, title, h, activity.storeSettings.buttonBackgroundColorInt, activity.storeSettings.buttonDownColorInt, activity.storeSettings.buttonTextColorInt);
                }
            }
        }
        else
        {
            final Button buttonLogin2 = view.findViewById(R.id.buttonLogin2);
            if (buttonLogin2 != null) buttonLogin2.setVisibility(GONE);
        }


        // handleMessage runs on the main looper, so a message sent from any thread refreshes the
        // adapter on the thread where list changes must be made.
        final Handler redrawHandler = new Handler(Looper.getMainLooper())
        {
            @Override
            public void handleMessage(Message msg) {
                couponsAdapter.notifyDataSetChanged();
                super.handleMessage(msg);
            }
        };

        final ListView lv = view.findViewById(R.id.listViewCouponsAndOffers);
        if (lv != null)
        {
            couponsAdapter = new MenuAdapter(_activity);
            couponsAdapter.handler = redrawHandler;

            lv.setAdapter(couponsAdapter);
            lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent)
                {
                }
            });
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    if (activity == null) return;

                    Coupon coupon = couponsAdapter.getItem(position);

                    // Rows with couponId 0 (headers and message rows) and -1 (the link row) are
                    // not coupons, so taps on them do nothing.
                    if (coupon.couponId != 0 && coupon.couponId != -1)
                    {
                        Date now = new Date();

                        // Only a coupon valid at this moment starts an order; taps on expired or
                        // not yet active coupons are ignored.
                        if (AppUtils.isAvailableAt(coupon, now))
                        {
                            activity.selectedCoupon = coupon;
                            // Clears any store left from an earlier selection before choosing the
                            // new one.
                            activity.orderNowStore = null;
                            activity.orderNowStoreId = 0;

                            // A coupon tied to exactly one store preselects it: the matching
                            // StoreInfo when the store list is loaded, otherwise just its id. With
                            // several or no store ids the user picks a location, and if a loaded
                            // list has no match neither field is set.
                            if (coupon.storeIds != null && coupon.storeIds.size()==1)
                            {
                                int storeId = coupon.storeIds.get(0).intValue();
                                if (activity.stores != null)
                                {
                                    for (StoreInfo info : activity.stores)
                                    {
                                        if (info.storeIdentifier==storeId)
                                        {
                                            activity.orderNowStore = info;
                                            activity.orderNowStoreId = 0;
                                            break;
                                        }
                                    }
                                }
                                else
                                {
                                    activity.orderNowStoreId = storeId;
                                }
                            }
                            // Customers with a token go straight to locations; others are sent to
                            // sign in first.
                            activity.isGuest = false;

                            if (activity.customerToken != null && activity.customerToken.length() > 0)
                            {
                                activity.showLocations(LocationsActivity.Navigation.NavigateForward);
                            }
                            else
                            {
                                activity.showSignInWith(false, LocationsActivity.Navigation.NavigateForward);
                            }
                        }
                    }
                }
            });

            if (activity != null && activity.storeSettings != null)
            {
                // Rows are built in order: optional link row, Loyalty header, cash row, Coupons
                // and Offers header, coupons placeholder. couponRowCount counts the rows above the
                // cash row, giving 2 with a web URL and 1 without.
                couponRowCount = 0;

                if (!AppUtils.isBlank(activity.storeSettings.webUrl))
                {
                    // The link row is marked with couponId -1 so taps skip it.
                    Coupon coupon = new Coupon();
                    coupon.name = activity.storeSettings.offersUrl;
                    coupon.couponId = -1;
                    couponsAdapter.addItem(coupon);

                    couponRowCount++;
                }

                Coupon coupon = new Coupon();
                coupon.name = "Loyalty";
                coupon.couponId = 0;
                couponsAdapter.addHeader(coupon);

                couponRowCount++;

                coupon = new Coupon();
                coupon.name = "Login to view your Loyalty Cash";
                coupon.couponId = 0;
                couponsAdapter.addItem(coupon);

                coupon = new Coupon();
                coupon.name = "Coupons and Offers";
                coupon.couponId = 0;
                couponsAdapter.addHeader(coupon);

                coupon = new Coupon();
                coupon.name = "Login to view available coupons";
                coupon.couponId = 0;
                couponsAdapter.addItem(coupon);

                // Login stays visible until a profile or coupon reply hides it.
                if (loginButton != null) loginButton.setVisibility(VISIBLE);
            }
        }

        // Starts the request chain; it does nothing without a customer token.
        loadCustomerProfile();

        addView(view);
    }

    /**
     * Handles the loyalty join reply. It counts as success only when the result is non-null, its
     * success flag is set and its error message is empty; a failure is only logged when it carries
     * an error message, and shows no alert. On success the returned ids are copied to the current
     * customer and contact and the cash row is updated; the chain then moves on to coupons.
     */
    private void handleJoinLoyaltyResult(final LoyaltyResponse result)
    {
        boolean success = true;
        if (result == null || !result.success)
        {
            success = false;
        }
        else if (result.errorMessage != null && result.errorMessage.length() > 0)
        {
            success = false;
            System.out.println(String.format("JoinLoyalty: success:%s errorMessage:%s", result.success ? "true" : "false", result.errorMessage));
        }
        if (success && activity != null)
        {
            // Creates a customer when none exists, so the returned ids have somewhere to go.
            if (activity.currentCustomer == null) activity.currentCustomer = new Customer();

            // Ids of zero or below in the reply leave the existing ones unchanged.
            if (result.customerId > 0)
            {
                activity.currentCustomer.customerId = result.customerId;
                if (activity.contact != null) activity.contact.customerId = result.customerId;
            }

            if (result.loyaltyId > 0)
            {
                activity.currentCustomer.loyaltyId = result.loyaltyId;
                if (activity.contact != null) activity.contact.loyaltyId = result.loyaltyId;
            }

            // Rewrites the stored contacts so the saved contact carries the new customer id.
            if (activity.contact != null && result.customerId > 0)
            {
                activity.clearContacts();
                activity.saveContact();
            }

            // Example: 12.5 points gives "$12.50 Loyalty Cash Available". With zero points the row
            // keeps the text set by the lookup.
            if ((result.currentLoyaltyPoints > 0))
            {
                Coupon coupon = couponsAdapter.getItem(couponRowCount);
                coupon.name = String.format("$%.02f Loyalty Cash Available", result.currentLoyaltyPoints);
                couponsAdapter.notifyDataSetChanged();
            }
        }

        // Coupons need a looked-up customer; with one the coupon handler will close the dialog,
        // otherwise the chain ends here.
        if (loyaltyData != null)
        {
            loadAppCoupons();
            return;
        }

        if (progressDialog != null) progressDialog.dismiss();
        progressDialog = null;
    }

    /**
     * Handles the profile reply. On success it stores the customer on this view and the activity,
     * fills the cash row, and then either joins loyalty or redraws, hides login and loads coupons.
     * Failures close the dialog and alert with the server's message or a generic one.
     */
    private void handleCustomerLookupResult(final CustomerResponse2 result)
    {
        if (result != null)
        {
            if (result.success)
            {
                loyaltyData = result.customer;
                if (activity != null) activity.currentCustomer = loyaltyData;

                if (loyaltyData != null)
                {
                    // A value of -1 is treated as zero, so the row reads "No Loyalty Cash earned
                    // yet".
                    if (loyaltyData.currentLoyaltyPoints == -1) loyaltyData.currentLoyaltyPoints = 0;

                    Coupon coupon = couponsAdapter.getItem(couponRowCount);
                    coupon.name = (loyaltyData.currentLoyaltyPoints > 0) ? String.format("$%.02f Loyalty Cash Available", loyaltyData.currentLoyaltyPoints) : "No Loyalty Cash earned yet";

                    // A customer without a loyalty id is enrolled first; joining carries the chain
                    // on, so this returns before the coupon load below.
                    if (loyaltyData.loyaltyId <= 0)
                    {
                        joinLoyalty();
                        return;
                    }

                    couponsAdapter.notifyDataSetChanged();

                    loginButton.setVisibility(GONE);
                }
            }
            else
            {
                if (progressDialog != null) progressDialog.dismiss();
                progressDialog = null;

                if (result.errorMessage != null && result.errorMessage.length() > 0)
                {
                    showAlert("Failure", result.errorMessage);
                }
                else
                {
                    showAlert("Failure", "Unable to lookup customer");
                }
            }
        }
        else
        {
            if (progressDialog != null) progressDialog.dismiss();
            progressDialog = null;

            showAlert("Failure", "Unable to lookup customer");
        }

        // Also reached after a failed lookup: loyaltyData may still hold the customer from an
        // earlier lookup, in which case coupons load for that customer.
        if (loyaltyData != null)
        {
            loadAppCoupons();
        }
        else
        {
            if (progressDialog != null) progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Handles the store list fetched when joining found no selected store. The activity's list is
     * replaced first, so after a failed fetch it is empty rather than holding old stores.
     * joinLoyalty is retried only when a store is selected after loading, so the fetch is not
     * repeated in a loop.
     */
    private void handleStoresResult(final AppStoreResponse result)
    {

        activity.stores = new ArrayList<StoreInfo>();

        if (result != null)
        {
            if (result.appStoreList == null)
            {
                // A reply without a store list is logged with its status and error message.
                System.out.println(String.format("success:%s errorMessage:%s", result.success ? "true" : "false", result.errorMessage));
            }

            if (result.appStoreList != null && activity != null)
            {
                if (result.appStoreList != null)
                {
                    for (StoreInfo storeInfo : result.appStoreList)
                    {
                        activity.addStore(storeInfo);
                    }
                }

                // Stores are sorted and the unique profiles rebuilt before asking which store is
                // selected.
                activity.sortStores();
                activity.profiles = activity.uniqueProfiles();

                StoreInfo storeInfo = activity.getSelectedStore();

                if (storeInfo != null)
                {
                    joinLoyalty();
                    return;
                }
            }
        }

        if (progressDialog != null) progressDialog.dismiss();
        progressDialog = null;
    }

    /**
     * Handles the coupon reply. This is the last step of the chain, so it closes the dialog first
     * on every path.
     */
    private void handleCouponsResult(final CouponsResponse result)
    {
        if (progressDialog != null) progressDialog.dismiss();
        progressDialog = null;

        if (result != null)
        {
            if (result.success)
            {
                // keep the rows above the coupons, then list the coupons allowed on mobile
                couponsAdapter.keepFirst(2 + couponRowCount);
                // Coupons outside their date range are dropped as well.
                for (Coupon coupon : result.coupons)
                {
                    if (coupon.allowMobile && !AppUtils.isOutsideDateRange(coupon))
                    {
                        couponsAdapter.addItem(coupon);
                    }
                }

                // A coupon list means the customer is known, so login is hidden.
                loginButton.setVisibility(GONE);

                return;
            }

            if (result.errorMessage != null && result.errorMessage.length() > 0)
            {
                showAlert("Failure", result.errorMessage);
                return;
            }
        }

        // Reached with a null result, or a failed one without an error message.
        showAlert("Failure", "Unable to get the coupons");
    }

    /**
     * Shows a modal alert: setCancelable(false) keeps back from closing it, and both buttons only
     * close it. Does nothing without an activity.
     */
    private void showAlert(String title, String message)
    {
        if (activity == null) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    public void onClick(final DialogInterface dialog, final int id)
                    {
                        dialog.cancel();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                {
                    public void onClick(final DialogInterface dialog, final int id)
                    {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Enrols the customer in loyalty at the selected store, building the profile from the
     * activity's contact; the reply arrives as JoinLoyalty. With no selected store it fetches the
     * store list instead, and that handler calls back here.
     */
    private void joinLoyalty()
    {
        LoyaltyService service = new LoyaltyService();
        service.setUrl(AppUtils.getLoyaltyUrl());
        service.listener = this;

        String appKey = AppUtils.generateAppKey();

        try
        {
            Log.d("WebServer", "JoinLoyalty");

            StoreInfo storeInfo = activity.getSelectedStore();
            if (storeInfo == null)
            {
                loadAppStores();
                return;
            }

            CustomerProfile profile = new CustomerProfile();
            profile.firstName = activity.contact.firstName;
            profile.lastName = activity.contact.lastName;
            profile.address1 = activity.contact.address1;
            profile.address2 = null;
            profile.city = activity.contact.city;
            profile.state = activity.contact.state;
            profile.zipCode = activity.contact.zipCode;
            profile.note = activity.contact.note;
            profile.phoneNumber = activity.contact.phoneNumber;
            profile.emailAddress = activity.contact.email;
            profile.cardNumber = null;
            profile.dateOfBirth = "0001-01-01T00:00:00";
            profile.allowTexts = activity.contact.allowTexts;
            profile.allowEmail = activity.contact.allowEmail;

            // The store is identified by its guid, identifier and password from the selected
            // StoreInfo.
            service.joinLoyaltyAsync(storeInfo.storeGuid, storeInfo.storeIdentifier, storeInfo.storePassword, profile);
        }
        catch (Exception err)
        {
            // Any exception while building or sending the request, including one from a missing
            // contact, is logged. With a looked-up customer the chain goes on to the coupons;
            // otherwise it ends here and the dialog is closed, with no alert.
            String str = err.toString();
            System.out.println(str);

            Log.e("WebService", String.format("JoinLoyaltyAsync failed: %s", str));

            if (loyaltyData != null)
            {
                loadAppCoupons();
                return;
            }

            if (progressDialog != null) progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Requests the app's store list; the reply arrives as GetAppStores. If sending throws, the
     * chain ends with the dialog closed and no alert.
     */
    private void loadAppStores()
    {
        PosServiceClient service = new PosServiceClient();
        service.setUrl(AppUtils.getServiceUrl());
        service.events = this;

        String appName = AppUtils.getAppName(activity);
        String appKey = AppUtils.generateAppKey();

        try
        {
            Log.d("WebServer", "GetAppStores");
            service.getAppStoresAsync(appName, appKey);
        }
        catch (Exception err)
        {
            String str = err.toString();
            System.out.println(str);

            Log.e("Locations", String.format("GetAppStores failed: %s", str));

            if (progressDialog != null) progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Requests coupons for the looked-up customer as of today's date in ISO format; the reply
     * arrives as GetAppCoupons.
     */
    private void loadAppCoupons()
    {
        PosServiceClient service = new PosServiceClient();
        service.setUrl(AppUtils.getServiceUrl());
        service.events = this;

        String appKey = AppUtils.generateAppKey();
        String todaysDate = AppUtils.formatIsoDate(new Date());

        try
        {
            // Without an activity or customer it returns without sending.
            if(activity == null || loyaltyData == null)
                return;
            String appName = AppUtils.getAppName(activity);
            Log.d("WebServer", String.format("GetAppCoupons(%s, ***, %s, %d)", appName, todaysDate, loyaltyData.customerId));
            service.getAppCouponsAsync(appName, appKey, todaysDate, loyaltyData.customerId);
        }
        catch (Exception err)
        {
            String str = err.toString();
            System.out.println(str);

            if (progressDialog != null) progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * First step of the chain: looks up the customer by the activity's token, and the reply
     * arrives as GetCustomerProfile. With a blank token nothing is sent, so guests keep the
     * placeholder rows.
     */
    private void loadCustomerProfile()
    {
        if (activity == null || AppUtils.isBlank(activity.customerToken)) return;

        // An open dialog is reused, so a refresh during a running lookup does not stack a second
        // one.
        if (progressDialog == null)
        {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setTitle(activity.getString(R.string.please_wait));
            progressDialog.setMessage("Getting loyalty and coupons...");
            progressDialog.show();
        }

        PaymentGatewayClient client = new PaymentGatewayClient();
        client.setUrl(AppUtils.getPaymentsUrl());
        client.listener = this;

        String appKey = AppUtils.generateAppKey();

        try
        {
            String appName = AppUtils.getAppName(activity);
            // The app key and token are masked in the log.
            Log.d("WebServer", String.format("GetCustomerProfile(%s, ***, ***)", appName));
            client.getCustomerProfileAsync(appName, appKey, activity.customerToken);
        }
        catch (Exception err)
        {
            String str = err.toString();
            System.out.println(str);

            if (progressDialog != null) progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Reruns the whole chain from the profile lookup.
     */
    public void refresh()
    {
        loadCustomerProfile();
    }

    /**
     * Called when any client's request fails. The dialog is closed on the UI thread because the
     * callback may come from another thread; an alert is shown only when the error has a message.
     */
    @Override
    public void onError(Exception err)
    {
        final String message = err.getLocalizedMessage();
        System.out.println(err.toString());
        if (activity != null)
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (progressDialog != null) progressDialog.dismiss();
                    progressDialog = null;

                    if (message != null) showAlert("Error", message);
                }
            });
        }
    }

    /**
     * Dispatches each reply by method name, casting it to that method's response type and passing
     * it to its handler on the UI thread, since the handlers change views and the dialog. An
     * unlisted name shows an alert naming the method.
     */
    @Override
    public void onResponse(String method, Object response)
    {
        switch (method)
        {
            case "GetCustomerProfile":
            {
                final CustomerResponse2 result = (CustomerResponse2) response;
                if (activity == null) return;
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        handleCustomerLookupResult(result);
                    }
                });
                return;
            }
            case "GetAppCoupons":
            {
                final CouponsResponse result = (CouponsResponse) response;
                if (activity == null) return;
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        handleCouponsResult(result);
                    }
                });
                return;
            }
            case "JoinLoyalty":
            {
                final LoyaltyResponse result = (LoyaltyResponse) response;
                if (activity == null) return;
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        handleJoinLoyaltyResult(result);
                    }
                });
                return;
            }
            case "GetAppStores":
            {
                final AppStoreResponse result = (AppStoreResponse) response;
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        handleStoresResult(result);
                    }
                });
                return;
            }
        }

        showAlert("Unknown method finished", method);
    }

    @Override
    public void onSuccess()
    {
    }

    @Override
    public void onCancel()
    {
    }
}

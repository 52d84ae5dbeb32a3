/*
 * Drives the sign-in screen: login, password reset, guest entry and account creation, all writing
 * their results into the shared LocationsActivity. Login runs a chain of asynchronous requests:
 * authenticate, then either fetch card profiles or create the customer, join loyalty and fetch
 * profiles. Every reply arrives through onResponse, which casts the payload by action name and
 * runs the matching handler on the UI thread. The login button stays disabled and loginProgress
 * stays open across the chain; each handler either starts the next request or restores both. Reset
 * uses resetProgress the same way, and onError tells the two flows apart by which dialog is open.
 */
package com.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.api.request.ApiCallback;
import app.api.request.CustomerProfile;
import app.api.request.LoyaltyResponse;
import app.api.request.LoyaltyService;
import app.checkout.model.Callback;
import app.checkout.model.Customer;
import app.checkout.model.CustomerResponse;
import app.checkout.model.PasswordResetResponse;
import app.checkout.model.PaymentGatewayClient;
import app.checkout.model.PaymentProfilesResponse;
import app.menu.model.PosServiceClient;
import app.menu.model.StoreInfo;

import com.LinkPOS.Hokulia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements three callback interfaces so one instance can be the listener for the payment
 * gateway, POS service and loyalty clients.
 */
public class SignInView extends FrameLayout implements Callback, app.menu.model.Callback, ApiCallback {
    /**
     * Holds the client of the latest authentication or reset attempt; a new one is created on each
     * attempt.
     */
    private PaymentGatewayClient webService;
    /**
     * Created when Login is pressed and cleared when the chain ends; handlers and onError check it
     * for null before dismissing it.
     */
    private ProgressDialog loginProgress;
    /**
     * Created when a reset is confirmed and cleared when it ends; onError takes a non-null value
     * to mean the error belongs to the reset flow.
     */
    private ProgressDialog resetProgress;

    private LocationsActivity activity;
    private Button guestButton;
    private Button loginButton;
    private Button createButton;
    private EditText emailField;
    private EditText passwordField;
    private Button resetButton;
    /**
     * Filled by getFields, the reset button and resetPassword; handleAuthenticateResult saves it
     * with the password after a successful login.
     */
    private String email;
    private String password; // entered when Login button is pressed

    public SignInView(LocationsActivity activity) {
        super(activity);

        this.activity = activity;

        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.sign_in, null);

        if (activity != null) {
            // The activity applies its shared page setup to the inflated layout before any control
            // here is looked up.
            activity.setupAppPage(view);
        }

        // Each control lookup is guarded, so a layout lacking a control simply gets no handler or
        // colors for it.
        this.guestButton = (Button)view.findViewById(R.id.buttonContinueAsGuest);
        if (this.guestButton != null) {
            this.guestButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SignInView.this.activity != null) {
                        // Copies the field contents even when empty, unlike the create-account
                        // path, so the guest flow starts with exactly what was typed.
                        SignInView.this.activity.customerEmail = readText(emailField);
                        SignInView.this.activity.customerPassword = readText(passwordField);
                        SignInView.this.activity.isGuest = true;
                        SignInView.this.activity.showGuestCheckIn(LocationsActivity.Navigation.NavigateForward);
                    }
                }
            });
            if (this.activity != null) {
                AppAssetsConfig settings = this.activity.storeSettings;
                if (settings != null) {
                    // The same three colors from store settings are used for normal, pressed and
                    // text states on every button of this screen.
                    AppUtils.setButtonPressColors(this.activity, guestButton, settings.buttonBackgroundColorInt,
                            settings.buttonDownColorInt, settings.buttonTextColorInt);
                }
            }
        }

        this.loginButton = (Button)view.findViewById(R.id.buttonLogin);
        if (this.loginButton != null) {
            this.loginButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SignInView.this.activity != null) {
                        activity.isGuest = false;
                        // Disabled so a second press cannot start another login while one is
                        // pending; the result handlers or onError enable it again.
                        loginButton.setEnabled(false);
                        loginProgress = new ProgressDialog(SignInView.this.activity);
                        loginProgress.setTitle(activity.getString(R.string.please_wait));
                        loginProgress.setMessage("Verifying Credentials...");
                        loginProgress.show();
                        // The dialog must exist before this call, because the validation failure
                        // paths in authenticate dismiss loginProgress without a null check.
                        authenticate();
                    }
                }
            });
            if (this.activity != null) {
                AppAssetsConfig settings = this.activity.storeSettings;
                if (settings != null) {
                    AppUtils.setButtonPressColors(this.activity, loginButton, settings.buttonBackgroundColorInt,
                            settings.buttonDownColorInt, settings.buttonTextColorInt);
                }
            }
        }

        this.resetButton = (Button)view.findViewById(R.id.buttonResetPassword);
        if (this.resetButton != null) {
            this.resetButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SignInView.this.activity != null) {
                        // An empty email stops here with an alert, so the confirmation dialog is
                        // never shown without an address.
                        email = readText(emailField);
                        if (email == null || email.length() < 1) {
                            showAlert(activity.getString(R.string.message), activity.getString(R.string.enter_email));
                            return;
                        }

                        // Only the Yes button starts the reset; No leaves the dialog to close with
                        // nothing sent.
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    resetButton.setEnabled(false);
                                    resetProgress = new ProgressDialog(SignInView.this.activity);
                                    resetProgress.setTitle(activity.getString(R.string.please_wait));
                                    resetProgress.setMessage(activity.getString(R.string.resetting_password));
                                    // resetProgress is set before resetPassword runs, since its
                                    // failure paths dismiss it without a null check.
                                    resetProgress.show();
                                    resetPassword();
                                }
                            }
                        };

                        // Puts the entered address into the confirmation question, so the user
                        // sees which account will be reset.
                        String message = String.format(activity.getString(R.string.reset_password_with_email_format), email);
                        AlertDialog.Builder builder = new AlertDialog.Builder(SignInView.this.activity);
                        builder.setMessage(message)
                            .setPositiveButton(activity.getString(R.string.yes), dialogClickListener)
                            .setNegativeButton(activity.getString(R.string.no), dialogClickListener).show();
                    }
                }
            });
            if (this.activity != null) {
                AppAssetsConfig settings = this.activity.storeSettings;
                if (settings != null) {
                    AppUtils.setButtonPressColors(this.activity, resetButton, settings.buttonBackgroundColorInt,
                            settings.buttonDownColorInt, settings.buttonTextColorInt);
                }
            }
        }

        this.createButton = (Button)view.findViewById(R.id.buttonCreateAccount);
        if (this.createButton != null) {
            this.createButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SignInView.this.activity != null) {
                        SignInView.this.activity.isGuest = false;

                        // Only non-blank values overwrite the activity's stored email and
                        // password, so values kept there from earlier survive empty fields.
                        String value = readText(emailField);
                        if (!AppUtils.isBlank(value)) {
                            activity.customerEmail = value;
                        }

                        value = readText(passwordField);
                        if (!AppUtils.isBlank(value)) {
                            activity.customerPassword = value;
                        }

                        activity.showCreateAccount(LocationsActivity.Navigation.NavigateForward);
                    }
                }
            });
            if (this.activity != null) {
                AppAssetsConfig settings = this.activity.storeSettings;
                if (settings != null) {
                    AppUtils.setButtonPressColors(this.activity, createButton, settings.buttonBackgroundColorInt,
                            settings.buttonDownColorInt, settings.buttonTextColorInt);
                }
            }
        }

        this.emailField = (EditText)view.findViewById(R.id.editTextEmail);
        if (this.emailField != null) {
            if (this.activity != null) {
                // The fields get their colors from store settings only when the activity exists.
                AppUtils.setTextFieldColorFromConfig(this.emailField, this.activity.storeSettings);
            }
        }

        this.passwordField = (EditText)view.findViewById(R.id.editTextCurrentPassword);
        if (this.passwordField != null) {
            if (this.activity != null) {
                AppUtils.setTextFieldColorFromConfig(this.passwordField, this.activity.storeSettings);
            }
        }

        // Both labels take the configured text color only when settings are loaded; otherwise the
        // layout colors stay.
        if (activity != null && activity.storeSettings != null) {
            TextView textView = (TextView)view.findViewById(R.id.textViewLoginMessage);
            if (textView != null) {
                textView.setTextColor(this.activity.storeSettings.textColorInt);
            }

            textView = (TextView)view.findViewById(R.id.textViewLogin);
            if (textView != null) {
                textView.setTextColor(this.activity.storeSettings.textColorInt);
            }
        }

        addView(view);
    }

    /**
     * A missing field reads as an empty string rather than null, so callers' length checks cover
     * both cases.
     */
    private String readText(EditText editText) {
        return editText == null ? "" : editText.getText().toString();
    }

    /**
     * Reads both fields, rejects an empty email before an empty password, and otherwise sends the
     * login request, whose reply returns through onResponse as CustomerProfileAuthenticate.
     */
    private void authenticate() {
        this.webService = new PaymentGatewayClient();
        this.webService.setUrl(AppUtils.getPaymentsUrl());
        this.webService.listener = this;
        String appKey = AppUtils.generateAppKey();
        getFields();

        String message;

        // Validate the models
        if (email == null || email.length() < 1) {
            // Each rejection re-enables the button and closes the dialog before the alert at the
            // end is shown.
            loginButton.setEnabled(true);
            this.loginProgress.dismiss();
            this.loginProgress = null;
            message = "Please enter your email address before proceeding";
        } else if (password == null || password.length() < 1) {
            loginButton.setEnabled(true);
            this.loginProgress.dismiss();
            this.loginProgress = null;
            message = "Please enter your password before proceeding";
        } else {
            try {
                Log.d("WebServer", "CustomerProfileAuthenticate");

                // Passes the app name, a freshly generated app key, the email and the password.
                this.webService.authenticateCustomerProfileAsync(AppUtils.getAppName(this.activity), appKey, email, null, password);
                // Returns with the button still disabled; handleAuthenticateResult or onError
                // restores it.
                return;
            } catch (Exception ex) {
                // A failure to start the request only logs and restores the button, with no alert
                // shown.
                System.out.println(ex.toString());
                loginButton.setEnabled(true);
                this.loginProgress.dismiss();
                this.loginProgress = null;
                return;
            }
        }
        // Reached only from the two validation branches.
        showAlert("Message", message);
    }

    /**
     * Records the customer and loyalty IDs from a successful loyalty join, then fetches card
     * profiles whatever the join's outcome.
     */
    private void handleJoinLoyaltyResult(LoyaltyResponse response) {
        // Failure means no response, success false, or a non-empty error message; only the last
        // case, success with a message, is logged.
        if (response == null || !response.success || (response.errorMessage != null && response.errorMessage.length() > 0)) {
            // failure
            if (response != null && response.success) {
                System.out.println(String.format("JoinLoyalty: success:%s errorMessage:%s",
                        response.success ? "true" : "false",
                        response.errorMessage));
            }
        } else {
            // success
            if (activity != null) {
                if (activity.currentCustomer == null) {
                    activity.currentCustomer = new Customer();
                }
                // Only positive IDs overwrite, so a reply of 0 keeps the existing ones; for
                // example customerId 42 with loyaltyId 0 updates only the customer ID.
                if (response.customerId > 0) {
                    activity.currentCustomer.customerId = response.customerId;
                    if (activity.contact != null) {
                        activity.contact.customerId = response.customerId;
                    }
                }
                if (response.loyaltyId > 0) {
                    activity.currentCustomer.loyaltyId = response.loyaltyId;
                    if (activity.contact != null) {
                        activity.contact.loyaltyId = response.loyaltyId;
                    }
                }
                if (activity.contact != null && response.customerId > 0) {
                    // Stored contacts are cleared and the contact saved again so storage carries
                    // the new IDs; done only when a customer ID came back.
                    activity.clearContacts();
                    activity.saveContact();
                }
            }
        }

        // getProfiles returns false when the fetch could not be started, so the login chain ends
        // here and the button and dialog are restored.
        if (!getProfiles()) {
            loginButton.setEnabled(true);
            if (this.loginProgress != null) {
                this.loginProgress.dismiss();
                this.loginProgress = null;
            }
        }
    }

    /**
     * Last step of the login chain: on success it replaces the stored card profiles for the
     * current store with the server's list, then in every case restores the button, closes the
     * dialog and navigates onward.
     */
    private void handlePaymentProfilesResult(PaymentProfilesResponse response) {
        if (response == null || !response.success || (response.success && response.errorMessage != null && response.errorMessage.length() > 0)) {
            // failure
            if (response != null && response.success) {
                System.out.println(String.format("CustomerPaymentProfilesFetch: success:%s errorMessage:%s",
                        response.success ? "true" : "false",
                        response.errorMessage));
            }
        } else {
            if (activity != null) {
                // Each server card is copied into a local CardInfo, and updateDisplayText runs
                // after its fields are set so the display text reflects them.
                if (response.paymentProfiles != null) {
                    List<CardInfo> profiles = new ArrayList<>();
                    for (app.checkout.model.CardInfo profile : response.paymentProfiles) {
                        CardInfo c = new CardInfo();
                        c.id = profile.profileIdentifier;
                        c.expiration = profile.cardExpDate;
                        c.lastFour = profile.cardLastFour;
                        c.brand = profile.cardType;
                        c.nameOnCard = activity.contact != null ? activity.contact.phoneNumber : null;
                        c.updateDisplayText();
                        profiles.add(c);
                    }

                    // The new list is both saved for the current store and kept in memory on the
                    // activity.
                    activity.replaceProfilesAndSave(profiles, activity.currentStore);
                    activity.profiles = profiles;
                } else {
                    // no profiles
                    List<CardInfo> profiles = new ArrayList<>();
                    activity.replaceProfilesAndSave(profiles, activity.currentStore);
                    activity.profiles = null;
                }
            }
        }

        // Runs on failure too, so a failed profile fetch still lets the user continue to the
        // pending page.
        loginButton.setEnabled(true);
        if (this.loginProgress != null) {
            this.loginProgress.dismiss();
            this.loginProgress = null;
        }

        if (activity != null) {
            activity.navigateToPending();
        }
    }

    /**
     * Handles the login reply: on success it stores the token, credentials and contact, then picks
     * the next request or navigates directly.
     */
    private void handleAuthenticateResult(CustomerResponse response) {
        // Set true only once another request has started; that request's handler then owns the
        // button and dialog, otherwise both are restored at the end.
        boolean stopProgressDelegated = false;
        String message;

        // Failure means no response, success false, or success with a non-empty error message; the
        // alert shows the server's message when there is one, else a generic one.
        if (response == null || !response.success || (response.success && response.errorMessage != null && response.errorMessage.length() > 0)) {
            // failure
            if (response == null || response.errorMessage == null || response.errorMessage.length() < 1) {
                message = "Account not authenticated";
                showAlert("Failure", message);
            } else {
                if (response.success) {
                    message = String.format("CustomerProfileAuthenticate: success:%s errorMessage:%s",
                            response.success ? "true" : "false",
                            response.errorMessage);
                    System.out.println(message);
                }
                showAlert("Failure", response.errorMessage);
            }
        } else if (!response.customerAuthenticated) {
            // check customerAuthenticated
            message = "Account not authenticated";
            showAlert("Failure", message);
        } else {
            // success
            if (activity != null) {
                activity.saveToken(response.customerToken);
                activity.saveCredentials(email, password);

                // Stored contacts are cleared, then the contact is rebuilt from the reply, reusing
                // the existing object if present; the note is reset.
                activity.clearContacts();
                if (activity.contact == null) {
                    activity.contact = new CustomerInfo();
                }
                activity.contact.firstName = response.firstName;
                activity.contact.lastName = response.lastName;
                activity.contact.phoneNumber = response.phoneNumber;

                activity.contact.note = null;
                
                // IDs are copied only when positive, while the address fields are copied as given,
                // including nulls.
                if (response.customer != null) {
                    // add customer ID, if present
                    if (response.customer.customerId > 0) {
                        activity.contact.customerId = response.customer.customerId;
                    }
                    if (response.customer.loyaltyId > 0) {
                        activity.contact.loyaltyId = response.customer.loyaltyId;
                    }
                    activity.contact.address1 = response.customer.address1;
                    activity.contact.city = response.customer.city;
                    activity.contact.state = response.customer.state;
                    activity.contact.zipCode = response.customer.zipCode;
                }

                activity.saveContact();
                
                // Without a current store no further request is made and the activity navigates
                // directly.
                if (activity.currentStore != null) {
                    // an existing customer refreshes its card profiles, otherwise the customer is created
                    if (activity.contact != null && activity.contact.customerId > 0) {
                        // With a blank stored token there is nothing to fetch with, so the
                        // activity navigates without a refresh.
                        if (AppUtils.isBlank(activity.customerToken)) {
                            // customer should have token
                            activity.navigateToPending();
                        } else {
                            // Cached profiles are loaded first so the activity has them while the
                            // refresh runs.
                            activity.profiles = activity.loadProfiles(activity.currentStore);

                            // refresh card profiles from server
                            PaymentGatewayClient client = new PaymentGatewayClient();
                            client.setUrl(AppUtils.getPaymentsUrl());
                            client.listener = this;
                            AppUtils.generateAppKey();
                            try {
                                Log.d("WebServer", "CustomerPaymentProfilesFetch");

                                client.fetchCustomerPaymentProfilesAsync(AppUtils.getAppName(this.activity), activity.currentStore.storeGuid, activity.currentStore.storeIdentifier, activity.currentStore.storePassword, activity.customerToken);
                                // Set only after the call returns without throwing, so a failed
                                // start falls through to restoring the button.
                                stopProgressDelegated = true;
                            } catch (Exception ex) {
                                System.out.println(ex.toString());
                            }
                        }
                    } else {
                        // create customer
                        PosServiceClient service = new PosServiceClient();
                        service.setUrl(AppUtils.getServiceUrl());
                        service.events = this;

                        try {
                            Log.d("WebServer", "CreateCustomer");
                            service.createCustomerAsync(activity.currentStore.storeGuid,
                                    activity.currentStore.storeIdentifier,
                                    activity.currentStore.storePassword,
                                    activity.contact.firstName,
                                    activity.contact.lastName,
                                    activity.contact.phoneNumber,
                                    null,
                                    activity.contact.address1,
                                    null,
                                    activity.contact.city,
                                    activity.contact.state,
                                    activity.contact.zipCode,
                                    activity.contact.note,
                                    null);
                            stopProgressDelegated = true;
                        } catch (Exception ex) {
                            // A failed start leaves stopProgressDelegated false, so the button and
                            // dialog are restored below.
                            System.out.println(ex.toString());
                        }
                    }
                } else {
                    activity.navigateToPending();
                }
            }
        }
        if (!stopProgressDelegated) {
            loginButton.setEnabled(true);
            if (this.loginProgress != null) {
                this.loginProgress.dismiss();
                this.loginProgress = null;
            }
        }
    }

    /**
     * Shows the reset outcome, then always re-enables the reset button and clears resetProgress.
     */
    private void handlePasswordResetResult(app.checkout.model.PasswordResetResponse response) {
        String title;
        String message;

        // Uses the same failure rule as login; a server message is shown when present, else the
        // password-not-reset text.
        if (response == null || !response.success || (response.success && response.errorMessage != null && response.errorMessage.length() > 0)) {
            // failure
            if (response == null || response.errorMessage == null || response.errorMessage.length() < 1) {
                title = activity.getString(R.string.failure);
                message = activity.getString(R.string.password_not_reset);
                showAlert(title, message);
            } else {
                if (response.success) {
                    message = String.format("CustomerProfilePasswordReset: success:%s errorMessage:%s",
                            response.success ? "true" : "false",
                            response.errorMessage);
                    System.out.println(message);
                }
                title = activity.getString(R.string.failure);
                showAlert(title, response.errorMessage);
            }
        } else {
            // success
            if (response.passwordReset) {
                title = activity.getString(R.string.success);
                message = activity.getString(R.string.check_your_email);
            } else {
                title = activity.getString(R.string.failure);
                message = activity.getString(R.string.password_not_reset);
            }
            showAlert(title, message);
        }

        resetButton.setEnabled(true);
        if (this.resetProgress != null) {
            this.resetProgress.dismiss();
            this.resetProgress = null;
        }
    }

    /**
     * Handles the create-customer reply; failure is judged by customerCreated, and success needs
     * response.success as well.
     */
    private void handleCreateCustomerResult(app.menu.model.CustomerResponse response) {
        boolean stopProgressDelegated = false;
        String message;

        if (response == null || !response.customerCreated || (response.customerCreated && response.errorMessage != null && response.errorMessage.length() > 0)) {
            // failure
            if (response != null && response.customerCreated) {
                message = String.format("CreateCustomer: success:%s errorMessage:%s",
                        response.customerCreated ? "true" : "false",
                        response.errorMessage);
                System.out.println(message);
                message = "Unable to create a customer:\n" + response.errorMessage;
                showAlert("Error", message);
            }
        } else {
            // webService successful
            if (activity != null) {
                if (response.success) {
                    // Stores the new ID on the activity's contact and loads cached card profiles
                    // before the next request.
                    activity.setContactId(response.customerId);
                    activity.profiles = activity.loadProfiles(activity.currentStore);

                    // joinLoyalty returns false once a join request is on its way, which makes
                    // this true; if none starts, card profiles are fetched directly, and if that
                    // fails too the button and dialog are restored below.
                    stopProgressDelegated = !joinLoyalty();
                    if (!stopProgressDelegated) {
                        stopProgressDelegated = getProfiles();
                    }
                } else {
                    message = "Unable to create a customer";
                    showAlert("Error", message);
                }
            }
        }

        if (!stopProgressDelegated) {
            loginButton.setEnabled(true);
            if (this.loginProgress != null) {
                this.loginProgress.dismiss();
                this.loginProgress = null;
            }
        }
    }

    /**
     * Closes any open login or reset dialog first so no spinner stays up behind the alert, then
     * shows an alert whose OK and Cancel both just close it.
     */
    private void showAlert(String title, String message) {
        if (this.loginProgress != null) {
            this.loginProgress.dismiss();
            this.loginProgress = null;
        }

        if (this.resetProgress != null) {
            this.resetProgress.dismiss();
            this.resetProgress = null;
        }

        if (this.loginProgress != null) {
            loginButton.setEnabled(true);
            this.loginProgress.dismiss();
            this.loginProgress = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(title);
        // Not cancelable, so the back key does not close it; the user must tap a button.
        builder.setMessage(message)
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
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Sends the reset request for the email in the field, with the local IP address and a fresh
     * app key; the reply arrives as CustomerProfilePasswordReset.
     */
    private void resetPassword() {
        this.webService = new PaymentGatewayClient();
        this.webService.setUrl(AppUtils.getPaymentsUrl());
        this.webService.listener = this;
        String appKey = AppUtils.generateAppKey();
        // Rereads the field rather than relying on the value checked by the reset button.
        email = readText(emailField);

        // An empty email restores the button and dialog, then asks for an address.
        if (email == null || email.length() < 1) {
            resetButton.setEnabled(true);
            this.resetProgress.dismiss();
            this.resetProgress = null;
            showAlert(activity.getString(R.string.message), activity.getString(R.string.enter_email));
        } else {
            try {
                Log.d("WebServer", "CustomerProfilePasswordReset");

                String ipAddress = AppUtils.getLocalIpAddress(true);
                this.webService.resetCustomerProfilePasswordAsync(AppUtils.getAppName(this.activity), appKey, ipAddress, email);
            } catch (Exception ex) {
                // A failure to start the request only logs and restores the button, with no alert.
                System.out.println(ex.toString());
                resetButton.setEnabled(true);
                this.resetProgress.dismiss();
                this.resetProgress = null;
            }
        }
    }

    // returns true when no loyalty request was started
    private boolean joinLoyalty() {
        // Stays false unless starting the request throws, so the catch path also tells the caller
        // that no request was started.
        boolean isNavigated = false;

        LoyaltyService svc = new LoyaltyService();
        svc.setUrl(AppUtils.getLoyaltyUrl());
        svc.listener = this;

        AppUtils.generateAppKey();

        try {
            Log.d("WebServer", "JoinLoyalty");

            // With no selected store, or a store whose linkPOSLoyalty flag is off, nothing is sent
            // and true is returned, so the caller fetches profiles directly.
            StoreInfo store = activity.getSelectedStore();
            if (store != null) {
                if (store.linkPOSLoyalty) {
                    // The profile is built from the activity's contact; address2 and cardNumber
                    // are sent as null.
                    CustomerInfo customer = activity.contact;
                    CustomerProfile customerProfile = new CustomerProfile();
                    customerProfile.firstName = customer.firstName;
                    customerProfile.lastName = customer.lastName;
                    customerProfile.address1 = customer.address1;
                    customerProfile.address2 = null;
                    customerProfile.city = customer.city;
                    customerProfile.state = customer.state;
                    customerProfile.zipCode = customer.zipCode;
                    customerProfile.note = customer.note;
                    customerProfile.phoneNumber = customer.phoneNumber;
                    customerProfile.emailAddress = customer.email;
                    customerProfile.cardNumber = null;
                    customerProfile.dateOfBirth = "0001-01-01T00:00:00";
                    customerProfile.allowTexts = customer.allowTexts;
                    customerProfile.allowEmail = customer.allowEmail;

                    // The reply arrives as JoinLoyalty and is handled by handleJoinLoyaltyResult.
                    svc.joinLoyaltyAsync(store.storeGuid, store.storeIdentifier, store.storePassword, customerProfile);
                    return false;
                }
            }
            return true;
        } catch (Exception ex) {
            String message = ex.toString();
            System.out.println(message);
            Log.e("WebService", String.format("JoinLoyaltyAsync failed: %s", message));
            isNavigated = true;
        }
        return isNavigated;
    }

    /**
     * Both values come from readText, so they are never null, only possibly empty.
     */
    private void getFields() {
        email = readText(emailField);
        password = readText(passwordField);
    }

    /**
     * Starts the card-profile fetch for the current store and customer token; true means
     * handlePaymentProfilesResult will finish the chain. Any exception while starting, including
     * one from a missing currentStore, gives false.
     */
    private boolean getProfiles() {
        boolean result;

        PaymentGatewayClient client = new PaymentGatewayClient();
        client.setUrl(AppUtils.getPaymentsUrl());
        client.listener = this;
        AppUtils.generateAppKey();
        try {
            Log.d("WebServer", "CustomerPaymentProfilesFetch");

            client.fetchCustomerPaymentProfilesAsync(AppUtils.getAppName(this.activity), activity.currentStore.storeGuid, activity.currentStore.storeIdentifier, activity.currentStore.storePassword, activity.customerToken);
            result = true;
        } catch (Exception ex) {
            System.out.println(ex.toString());
            result = false;
        }
        return result;
    }

    /**
     * Fills the password field only when a customer record is given and the field exists.
     */
    public void setPassword(CustomerInfo c, String password) {
        if (c != null && this.passwordField != null) {
            this.passwordField.setText(password);
        }
    }

    @Override
    public void onSuccess() {
        // ignore
    }

    /**
     * Routes a request error to the waiting flow: an open resetProgress means reset, otherwise
     * login; the alert shows the exception's localized message or a fallback text.
     */
    @Override
    public void onError(Exception ex) {
        final String errorMessage = ex.getLocalizedMessage();

        System.out.println(ex.toString());
        if (resetProgress != null) {
            resetButton.setEnabled(true);
            resetProgress.dismiss();
            resetProgress = null;

            String message = errorMessage;
            // For example an exception with no message shows the unable-to-reset-password text.
            if (message == null) {
                message = activity.getString(R.string.unable_to_reset_password);
            }
            showAlert(activity.getString(R.string.error), message);
        } else {
            // The login branch runs on the UI thread and shows an alert only if the login dialog
            // is still open.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    createButton.setEnabled(true);

                    if (loginProgress != null) {
                        loginButton.setEnabled(true);
                        loginProgress.dismiss();
                        loginProgress = null;

                        String message = errorMessage;
                        if (message == null) {
                            message = "Unable to authenticate the credentials";
                        }
                        showAlert("Error", message);
                    }
                }
            });
        }
    }

    @Override
    public void onCancel() {
        // ignore
    }

    /**
     * Dispatches each reply by action name, casting the payload to that action's response type;
     * unknown actions are ignored.
     */
    @Override
    public void onResponse(String action, final Object data) {
        final CustomerResponse response;
        final PasswordResetResponse passwordResetResponse;
        final PaymentProfilesResponse profilesResponse;
        final LoyaltyResponse loyaltyResponse;
        final app.menu.model.CustomerResponse createCustomerResponse;
        Runnable handler = null;

        switch (action) {
            case "CreateCustomer":
                createCustomerResponse = (app.menu.model.CustomerResponse)data;
                handler = new Runnable() {
                    @Override
                    public void run() {
                        handleCreateCustomerResult(createCustomerResponse);
                    }
                };
                // Posted to the UI thread because the handlers touch views and dialogs, which
                // Android allows only from that thread.
                this.activity.runOnUiThread(handler);
                break;

            case "CustomerProfileAuthenticate":
                response = (CustomerResponse)data;
                handler = new Runnable() {
                    @Override
                    public void run() {
                        handleAuthenticateResult(response);
                    }
                };
                this.activity.runOnUiThread(handler);
                break;

            case "CustomerProfilePasswordReset":
                passwordResetResponse = (app.checkout.model.PasswordResetResponse)data;
                handler = new Runnable() {
                    @Override
                    public void run() {
                        handlePasswordResetResult(passwordResetResponse);
                    }
                };
                this.activity.runOnUiThread(handler);
                break;

            case "CustomerPaymentProfilesFetch":
                profilesResponse = (app.checkout.model.PaymentProfilesResponse)data;
                handler = new Runnable() {
                    @Override
                    public void run() {
                        handlePaymentProfilesResult(profilesResponse);
                    }
                };
                this.activity.runOnUiThread(handler);
                break;

            case "JoinLoyalty":
                loyaltyResponse = (LoyaltyResponse)data;
                // The loyalty reply is dispatched only while an activity is attached.
                if (this.activity != null) {
                    handler = new Runnable() {
                        @Override
                        public void run() {
                            handleJoinLoyaltyResult(loyaltyResponse);
                        }
                    };
                    this.activity.runOnUiThread(handler);
                }
                break;

            default:
                // do nothing
                break;
        }
    }

    public void setGuestButtonVisible(boolean visible) {
        if (this.guestButton == null) {
            return;
        }
        // GONE removes the button from the layout entirely, so the remaining controls close up
        // rather than leaving a gap.
        this.guestButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

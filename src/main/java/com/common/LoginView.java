/*
 * Builds the sign-in screen of the checkout flow. It lets the customer continue as a guest, open
 * account settings, log in or create an account, and it colors its buttons, fields and labels from
 * the store settings. Login and account creation read the text fields, check them locally, then
 * start an asynchronous request whose listener is this view. Replies come back through onResponse,
 * which moves to the UI thread and picks a handler by operation name. A successful login with a
 * store selected chains two more requests, CreateCustomer and then the payment profile fetch,
 * before moving on. The two progress dialogs and the disabled state of their buttons are shared by
 * all these steps, and each step that ends a request restores them.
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

import app.checkout.model.CardInfo;
import app.checkout.model.CustomerResponse;
import app.checkout.model.PaymentGatewayClient;
import app.checkout.model.PaymentProfilesResponse;
import app.checkout.model.SaveCustomerResponse;
import app.menu.model.PosServiceClient;

import com.LinkPOS.Hokulia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both callback interfaces so that one set of onResponse, onError, onSuccess and
 * onCancel methods receives replies from the payment gateway client and from the POS service
 * client alike.
 */
public class LoginView extends FrameLayout implements app.checkout.model.Callback, app.menu.model.Callback
{
    private Button loginButton;
    /**
     * Non-null only while a login request is running, from the login click until a handler,
     * showAlert or onError dismisses it; onError uses this to tell that an error belongs to a
     * login.
     */
    private ProgressDialog loginProgressDialog;
    private Button createAccountButton;
    /**
     * Non-null only while an account creation is running; onError and showAlert test it the same
     * way as the login dialog to decide which button to re-enable.
     */
    private ProgressDialog createProgressDialog;
    /**
     * The hosting activity, which holds the state this view reads and writes: the store settings,
     * current store, contact, saved guest contact, guest flag, token, profiles and navigation.
     */
    private LocationsActivity activity;
    /**
     * Cached copies of the field text, refreshed by login, createAccount and getFields; the
     * response handlers later save email and password from here, so they hold what was sent with
     * the last request.
     */
    private String email;
    private String password;
    /**
     * Replaced with a new client on every login or create attempt, with this view as its listener.
     */
    private PaymentGatewayClient webRequest;
    private String verifyPassword;
    private String firstName;
    private String lastName;
    private String phoneNumber;

    // UI references.
    private EditText emailField;
    private EditText passwordField;
    private EditText verifyPasswordField;
    private EditText nameField;
    private EditText lastNameField;
    private EditText phoneField;

    /**
     * Inflates the login layout, hands it to the activity's page setup and wires every button the
     * layout provides. Each findViewById result is null-checked, so a layout without a given
     * control still builds, and that control is simply skipped. Colors are applied only when both
     * the activity and its storeSettings exist. The inflated layout becomes this frame's child at
     * the end.
     */
    public LoginView(LocationsActivity actParam)
    {
        super(actParam);

        this.activity = actParam;
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        // Inflating with a null root returns the layout's root view with no parent, which is what
        // lets addView attach it to this frame at the end of the constructor.
        View contentView = inflater.inflate(R.layout.login, null);

        if (this.activity != null)
        {
            this.activity.setupAppPage(contentView);
        }

        Button backButton = contentView.findViewById(R.id.buttonPaymentBack);

        if (backButton != null)
        {
            backButton.setOnClickListener(new OnClickListener()
            {
                public void onClick(View v)
                {
                    if (activity != null)
                    {
                        // Back leads to the confirm order page with backward navigation and saves
                        // nothing from the fields.
                        activity.showConfirmOrder(LocationsActivity.Navigation.NavigateBackward);
                    }
                }
            });

            if (this.activity != null)
            {
                AppAssetsConfig settings = this.activity.storeSettings;

                if (settings != null)
                {
                    // Background, pressed and text colors all come from the store settings; the
                    // same call is repeated for each button below.
                    AppUtils.setButtonPressColors(this.activity, backButton, settings.buttonBackgroundColorInt, settings.buttonDownColorInt, settings.buttonTextColorInt);
                }
            }
        }

        Button anonymousButton = contentView.findViewById(R.id.buttonContinueAsGuest);

        if (anonymousButton != null)
        {
            anonymousButton.setOnClickListener(new OnClickListener()
            {
                public void onClick(View view)
                {
                    if (activity != null)
                    {
                        // This customer is a guest
                        firstName = readText(nameField);
                        lastName = readText(lastNameField);
                        phoneNumber = readText(phoneField);

                        // A guest needs a phone number and at least one name part. For example,
                        // first name "Ann" with a blank last name and phone "555" passes, while
                        // both names blank fails even when a phone is given. A field missing from
                        // the layout reads as "" through readText.
                        if ((AppUtils.isBlank(firstName) && AppUtils.isBlank(lastName)) || AppUtils.isBlank(phoneNumber))
                        {
                            showAlert("Missing Input", "Please enter your name and phone number before continuing as guest. Your name and phone number are required to look up your order");
                        }
                        else
                        {
                            // A new CustomerInfo replaces any saved guest contact, and the address
                            // parts are cleared explicitly so no address carries over into the
                            // guest order.
                            activity.savedContact = new CustomerInfo();
                            activity.savedContact.firstName = firstName;
                            activity.savedContact.lastName = lastName;
                            activity.savedContact.phoneNumber = phoneNumber;

                            activity.savedContact.address1 = null;
                            activity.savedContact.city = null;
                            activity.savedContact.state = null;
                            activity.savedContact.zipCode = null;
                            activity.savedContact.address2 = null;

                            // The guest flag is set before navigating, so the next page sees this
                            // customer as a guest.
                            activity.isGuest = true;
                            activity.navigateToPending();
                        }
                    }
                }
            });

            if (this.activity != null)
            {
                AppAssetsConfig settings = this.activity.storeSettings;

                if (settings != null)
                {
                    AppUtils.setButtonPressColors(this.activity, anonymousButton, settings.buttonBackgroundColorInt, settings.buttonDownColorInt, settings.buttonTextColorInt);
                }
            }
        }

        Button settingsButton = contentView.findViewById(R.id.buttonAccountSettings);

        if (settingsButton != null)
        {
            settingsButton.setOnClickListener(new OnClickListener()
            {
                public void onClick(View view)
                {
                    if (activity != null)
                    {
                        // getFields refreshes all six cached strings, so the email and password
                        // used below match the current field text.
                        getFields();

                        // Only the email is required to open account settings, and it is handed
                        // over through activity.customerEmail.
                        if (email == null || email.length() < 1)
                        {
                            showAlert("Missing Field", "Please enter your email address before accessing the account settings page");
                        }
                        else
                        {
                            activity.customerEmail = email; // used by the account settings page

                            // The password is handed over only when non-empty, so an empty field
                            // leaves any earlier activity.customerPassword untouched.
                            if (password != null && password.length() > 0)
                            {
                                // Remember the entered current password
                                activity.customerPassword = password;
                            }

                            activity.showAccountSettings(LocationsActivity.Navigation.NavigateForward);
                        }
                    }
                }
            });

            if (this.activity != null)
            {
                AppAssetsConfig settings = this.activity.storeSettings;

                if (settings != null)
                {
                    AppUtils.setButtonPressColors(this.activity, settingsButton, settings.buttonBackgroundColorInt, settings.buttonDownColorInt, settings.buttonTextColorInt);
                }
            }
        }

        this.loginButton = contentView.findViewById(R.id.buttonLogin);

        if (this.loginButton != null)
        {
            this.loginButton.setOnClickListener(new OnClickListener()
            {
                public void onClick(View view)
                {
                    if (activity != null)
                    {
                        // The guest flag is cleared at once, before validation, so it stays false
                        // even when validation or the request fails.
                        activity.isGuest = false;

                        // The button is disabled and the dialog shown before login() runs. Both
                        // stay until a validation failure, a throw while starting the request,
                        // showAlert, onError or handleAuthentication restores them, so a second
                        // tap cannot start a parallel login.
                        loginButton.setEnabled(false);
                        loginProgressDialog = new ProgressDialog(activity);
                        loginProgressDialog.setTitle(activity.getString(R.string.please_wait));
                        loginProgressDialog.setMessage("Verifying Credentials...");
                        loginProgressDialog.show();
                        // login() relies on loginProgressDialog being set here, because its
                        // failure paths dismiss it without a null check.
                        login();
                    }
                }
            });

            if (this.activity != null)
            {
                AppAssetsConfig settings = this.activity.storeSettings;

                if (settings != null)
                {
                    AppUtils.setButtonPressColors(this.activity, this.loginButton, settings.buttonBackgroundColorInt, settings.buttonDownColorInt, settings.buttonTextColorInt);
                }
            }
        }

        this.createAccountButton = contentView.findViewById(R.id.buttonCreateAccount);

        if (this.createAccountButton != null)
        {
            this.createAccountButton.setOnClickListener(new OnClickListener()
            {
                public void onClick(View view)
                {
                    if (activity != null)
                    {
                        // Same pattern as login: the guest flag is cleared first, then the button
                        // is disabled and the dialog shown until createAccount's failure paths,
                        // handleProfileCreate, showAlert or onError end it.
                        activity.isGuest = false;

                        createAccountButton.setEnabled(false);
                        createProgressDialog = new ProgressDialog(activity);
                        createProgressDialog.setTitle(activity.getString(R.string.please_wait));
                        createProgressDialog.setMessage("Creating Account...");
                        createProgressDialog.show();
                        // createAccount() relies on createProgressDialog being set just above,
                        // because its validation failures dismiss it without a null check.
                        createAccount();
                    }
                }
            });

            if (this.activity != null)
            {
                AppAssetsConfig settings = this.activity.storeSettings;

                if (settings != null)
                {
                    AppUtils.setButtonPressColors(this.activity, this.createAccountButton, settings.buttonBackgroundColorInt, settings.buttonDownColorInt, settings.buttonTextColorInt);
                }
            }
        }

        // Each field is only colored here; the references are kept for readText and fillFields,
        // and a field the layout lacks stays null.
        this.emailField = contentView.findViewById(R.id.editTextEmail);

        if (this.emailField != null)
        {
            if (this.activity != null)
            {
                AppUtils.setTextFieldColorFromConfig(this.emailField, this.activity.storeSettings);
            }
        }

        this.nameField = contentView.findViewById(R.id.editTextName);

        if (this.nameField != null)
        {
            if (this.activity != null)
            {
                AppUtils.setTextFieldColorFromConfig(this.nameField, this.activity.storeSettings);
            }
        }

        this.lastNameField = contentView.findViewById(R.id.editTextLastName);

        if (this.lastNameField != null)
        {
            if (this.activity != null)
            {
                AppUtils.setTextFieldColorFromConfig(this.lastNameField, this.activity.storeSettings);
            }
        }

        this.passwordField = contentView.findViewById(R.id.editTextCurrentPassword);

        if (this.passwordField != null)
        {
            if (this.activity != null)
            {
                AppUtils.setTextFieldColorFromConfig(this.passwordField, this.activity.storeSettings);
            }
        }

        this.verifyPasswordField = contentView.findViewById(R.id.editTextVerifyPassword);

        if (this.verifyPasswordField != null)
        {
            if (this.activity != null)
            {
                AppUtils.setTextFieldColorFromConfig(this.verifyPasswordField, this.activity.storeSettings);
            }
        }

        this.phoneField = contentView.findViewById(R.id.editTextPhoneNumber);

        if (this.phoneField != null)
        {
            if (this.activity != null)
            {
                AppUtils.setTextFieldColorFromConfig(this.phoneField, this.activity.storeSettings);
            }
        }

        // Both labels get the configured text color, and only when store settings exist.
        if ((this.activity != null) && (this.activity.storeSettings != null))
        {
            TextView loginAlertLabel = contentView.findViewById(R.id.textViewLoginMessage);

            if (loginAlertLabel != null)
            {
                loginAlertLabel.setTextColor(this.activity.storeSettings.textColorInt);
            }

            TextView loginHeader = contentView.findViewById(R.id.textViewLogin);

            if (loginHeader != null)
            {
                loginHeader.setTextColor(this.activity.storeSettings.textColorInt);
            }
        }

        this.addView(contentView);
    }

    /**
     * Returns "" instead of null for a field the layout lacks, so callers always get a string and
     * a missing field counts as empty input.
     */
    private String readText(EditText view)
    {
        String text;

        if (view == null)
        {
            text = "";
        }
        else
        {
            text = view.getText().toString();
        }

        return text;
    }

    /**
     * Reads all six fields and checks them in a fixed order: email present, password present,
     * password at least six characters, passwords matching, a name, then a phone. The first
     * failure restores the button and dialog and shows one alert. Only when every check passes
     * does it store the contact locally and start CustomerProfileCreate, whose reply reaches
     * handleProfileCreate through onResponse.
     */
    private void createAccount()
    {
        this.webRequest = new PaymentGatewayClient();
        this.webRequest.setUrl(AppUtils.getPaymentsUrl());
        this.webRequest.listener = this;

        // A new app key is generated for each request and passed with the create call.
        String newAppKey = AppUtils.generateAppKey();

        this.email = this.readText(this.emailField);
        this.password = this.readText(this.passwordField);
        this.verifyPassword = this.readText(this.verifyPasswordField);
        this.firstName = this.readText(this.nameField);
        this.lastName = this.readText(this.lastNameField);
        this.phoneNumber = this.readText(this.phoneField);

        if (AppUtils.isBlank(this.email))
        {
            this.createAccountButton.setEnabled(true);
            this.createProgressDialog.dismiss();
            this.createProgressDialog = null;

            showAlert("Message", "Please enter your email address before proceeding");
        }
        else if (AppUtils.isBlank(this.password))
        {
            this.createAccountButton.setEnabled(true);
            this.createProgressDialog.dismiss();
            this.createProgressDialog = null;

            showAlert("Message", "Please enter your password before proceeding");
        }
        else if (this.password != null && this.password.length() < 6)
        {
            this.createAccountButton.setEnabled(true);
            this.createProgressDialog.dismiss();
            this.createProgressDialog = null;

            showAlert("Message", "Please enter a password that is at least six characters long");
        }
        else if (this.password != null && password.equals(this.verifyPassword))
        {
            // Either name part is enough, as for guests; the account is refused only when both are
            // blank.
            if (AppUtils.isBlank(this.firstName) && AppUtils.isBlank(this.lastName))
            {
                this.createAccountButton.setEnabled(true);
                this.createProgressDialog.dismiss();
                this.createProgressDialog = null;

                showAlert("Message", "Please enter your name before proceeding");
            }
            else if (AppUtils.isBlank(this.phoneNumber))
            {
                this.createAccountButton.setEnabled(true);
                this.createProgressDialog.dismiss();
                this.createProgressDialog = null;

                showAlert("Message", "Please enter your phone number before proceeding");
            }
            else
            {
                // The contact is stored and saved before the server call starts, so it stays saved
                // even if the creation later fails.
                if (this.activity != null)
                {
                    // Contacts are cleared first, and a new CustomerInfo is made only when
                    // clearing left the contact null.
                    this.activity.clearContacts();

                    if (this.activity.contact == null)
                    {
                        this.activity.contact = new CustomerInfo();
                    }

                    // Remember contact
                    this.activity.contact.firstName = this.firstName;
                    this.activity.contact.lastName = this.lastName;
                    this.activity.contact.phoneNumber = this.phoneNumber;

                    this.activity.contact.address1 = null;
                    this.activity.contact.city = null;
                    this.activity.contact.state = null;
                    this.activity.contact.zipCode = null;
                    this.activity.contact.address2 = null;

                    // save the contact data
                    this.activity.saveContact();
                }

                try
                {
                    Log.d("WebServer", "CustomerProfileCreate");
                    // The reply arrives later through onResponse as "CustomerProfileCreate"; the
                    // button and dialog stay as they are until then.
                    this.webRequest.createCustomerProfileAsync(AppUtils.getAppName(this.activity), newAppKey, this.email, this.password, this.firstName, this.lastName, this.phoneNumber);
                }
                catch (Exception exc)
                {
                    // Only a throw while starting the request is caught here. It restores the
                    // button and dialog without an alert; failures reported later come through
                    // onError or handleProfileCreate.
                    System.out.println(exc.toString());

                    this.createAccountButton.setEnabled(true);
                    this.createProgressDialog.dismiss();
                    this.createProgressDialog = null;
                }
            }
        }
        else
        {
            // Reached when the passwords differ, including an empty verify field.
            this.createAccountButton.setEnabled(true);
            this.createProgressDialog.dismiss();
            this.createProgressDialog = null;

            showAlert("Error", "The passwords don't match. Please enter them again");
        }
    }

    /**
     * Last step of the login chain. On a successful response with empty error text it turns each
     * gateway card into a com.common.CardInfo, stores the list for the current store and makes it
     * the activity's profiles; a null card list stores an empty list and sets the profiles to
     * null. Error text, failure or a null response changes nothing. Every outcome ends by
     * navigating to the pending page.
     */
    private void handlePaymentProfiles(PaymentProfilesResponse response)
    {
        if (response != null)
        {
            boolean ok = response.success;

            if (ok)
            {
                String errorString = response.errorMessage;

                if (errorString != null && errorString.length() > 0)
                {
                    System.out.println(String.format("CustomerPaymentProfilesFetch: success:%s errorMessage:%s", ok ? "true" : "false", response.errorMessage));
                }
                else if (this.activity != null)
                {
                    if (response.paymentProfiles != null)
                    {
                        // convert from the web service objects to the UI objects
                        List<com.common.CardInfo> profiles = new ArrayList<com.common.CardInfo>();

                        for (CardInfo payment : response.paymentProfiles)
                        {
                            com.common.CardInfo payment2 = new com.common.CardInfo();

                            // Each gateway card field is copied one to one: the profile identifier
                            // becomes the id, and the last four digits, card type and expiry date
                            // are copied as they are.
                            payment2.id = payment.profileIdentifier;
                            payment2.lastFour = payment.cardLastFour;
                            payment2.brand = payment.cardType;
                            payment2.expiration = payment.cardExpDate;

                            // Set the card display text
                            payment2.nameOnCard = null;

                            if (this.activity.contact != null)
                            {
                                // nameOnCard is set from the contact's phone number when a contact
                                // exists and stays null otherwise; updateDisplayText runs only
                                // after all fields are set.
                                payment2.nameOnCard = this.activity.contact.phoneNumber;
                            }

                            payment2.updateDisplayText();
                            profiles.add(payment2);
                        }

                        // The same list object is stored for the current store and then assigned
                        // as the in-memory profiles.
                        this.activity.replaceProfilesAndSave(profiles, this.activity.currentStore);
                        this.activity.profiles = profiles; // set the UI profiles
                    }
                    else
                    {
                        // no profiles: Save a blank list
                        ArrayList<com.common.CardInfo> profilesList = new ArrayList<com.common.CardInfo>();

                        // With no card list, an empty list is stored while the in-memory profiles
                        // become null, so saved data and UI state differ in form here.
                        this.activity.replaceProfilesAndSave(profilesList, this.activity.currentStore);
                        this.activity.profiles = null; // set the UI profiles
                    }
                }
            }
        }

        // This runs for every reply, including null or failed ones, so the login chain always
        // moves on once the fetch answers.
        if (this.activity != null)
        {
            this.activity.navigateToPending();
        }
    }

    /**
     * Handles the CustomerProfileAuthenticate reply. It goes on only when success is true, the
     * error text is empty and customerAuthenticated is true. In that case it saves the token and
     * credentials, rebuilds the contact from the response, saves it, then either registers the
     * customer with the current store or navigates at once. Every other outcome shows a Failure
     * alert. Whatever happened, it ends by restoring the login button and dialog.
     */
    private void handleAuthentication(CustomerResponse response)
    {
        if (response != null)
        {
            boolean ok = response.success;

            if (ok)
            {
                String errorString = response.errorMessage;

                if (errorString != null && errorString.length() > 0)
                {
                    System.out.println(String.format("CustomerProfileAuthenticate: success:%s errorMessage:%s", ok ? "true" : "false", response.errorMessage));
                    showAlert("Failure", response.errorMessage);
                }
                else if (response.customerAuthenticated) // authenticated correctly?
                {
                    if (this.activity != null)
                    {
                        // Save the new token and credentials (email/password)
                        this.activity.saveToken(response.customerToken);
                        // Saves the email and password cached by login(), which are the values
                        // sent with the request.
                        this.activity.saveCredentials(this.email, this.password);

                        this.activity.clearContacts();

                        if (this.activity.contact == null)
                        {
                            this.activity.contact = new CustomerInfo();
                        }

                        // Set the contact
                        this.activity.contact.firstName = response.firstName;
                        this.activity.contact.lastName = response.lastName;
                        this.activity.contact.phoneNumber = response.phoneNumber;

                        if (response.customer != null)
                        {
                            app.checkout.model.Customer customer = response.customer;

                            // An id is copied only when positive, so zero or a negative id keeps
                            // the contact's existing value; loyaltyId below follows the same rule.
                            if (customer.customerId > 0)
                            {
                                this.activity.contact.customerId = customer.customerId;
                            }

                            if (response.customer.loyaltyId > 0)
                            {
                                this.activity.contact.loyaltyId = response.customer.loyaltyId;
                            }

                            this.activity.contact.address1 = customer.address1;
                            this.activity.contact.city = customer.city;
                            this.activity.contact.state = customer.state;
                            this.activity.contact.zipCode = customer.zipCode;
                            // address2 is always cleared, whatever the customer record holds.
                            this.activity.contact.address2 = null;
                        }

                        // save the contact data
                        this.activity.saveContact();

                        // With a store selected, navigation waits for the chain CreateCustomer,
                        // then the payment profile fetch, then handlePaymentProfiles, which
                        // navigates; handleCustomerCreate navigates itself when CreateCustomer
                        // fails or the fetch cannot start. Without a store there is nothing to
                        // register, so navigation happens now.
                        if (this.activity.currentStore != null)
                        {
                            PosServiceClient checkoutServer = new PosServiceClient();
                            checkoutServer.setUrl(AppUtils.getServiceUrl());
                            // With this view as the events target, the CreateCustomer reply
                            // reaches onResponse and then handleCustomerCreate.
                            checkoutServer.events = this;

                            // Tell the server about the new customer
                            try
                            {
                                Log.d("WebServer", "CreateCustomer");
                                checkoutServer.createCustomerAsync(this.activity.currentStore.storeGuid, this.activity.currentStore.storeIdentifier, this.activity.currentStore.storePassword, this.activity.contact.firstName, this.activity.contact.lastName, this.activity.contact.phoneNumber, null, this.activity.contact.address1, null, this.activity.contact.city, this.activity.contact.state, this.activity.contact.zipCode, this.activity.contact.address2, null);
                            }
                            catch (Exception exc)
                            {
                                System.out.println(exc.toString());
                            }
                        }
                        else
                        {
                            this.activity.navigateToPending();
                        }
                    }
                }
                else
                {
                    showAlert("Failure", "Account not authenticated");
                }
            }
            else if (response.errorMessage != null && response.errorMessage.length() > 0)
            {
                showAlert("Failure", response.errorMessage);
            }
            else
            {
                showAlert("Failure", "Account not authenticated");
            }
        }
        else
        {
            showAlert("Failure", "Account not authenticated");
        }

        // Runs on every path, so the login button is usable again even while CreateCustomer and
        // the profile fetch continue in the background.
        this.loginButton.setEnabled(true);

        // The null check matters because showAlert may already have dismissed and cleared the
        // dialog earlier in this method.
        if (this.loginProgressDialog != null)
        {
            this.loginProgressDialog.dismiss();
            this.loginProgressDialog = null;
        }
    }

    /**
     * Handles the CustomerProfileCreate reply. Error text is trimmed before it is tested, so
     * whitespace-only text counts as no error, unlike handleAuthentication. When customerSaved is
     * true it saves the token and the cached credentials and navigates straight on, with no store
     * registration and no profile fetch. Every other outcome shows a Failure alert, and the create
     * button and dialog are always restored at the end.
     */
    private void handleProfileCreate(SaveCustomerResponse response)
    {
        if (response != null)
        {
            boolean ok = response.success;

            if (ok)
            {
                String errorString = response.errorMessage;
                boolean hasError = false;

                if (errorString != null)
                {
                    errorString = errorString.trim();
                    hasError = (errorString.length() > 0);
                }

                if (hasError)
                {
                    System.out.println(String.format("CustomerProfileCreate: success:%s errorMessage:%s", ok ? "true" : "false", response.errorMessage));
                    showAlert("Failure", response.errorMessage);
                }
                else if (response.customerSaved) // created correctly?
                {
                    if (this.activity != null)
                    {
                        this.activity.saveToken(response.customerToken);
                        this.activity.saveCredentials(this.email, this.password);
                        this.activity.navigateToPending();
                    }
                }
                else
                {
                    showAlert("Failure", "Account not created");
                }
            }
            else if (response.errorMessage != null && response.errorMessage.length() > 0)
            {
                showAlert("Failure", response.errorMessage);
            }
            else
            {
                showAlert("Failure", "Account not created");
            }
        }
        else
        {
            showAlert("Failure", "Account not created");
        }

        this.createAccountButton.setEnabled(true);

        if (this.createProgressDialog != null)
        {
            this.createProgressDialog.dismiss();
            this.createProgressDialog = null;
        }
    }

    /**
     * Handles the CreateCustomer reply. When the customer was created it stores the returned id on
     * the contact, loads the saved profiles for the current store and starts
     * CustomerPaymentProfilesFetch with the customer token. handlePaymentProfiles then does the
     * navigation. The fetching flag records whether that fetch started; in every other case, such
     * as a null or failed reply, error text, a customer not created or a throw, this method
     * navigates itself.
     */
    private void handleCustomerCreate(app.menu.model.CustomerResponse response)
    {
        boolean fetching = false;

        if (response != null)
        {
            boolean ok = response.success;

            if (ok)
            {
                String errorString = response.errorMessage;
                boolean hasError = false;

                if (errorString != null)
                {
                    hasError = (errorString.length() > 0);
                }

                if (hasError)
                {
                    System.out.println(String.format("CreateCustomer: success:%s errorMessage:%s", ok ? "true" : "false", response.errorMessage));
                }
                else if (this.activity != null)
                {
                    if (response.customerCreated)
                    {
                        this.activity.setContactId(response.customerId);

                        // load the saved payment profiles
                        this.activity.profiles = this.activity.loadProfiles(this.activity.currentStore);

                        // Load the latest payment profiles from the gateway
                        PaymentGatewayClient webRequest = new PaymentGatewayClient();
                        webRequest.setUrl(AppUtils.getPaymentsUrl());
                        webRequest.listener = this;

                        String newAppKey = AppUtils.generateAppKey();

                        try
                        {
                            Log.d("WebServer", "CustomerPaymentProfilesFetch");
                            // The fetch identifies the customer by activity.customerToken, the
                            // token that handleAuthentication saved just before this chain began.
                            webRequest.fetchCustomerPaymentProfilesAsync(AppUtils.getAppName(this.activity), this.activity.currentStore.storeGuid, this.activity.currentStore.storeIdentifier, this.activity.currentStore.storePassword, this.activity.customerToken);
                            // Set only after the call returns without throwing, so a throw still
                            // leads to the navigation below.
                            fetching = true;
                        }
                        catch (Exception exc)
                        {
                            System.out.println(exc.toString());
                        }
                    }
                }
            }
        }

        if (!fetching && this.activity != null)
        {
            this.activity.navigateToPending();
        }
    }

    /**
     * Before showing anything, closes whichever progress dialog is open and re-enables its button,
     * so an alert never appears over a spinner. Callers that test the dialog fields afterwards see
     * null. The alert cannot be dismissed by tapping outside, and both OK and Cancel simply close
     * it.
     */
    private void showAlert(String title, String message)
    {
        if (createProgressDialog != null)
        {
            createAccountButton.setEnabled(true);

            createProgressDialog.dismiss();
            createProgressDialog = null;
        }

        if (loginProgressDialog != null)
        {
            loginButton.setEnabled(true);

            loginProgressDialog.dismiss();
            loginProgressDialog = null;
        }

        // The dialog is built on the activity, so it needs a non-null activity.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.activity);

        alertDialog.setTitle(title);
        alertDialog.setMessage(message)
            .setCancelable(false)
            .setPositiveButton("OK", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    dialog.cancel();
                }
            })
            .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    dialog.cancel();
                }
            });

        AlertDialog alert = alertDialog.create();

        alert.show();
    }

    /**
     * Reads email, phone and password and requires only email and password. The phone is sent as
     * read, possibly empty. Then it starts CustomerProfileAuthenticate, which is answered in
     * handleAuthentication through onResponse. The failure paths below dismiss loginProgressDialog
     * without a check, relying on the click handler having set it.
     */
    private void login()
    {
        this.webRequest = new PaymentGatewayClient();
        this.webRequest.setUrl(AppUtils.getPaymentsUrl());
        this.webRequest.listener = this;

        String newAppKey = AppUtils.generateAppKey();

        this.email = this.readText(this.emailField);
        this.phoneNumber = this.readText(this.phoneField);
        this.password = this.readText(this.passwordField);

        if (this.email == null || this.email.length() < 1)
        {
            loginButton.setEnabled(true);
            loginProgressDialog.dismiss();
            loginProgressDialog = null;

            showAlert("Message", "Please enter your email address before proceeding");
        }
        else if (this.password == null || this.password.length() < 1)
        {
            loginButton.setEnabled(true);
            loginProgressDialog.dismiss();
            loginProgressDialog = null;

            showAlert("Message", "Please enter your password before proceeding");
        }
        else
        {
            try
            {
                Log.d("WebServer", "CustomerProfileAuthenticate");
                // The button and dialog stay as they are until the reply or onError arrives.
                this.webRequest.authenticateCustomerProfileAsync(AppUtils.getAppName(this.activity), newAppKey, this.email, this.phoneNumber, this.password);
            }
            catch (Exception exc)
            {
                // A throw while starting the request restores the button and dialog without
                // showing an alert.
                System.out.println(exc.toString());

                loginButton.setEnabled(true);
                loginProgressDialog.dismiss();
                loginProgressDialog = null;
            }
        }
    }

    /**
     * Refreshes every cached string from the fields without checking them; the account settings
     * button relies on it.
     */
    private void getFields()
    {
        this.email = this.readText(this.emailField);
        this.password = this.readText(this.passwordField);
        this.verifyPassword = this.readText(this.verifyPasswordField);
        this.firstName = this.readText(this.nameField);
        this.lastName = this.readText(this.lastNameField);
        this.phoneNumber = this.readText(this.phoneField);
    }

    /**
     * Prefills the password, verify, name and phone fields from a contact and does nothing when
     * the contact is null. The email field is left as it is. Both password fields get the same
     * value, so an unchanged form passes createAccount's match check.
     */
    public void fillFields(CustomerInfo contactParam, String passwordParam)
    {
        CustomerInfo newItem = contactParam;

        if (newItem != null)
        {
            if (this.passwordField != null)
            {
                this.passwordField.setText(passwordParam);
            }

            if (this.verifyPasswordField != null)
            {
                this.verifyPasswordField.setText(passwordParam);
            }

            if (this.nameField != null)
            {
                this.nameField.setText(newItem.firstName);
            }

            if (this.lastNameField != null)
            {
                this.lastNameField.setText(newItem.lastName);
            }

            if (this.phoneField != null)
            {
                this.phoneField.setText(newItem.phoneNumber);
            }
        }
    }

    /**
     * Empty, as is onCancel below; this view takes no action for these two callbacks.
     */
    @Override
    public void onSuccess()
    {
    }

    @Override
    public void onCancel()
    {
    }

    /**
     * Errors can arrive off the UI thread, so all UI work is posted with runOnUiThread, and the
     * message is captured first. The create button is always re-enabled. Then each open dialog is
     * closed, and an alert shows the error message or a default text for that operation.
     */
    @Override
    public void onError(final Exception errorParam)
    {
        // show the error
        final String message = errorParam.getLocalizedMessage();

        System.out.println(errorParam.toString());

        this.activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                createAccountButton.setEnabled(true);

                if (createProgressDialog != null)
                {
                    createAccountButton.setEnabled(true);

                    createProgressDialog.dismiss();
                    createProgressDialog = null;

                    String errorString = message;

                    // getLocalizedMessage can return null, and the default text is used in that
                    // case.
                    if (errorString == null)
                    {
                        errorString = "Unable to create the account.";
                    }

                    // showAlert also closes an open login dialog, so when both dialogs were open
                    // the check below finds it null and only one alert appears.
                    showAlert("Error", errorString);
                }

                if (loginProgressDialog != null)
                {
                    loginButton.setEnabled(true);

                    loginProgressDialog.dismiss();
                    loginProgressDialog = null;

                    String errorString = message;

                    if (errorString == null)
                    {
                        errorString = "Unable to authenticate the credentials";
                    }

                    showAlert("Error", errorString);
                }
            }
        });
    }

    /**
     * Casts the reply to the type that goes with its operation name and posts the matching handler
     * to the UI thread; each cast must match what the client delivers for that name. Any operation
     * name not listed is ignored.
     */
    @Override
    public void onResponse(String operation, Object responseParam)
    {
        switch(operation)
        {
            case "CustomerProfileAuthenticate":
                final CustomerResponse response = (CustomerResponse) responseParam;

                this.activity.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        handleAuthentication(response); // Save the profile data
                    }
                });

                break;

            case "CustomerProfileCreate":
                final SaveCustomerResponse profileResponse = (SaveCustomerResponse) responseParam;

                this.activity.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        handleProfileCreate(profileResponse);
                    }
                });

                break;

            case "CustomerPaymentProfilesFetch":
                final PaymentProfilesResponse paymentsResponse = (PaymentProfilesResponse) responseParam;

                this.activity.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        handlePaymentProfiles(paymentsResponse);
                    }
                });

                break;

            // CreateCustomer comes from the POS service client, so its reply type is the menu
            // package's CustomerResponse, not the checkout one used for authentication.
            case "CreateCustomer":
                final app.menu.model.CustomerResponse customerResponse = (app.menu.model.CustomerResponse) responseParam;

                this.activity.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        handleCustomerCreate(customerResponse);
                    }
                });

                break;
        }
    }
}

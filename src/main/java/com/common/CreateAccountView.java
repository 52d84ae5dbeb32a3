/*
 * Builds the account sign-up screen and drives the chain of remote calls that turns the entered
 * details into a saved account. The create button validates the fields and, once they pass, stores
 * a local contact and sends a profile-create request. Each reply arrives through onResponse, which
 * moves to the UI thread and hands it to the matching handler. A saved profile leads to a store
 * customer request, and a created customer leads to a loyalty join when the selected store offers
 * it. The flow ends on the activity's pending page. The button is disabled and a progress dialog
 * shown while the profile and customer requests run.
 */
package com.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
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
import app.checkout.model.PaymentGatewayClient;
import app.checkout.model.SaveCustomerResponse;
import app.menu.model.CustomerResponse;
import app.menu.model.PosServiceClient;
import app.menu.model.StoreInfo;

import com.LinkPOS.Hokulia.R;

public class CreateAccountView extends FrameLayout implements Callback, app.menu.model.Callback, ApiCallback {
    /**
     * Left empty; this view's progress is driven by onResponse and onError.
     */
    @Override
    public void onSuccess() {

    }

    @Override
    public void onCancel() {

    }

    /**
     * Snapshot of the inputs, taken by getFields at submit time. Email and password are read again
     * when the profile reply arrives, so the saved credentials are the ones that were sent rather
     * than the current field text.
     */
    private String email;
    private String password;
    private String verifyPassword;
    private String firstName;
    private String lastName;
    private String phone;

    private EditText emailInput;
    private EditText passwordInput;
    private EditText verifyPasswordInput;
    private EditText firstNameInput;
    private EditText lastNameInput;
    private EditText phoneInput;
    private Button changePasswordButton;

    /**
     * Owning activity. It holds the shared customer state (contact, currentCustomer, currentStore)
     * that this view writes and reads back across the request chain.
     */
    private LocationsActivity activity;
    private TextView passwordsMatchView;
    private TextView passwordsMismatchView;
    /**
     * The profile-create client is kept as a field, while the customer and loyalty clients live
     * only inside their own methods.
     */
    private PaymentGatewayClient webService;
    /**
     * Non-null while the view treats a request as in flight. onError shows an alert only while it
     * is still set, and every dismiss path nulls it so a later dismiss is skipped.
     */
    private ProgressDialog progressDialog;

    /**
     * Inflates the layout without a parent and lets the activity set up the page. Each widget is
     * wired only if the layout has it, and the view is added last.
     */
    public CreateAccountView(final LocationsActivity activity) {
        super(activity);

        this.activity = activity;

        final LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.create_account, null);

        if (activity != null)
            activity.setupAppPage(view);

        Button paymentBackButton = view.findViewById(R.id.buttonPaymentBack);
        if (paymentBackButton != null) {
            paymentBackButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Returns to the confirm-order page using backward navigation.
                    if (CreateAccountView.this.activity != null)
                        CreateAccountView.this.activity.showConfirmOrder(LocationsActivity.Navigation.NavigateBackward);
                }
            });

            if (activity != null)
                if (activity.storeSettings != null)
                    AppUtils.setButtonPressColors(activity, paymentBackButton, activity.storeSettings.buttonBackgroundColorInt, activity.storeSettings.buttonDownColorInt, activity.storeSettings.buttonTextColorInt);
        }

        changePasswordButton = (Button) view.findViewById(R.id.buttonCreateAccount);
        if (changePasswordButton != null) {
            changePasswordButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CreateAccountView.this.activity != null) {
                        // Marks the session as a signed-up customer before the request starts; no
                        // path in this view sets it back if validation or the request fails.
                        CreateAccountView.this.activity.isGuest = false;
                        // Disabling first stops a second tap from sending a duplicate request;
                        // every validation failure in submitAccount turns the button back on.
                        changePasswordButton.setEnabled(false);

                        // Uses the constructor's activity parameter, which is the same object as
                        // the field.
                        progressDialog = new ProgressDialog(activity);
                        progressDialog.setTitle(activity.getString(R.string.please_wait));
                        progressDialog.setMessage("Creating Account...");
                        progressDialog.show();

                        submitAccount();
                    }
                }
            });

            if (activity != null)
                if (activity.storeSettings != null)
                    AppUtils.setButtonPressColors(activity, changePasswordButton, activity.storeSettings.buttonBackgroundColorInt, activity.storeSettings.buttonDownColorInt, activity.storeSettings.buttonTextColorInt);
        }

        emailInput = (EditText) view.findViewById(R.id.editTextEmail);
        if (emailInput != null)
            if (activity != null)
            {
                AppUtils.setTextFieldColorFromConfig(emailInput, activity.storeSettings);
                // Prefills the email here, and the password below, from values the activity
                // already holds.
                emailInput.setText(activity.customerEmail);
            }

        firstNameInput = (EditText) view.findViewById(R.id.editTextName);
        if (firstNameInput != null)
            if (activity != null)
                AppUtils.setTextFieldColorFromConfig(firstNameInput, activity.storeSettings);

        lastNameInput = (EditText) view.findViewById(R.id.editTextLastName);
        if (lastNameInput != null)
            if (activity != null)
                AppUtils.setTextFieldColorFromConfig(lastNameInput, activity.storeSettings);

        passwordInput = (EditText) view.findViewById(R.id.editTextCurrentPassword);
        if (passwordInput != null)
            if (activity != null) {
                AppUtils.setTextFieldColorFromConfig(passwordInput, activity.storeSettings);
                passwordInput.setText(activity.customerPassword);
            }

        phoneInput = (EditText) view.findViewById(R.id.editTextPhoneNumber);
        if (phoneInput != null)
            if (activity != null)
                AppUtils.setTextFieldColorFromConfig(phoneInput, activity.storeSettings);

        if (activity != null)
            if (activity.storeSettings != null) {
                TextView textView = (TextView) view.findViewById(R.id.textViewUpdateMessage);
                if (textView != null)
                    textView.setTextColor(activity.storeSettings.textColorInt);
            }

        passwordsMatchView = (TextView) view.findViewById(R.id.textViewPasswordsMatch);
        passwordsMismatchView = (TextView) view.findViewById(R.id.textViewPasswordsDontMatch);

        verifyPasswordInput = (EditText) view.findViewById(R.id.editTextVerifyPassword);
        if (verifyPasswordInput != null) {
            if (verifyPasswordInput != null && activity != null)
                AppUtils.setTextFieldColorFromConfig(verifyPasswordInput, activity.storeSettings);

            // Updates the match labels on every edit of the verify field; edits to the password
            // field alone do not rerun this check.
            verifyPasswordInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String password = readText(passwordInput);
                    String verifyPassword = readText(verifyPasswordInput);

                    // An empty verify field hides both labels. With password "abc123", verify
                    // "abc" shows the mismatch label and verify "abc123" shows the match label.
                    if (verifyPassword == null || verifyPassword.length() < 1) {
                        if (passwordsMatchView != null)
                            passwordsMatchView.setVisibility(View.GONE);
                        if (passwordsMismatchView != null)
                            passwordsMismatchView.setVisibility(View.GONE);
                    } else if (!AppUtils.equalsNullSafe(password, verifyPassword)) {
                        if (passwordsMatchView != null)
                            passwordsMatchView.setVisibility(View.GONE);
                        if (passwordsMismatchView != null)
                            passwordsMismatchView.setVisibility(View.VISIBLE);
                    } else {
                        if (passwordsMatchView != null)
                            passwordsMatchView.setVisibility(View.VISIBLE);
                        if (passwordsMismatchView != null)
                            passwordsMismatchView.setVisibility(View.GONE);
                    }
                }
            });
        }

        addView(view);
    }

    /**
     * Returns an empty string for a missing widget, so the snapshot fields are never null after
     * getFields.
     */
    private String readText(EditText editText) {
        return editText == null ? "" : editText.getText().toString();
    }

    /**
     * Checks run in a fixed order and only the first failure is reported: email, password present,
     * password length, passwords match, name, phone. Each failure restores the button and dialog
     * before its alert; only a fully valid form reaches the network call.
     */
    private void submitAccount() {
        webService = new PaymentGatewayClient();
        webService.setUrl(AppUtils.getPaymentsUrl());
        webService.listener = this;

        // Generated before validation and passed to the profile-create call.
        String appKey = AppUtils.generateAppKey();

        getFields();

        if (AppUtils.isBlank(email)) {
            changePasswordButton.setEnabled(true);
            progressDialog.dismiss();
            progressDialog = null;
            showAlert("Message", "Please enter your email address before proceeding");
        }  else if (AppUtils.isBlank(password)) {
            changePasswordButton.setEnabled(true);
            progressDialog.dismiss();
            progressDialog = null;
            showAlert("Message", "Please enter your password before proceeding");
        } else if (password != null && password.length() < 6) {
            changePasswordButton.setEnabled(true);
            progressDialog.dismiss();
            progressDialog = null;
            showAlert("Message", "Please enter a password that is at least six characters long");
        } else if (password != null && password.equals(verifyPassword)) {
            // A name is required only when both parts are blank; a first name alone is enough.
            if (AppUtils.isBlank(firstName) && AppUtils.isBlank(lastName)) {
                changePasswordButton.setEnabled(true);
                progressDialog.dismiss();
                progressDialog = null;
                showAlert("Message", "Please enter your name before proceeding");
            } else if (AppUtils.isBlank(phone)) {
                changePasswordButton.setEnabled(true);
                progressDialog.dismiss();
                progressDialog = null;
                showAlert("Message", "Please enter your phone number before proceeding");
            } else {
                if (activity != null) {
                    // The contact is rewritten locally before the remote call, so it keeps the new
                    // name and phone even if the request later fails. An existing contact object
                    // is reused: name and phone are overwritten and address2, city, state, zip and
                    // note are cleared. Other fields, such as address1, keep their values.
                    activity.clearContacts();

                    if (activity.contact == null)
                        activity.contact = new CustomerInfo();

                    activity.contact.firstName = firstName;
                    activity.contact.lastName = lastName;
                    activity.contact.phoneNumber = phone;
                    activity.contact.address2 = null;
                    activity.contact.city = null;
                    activity.contact.state = null;
                    activity.contact.zipCode = null;
                    activity.contact.note = null;

                    activity.saveContact();
                }

                // An exception thrown while starting the request restores the button and dialog
                // but shows no alert.
                try {
                    Log.d("WebServer", "CustomerProfileCreate");
                    webService.createCustomerProfileAsync(AppUtils.getAppName(this.activity), appKey, email, password, firstName, lastName, phone);
                } catch (Exception e) {
                    System.out.println(e.toString());
                    changePasswordButton.setEnabled(true);
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        } else {
            changePasswordButton.setEnabled(true);
            progressDialog.dismiss();
            progressDialog = null;
            showAlert("Error", "The passwords don't match. Please enter them again");
        }
    }

    /**
     * Last step of the chain. Positive ids from the loyalty reply are copied into currentCustomer,
     * which is created if needed, and into the contact. A zero or negative id leaves the existing
     * value, and the contact is saved again only when a positive customer id arrived. Whatever the
     * reply, including null or a failure, the button is re-enabled and the pending page opens.
     */
    private void handleJoinLoyaltyResult(final LoyaltyResponse response) {
        if (response != null) {
            if (response.success) {
                if (response.errorMessage != null && response.errorMessage.length() > 0) {
                    System.out.println(String.format("JoinLoyalty: success:%s errorMessage:%s", response.success ? "true" : "false", response.errorMessage));
                } else {
                    if (activity != null) {
                        if (activity.currentCustomer == null)
                            activity.currentCustomer = new app.checkout.model.Customer();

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
                            activity.clearContacts();
                            activity.saveContact();
                        }
                    }
                }
            }
        }

        changePasswordButton.setEnabled(true);

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        activity.navigateToPending();
    }

    /**
     * A success flag with a non-blank trimmed error message counts as a failure and shows that
     * message. Success with customerSaved stores the token and credentials and moves on to
     * createCustomer. Every other case shows an alert. The lines after the branches restore the
     * button and dialog unless the early return was taken.
     */
    private void handleProfileCreateResult(final SaveCustomerResponse response) {
        if (response != null) {
            if (response.success) {
                String errorMessage = response.errorMessage != null ? response.errorMessage.trim() : null;
                if (errorMessage != null && errorMessage.length() > 0) {
                    System.out.println(String.format("CustomerProfileCreate: success:%s errorMessage:%s", response.success ? "true" : "false", response.errorMessage));
                    showAlert("Failure", response.errorMessage);
                } else {
                    if (response.customerSaved) {
                        if (activity != null) {
                            activity.saveToken(response.customerToken);
                            activity.saveCredentials(email, password);

                            // createCustomer returns false once the request is sent. Returning
                            // here keeps the button disabled and the dialog up until the next
                            // reply arrives. When it could not be sent (no store chosen yet),
                            // the signed-in account goes on to the pending page.
                            if (!createCustomer()) {
                                return;
                            }
                            activity.navigateToPending();
                        }
                    } else {
                        showAlert("Failure", "Account not created");
                    }
                }
            } else {
                if (response.errorMessage != null && response.errorMessage.length() > 0) {
                    showAlert("Failure", response.errorMessage);
                } else {
                    showAlert("Failure", "Account not created");
                }
            }
        } else {
            showAlert("Failure", "Account not created");
        }

        changePasswordButton.setEnabled(true);

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * When the customer is created, its id goes onto the contact, profiles are reloaded for the
     * current store and a loyalty join is tried. If nothing was sent, the pending page opens at
     * once; otherwise the loyalty reply opens it. The button and dialog are restored here in both
     * cases, so the loyalty request runs with no progress dialog. A null or unsuccessful reply
     * only restores them, without an alert.
     */
    private void handleCreateCustomerResult(final CustomerResponse response) {
        if (response != null) {
            if (response.success) {
                if (response.errorMessage != null && response.errorMessage.length() > 0) {
                    System.out.println(String.format("CreateCustomer: success:%s errorMessage:%s", response.success ? "true" : "false", response.errorMessage));
                    showAlert("Error", "Unable to create a customer:\n" + response.errorMessage);
                } else {
                    if (activity != null) {
                        if (response.customerCreated) {
                            activity.setContactId(response.customerId);
                            activity.profiles = activity.loadProfiles(activity.currentStore);

                            if (joinLoyalty()) {
                                activity.navigateToPending();
                            }
                        } else {
                            showAlert("Error", "Unable to create a customer");
                        }
                    }
                }
            }
        }

        changePasswordButton.setEnabled(true);

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Restores the button and dismisses any progress dialog before showing a non-cancelable alert
     * whose two buttons both just close it.
     */
    private void showAlert(String title, String message) {
        changePasswordButton.setEnabled(true);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (progressDialog != null) {
            changePasswordButton.setEnabled(true);
            progressDialog.dismiss();
            progressDialog = null;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message)
            .setCancelable(false)
            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.cancel();
                }
            })
            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.cancel();
                }
            });

        final AlertDialog alert11 = builder.create();
        alert11.show();
    }

    // Returns true when the request could not be sent.
    private boolean createCustomer() {
        boolean hasError = false;

        PosServiceClient webService = new PosServiceClient();
        webService.setUrl(AppUtils.getServiceUrl());
        // Replies are routed to this view as the callback.
        webService.events = this;

        try {
            Log.d("WebServer", "CreateCustomer");
            // A null currentStore or contact throws here and is caught below, so the method
            // returns true instead of crashing.
            webService.createCustomerAsync(activity.currentStore.storeGuid, activity.currentStore.storeIdentifier, activity.currentStore.storePassword, activity.contact.firstName, activity.contact.lastName, activity.contact.phoneNumber, null, activity.contact.address2, null, activity.contact.city, activity.contact.state, activity.contact.zipCode, activity.contact.note, null);
        } catch (Exception e) {
            System.out.println(e.toString());
            hasError = true;
        }

        return hasError;
    }

    // Returns true when the request was not sent (no store, loyalty disabled or an error).
    private boolean joinLoyalty() {
        boolean hasError = false;

        LoyaltyService webService = new LoyaltyService();
        webService.setUrl(AppUtils.getLoyaltyUrl());
        webService.listener = this;

        AppUtils.generateAppKey();

        try {
            Log.d("WebServer", "JoinLoyalty");

            // These returns happen inside the try. A missing store, or one without linkPOSLoyalty,
            // reports true before any request is built.
            StoreInfo store = activity.getSelectedStore();
            if (store == null) {
                return true;
            } else if (!store.linkPOSLoyalty) {
                return true;
            }

            // Copies the contact into a loyalty profile; address2 and the card number are sent as
            // null.
            CustomerProfile customerProfile = new CustomerProfile();
            customerProfile.firstName = activity.contact.firstName;
            customerProfile.lastName = activity.contact.lastName;
            customerProfile.address1 = activity.contact.address1;
            customerProfile.address2 = null;
            customerProfile.city = activity.contact.city;
            customerProfile.state = activity.contact.state;
            customerProfile.zipCode = activity.contact.zipCode;
            customerProfile.note = activity.contact.note;
            customerProfile.phoneNumber = activity.contact.phoneNumber;
            customerProfile.emailAddress = activity.contact.email;
            customerProfile.cardNumber = null;
            customerProfile.dateOfBirth = "0001-01-01T00:00:00";
            customerProfile.allowTexts = activity.contact.allowTexts;
            customerProfile.allowEmail = activity.contact.allowEmail;

            webService.joinLoyaltyAsync(store.storeGuid, store.storeIdentifier, store.storePassword, customerProfile);
        } catch (Exception e) {
            String messge = e.toString();
            System.out.println(messge);
            Log.e("WebService", String.format("JoinLoyaltyAsync failed: %s", messge));
            hasError = true;
        }

        return hasError;
    }

    /**
     * Called once per submit from submitAccount and overwrites every snapshot field.
     */
    private void getFields() {
        email = readText(emailInput);
        password = readText(passwordInput);
        verifyPassword = readText(verifyPasswordInput);
        firstName = readText(firstNameInput);
        lastName = readText(lastNameInput);
        phone = readText(phoneInput);
    }

    /**
     * Puts the password into both password fields, which fires the verify watcher and shows the
     * match label for a non-empty password. Email is not touched. A null contact leaves every
     * field unchanged, including the password.
     */
    public void populateFields(CustomerInfo contact, String password) {
        if (contact == null)
            return;

        if (passwordInput != null)
            passwordInput.setText(password);
        if (verifyPasswordInput != null)
            verifyPasswordInput.setText(password);
        if (firstNameInput != null)
            firstNameInput.setText(contact.firstName);
        if (lastNameInput != null)
            lastNameInput.setText(contact.lastName);
        if (phoneInput != null)
            phoneInput.setText(contact.phoneNumber);
    }

    // Web service callback events
    @Override
    public void onError(Exception exception) {
        final String message = exception.getLocalizedMessage();
        System.out.println(exception.toString());

        // Widget changes go through runOnUiThread so they run on the UI thread whichever thread
        // delivers the callback. The alert appears only while the progress dialog is still set, so
        // an error after it was dismissed just re-enables the button.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                changePasswordButton.setEnabled(true);
                if (progressDialog != null) {
                    changePasswordButton.setEnabled(true);
                    progressDialog.dismiss();
                    progressDialog = null;
                    String errorMessage = message != null ? message : "Unable to create the account.";

                    showAlert("Error", errorMessage);
                }
            }
        });
    }

    @Override
    public void onResponse(final String responseType, final Object data) {
        // Dispatches by the reply tag and casts data to that tag's response type; a tag not listed
        // is ignored. Each handler is posted to the UI thread because it touches widgets and
        // dialogs.
        switch (responseType) {
            case "CustomerProfileCreate": {
                final SaveCustomerResponse response = (SaveCustomerResponse) data;

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleProfileCreateResult(response);
                    }
                });
            }
            break;

            case "CreateCustomer": {
                final CustomerResponse response = (CustomerResponse) data;

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleCreateCustomerResult(response);
                    }
                });
            }
            break;

            case "JoinLoyalty": {
                final LoyaltyResponse response = (LoyaltyResponse) data;

                // Only this case guards against a null activity; with none, the loyalty reply is
                // dropped.
                if (activity == null)
                    break;

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleJoinLoyaltyResult(response);
                    }
                });
            }
            break;
        }
    }
}

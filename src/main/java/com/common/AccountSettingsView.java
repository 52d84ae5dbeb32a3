/*
 * Drives an Android account-settings screen where a customer logs in, asks for a password reset,
 * and edits name, phone and text/email preferences, using payment-gateway, POS and loyalty web
 * service clients that all report back to this one view. Every reply enters through onResponse or
 * onError, which move to the UI thread; onResponse picks a handle...Result method by operation
 * name. Login runs authenticate and then handleAuthenticateResult, which fills the fields and
 * reveals the form. An update runs updateAccount, then an authenticate whose reply
 * isUpdatingProfile routes into CustomerProfileUpdate, then handleUpdateResult, which may chain
 * GetAppStores and then an UpdateCustomerLoyalty or UpdateCustomer call. The progress-dialog
 * fields double as markers of which request is outstanding, and the string fields hold the form
 * values captured when a request began.
 */
package com.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.LinkPOS.Hokulia.R;

import app.api.request.ApiCallback;
import app.api.request.CustomerProfile;
import app.api.request.LoyaltyService;
import app.api.request.UpdateCustomerLoyaltyResult;
import app.checkout.model.Callback;
import app.checkout.model.Customer;
import app.checkout.model.CustomerResponse;
import app.checkout.model.CustomerSavedResponse;
import app.checkout.model.PasswordResetResponse;
import app.checkout.model.PaymentGatewayClient;
import app.checkout.model.SaveCustomerResponse;
import app.menu.model.AppStoreResponse;
import app.menu.model.CustomerUpdateResponse;
import app.menu.model.PosServiceClient;
import app.menu.model.StoreInfo;

import java.util.ArrayList;

/**
 * Implements three callback interfaces so this same instance can be set as the listener or events
 * handler on each gateway, loyalty and POS client it creates, and all their replies land in
 * onResponse and onError below.
 */
public class AccountSettingsView extends FrameLayout  implements Callback, ApiCallback, app.menu.model.Callback {
    
    /**
     * Host activity holding the state this view shares with the rest of the app: storeSettings for
     * colors, isGuest, contact, currentCustomer, stores and the saved token and credentials. The
     * reply handlers and showAlert call into it without a null check, so they rely on it being
     * non-null whenever a request was started; the click handlers and startLogin do check it.
     */
    private LocationsActivity activity;
    
    /**
     * Replaced by a new client, with its listener set to this view, at the start of every gateway
     * request (authenticate, resetPassword, updateAccount and the update step inside
     * handleAuthenticateResult), so it only refers to the most recent one; replies from an earlier
     * client still come back here through that client's listener.
     */
    private PaymentGatewayClient authService;
    /**
     * Non-null means a CustomerProfileCreate reply is awaited. handleCreateResult, showAlert and
     * onError each dismiss it and set it to null, and onError uses its presence to pick the
     * create-specific error text.
     */
    private ProgressDialog createProgressDialog;
    /**
     * Created by the login button and by startLogin just before authenticate runs; while non-null
     * it marks a login authentication in flight. resetLoginButton is the only place that dismisses
     * it, and showAlert and onError call that method when they find it set.
     */
    private ProgressDialog loginProgressDialog;
    /**
     * Covers the whole update chain, from the Update Account click through the authentication,
     * CustomerProfileUpdate, the optional GetAppStores and the final customer or loyalty update.
     * Each step that starts the next call returns early without touching it, so the dialog stays
     * up until the last reply or the first failure.
     */
    private ProgressDialog updateProgressDialog;
    /**
     * Marks a password reset in flight. showAlert does not touch it, so handlePasswordResetResult,
     * resetPassword's failure branches and onError dismiss it themselves.
     */
    private ProgressDialog resetProgressDialog;
    
    /**
     * Each button is disabled when its request starts and re-enabled by whichever handler or error
     * path ends that request, which keeps a second tap from starting a duplicate call while a
     * reply is pending.
     */
    private Button updateAccountButton;
    private Button loginButton;
    private Button resetPasswordButton;
    
    /**
     * Container for the editable account fields; the constructor hides it and only a successful
     * login reply or populateFields makes it visible again.
     */
    private View accountFieldsLayout;
    private EditText emailField;
    private EditText currentPasswordField;
    private EditText newPasswordField;
    private EditText verifyPasswordField;
    /**
     * handleAuthenticateResult and populateFields use the name and phone views directly,
     * populateFields also sets the email view directly, and updateAccount reads both checkboxes
     * directly, so the layout needs to contain them; only the password views are handled as
     * optional.
     */
    private EditText firstNameField;
    private EditText lastNameField;
    private EditText phoneField;
    private CheckBox allowTextsCheckBox;
    private CheckBox allowEmailsCheckBox;
    
    /**
     * Snapshot of the form taken when a request starts (authenticate, updateAccount,
     * populateFields). Reply handlers use these values, for example saveCredentials(email,
     * newPassword) in handleUpdateResult, rather than rereading the views, so edits made while a
     * reply is pending do not change what gets saved.
     */
    private String email;
    private String currentPassword;
    private String newPassword;
    private String verifyPassword;
    private String firstName;
    private String lastName;
    private String phoneNumber;
    /**
     * Kept in step with the checkboxes by their click listeners and overwritten from isChecked in
     * updateAccount; setChecked calls elsewhere do not run those listeners, so these two can lag
     * behind the boxes until an update is started.
     */
    private boolean allowTexts;
    private boolean allowEmails;
    
    /**
     * True while an account update is in progress.
     * The update starts with CustomerProfileAuthenticate. The
     * CustomerProfileAuthenticate and CustomerProfileUpdate calls
     * make use of the same onResponse callback. When a CustomerProfileAuthenticate
     * callback comes in and this flag is true the code will call 
     * CustomerProfileUpdate. If this flag is false, the code will present the
     * Account Settings UI after CustomerProfileAuthenticate is complete.
     */
    private boolean isUpdatingProfile; 
    
    /**
     * Inflates the account_settings layout, hides the account fields, wires each button and
     * checkbox, applies store colors and finally adds the inflated tree as this frame's only
     * child. Views missing from the layout are skipped by the null checks that wrap each one.
     */
    public AccountSettingsView(LocationsActivity activity) {
        
        super(activity);
        
        this.activity = activity;
        
        // Inflated with no parent so the tree can be configured fully before addView attaches it
        // at the end of the constructor.
        View table = LayoutInflater.from(activity).inflate(R.layout.account_settings, null);

        // Set up the common page elements.
        if (activity != null) {
            activity.setupAppPage(table);
        }

        // Set up fields
        accountFieldsLayout = table.findViewById(R.id.accountFieldsLayout);
        // Hidden until the customer's details are known, so the form never appears with empty or
        // stale values before a login or populateFields.
        if (accountFieldsLayout != null) 
            accountFieldsLayout.setVisibility(GONE);
        
        Button buttonPaymentBack = (Button)table.findViewById(R.id.buttonPaymentBack);
        if (buttonPaymentBack != null) {
            buttonPaymentBack.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    LocationsActivity activity = AccountSettingsView.this.activity;
                }
            });
        }

        // Manage Password button
        Button buttonManagePassword = (Button)table.findViewById(R.id.buttonManagePassword);
        if (buttonManagePassword != null) {
            buttonManagePassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null) {
                        // Navigation is left to the activity; this view keeps no state for the
                        // change-password screen.
                        activity.showChangePassword(LocationsActivity.Navigation.NavigateForward);
                    }
                }
            });
            if (activity != null && activity.storeSettings != null) {
                // Press colors come from the store settings only when both activity and settings
                // exist; otherwise the button keeps the layout's own styling. The same pattern
                // repeats for every button below.
                AppUtils.setButtonPressColors(activity, buttonManagePassword,
                        activity.storeSettings.buttonBackgroundColorInt,
                        activity.storeSettings.buttonDownColorInt,
                        activity.storeSettings.buttonTextColorInt);
            }
        }
        
        // Login button
        loginButton = (Button)table.findViewById(R.id.buttonLogin);
        if (loginButton != null) 
        {
            loginButton.setOnClickListener(new View.OnClickListener() 
            {
                public void onClick(View v) 
                {
                    if (activity != null) {
                        // Marks the session as a signed-in customer before anything is sent;
                        // nothing here sets it back to true if authentication then fails.
                        activity.isGuest = false;
                        // The button stays disabled until resetLoginButton runs, which
                        // authenticate calls on each validation or start failure and
                        // handleAuthenticateResult calls at the end of the login path.
                        loginButton.setEnabled(false);
        
                        // The dialog must exist before authenticate runs: its presence is what
                        // showAlert and onError check to know a login is pending, and
                        // resetLoginButton closes it. startLogin repeats these same steps for
                        // callers outside this view.
                        loginProgressDialog = new ProgressDialog(activity);
                        loginProgressDialog.setTitle(activity.getString(R.string.please_wait));
                        loginProgressDialog.setMessage(activity.getString(R.string.verifying_credentials));        
                        loginProgressDialog.show();
                        
                        authenticate();
                    }
                }
            });
            if (activity != null && activity.storeSettings != null) {
                AppUtils.setButtonPressColors(activity, loginButton,
                        activity.storeSettings.buttonBackgroundColorInt,
                        activity.storeSettings.buttonDownColorInt,
                        activity.storeSettings.buttonTextColorInt);
            }
        }

        // Email
        emailField = (EditText)table.findViewById(R.id.editTextEmail);
        if(emailField != null) {
            AppUtils.setTextFieldColorFromConfig(emailField, activity.storeSettings);
            // The email view is read-only and dimmed; its text comes from populateFields, so
            // login, reset and update all use the address set there.
            emailField.setEnabled(false);
            emailField.setAlpha(0.5f);
        }

        // Reset Password button
        resetPasswordButton = (Button)table.findViewById(R.id.buttonResetPassword);
        if (resetPasswordButton != null) {
            resetPasswordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null) {

                        // Checked here so the confirmation message never shows a blank address;
                        // resetPassword reads the view again when the request is actually sent.
                        email = getFieldText(emailField);
                        if (email == null || email.length() < 1) {
                            showAlert(activity.getString(R.string.message), activity.getString(R.string.enter_email));
                            return;
                        }

                        // Only the Yes button starts the reset; No does nothing, and the dialog
                        // closes on either choice.
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    // Disabling the button and creating resetProgressDialog before
                                    // resetPassword matters, because resetPassword's early-return
                                    // and failure branches dismiss that dialog without a null
                                    // check.
                                    resetPasswordButton.setEnabled(false);
        
                                    resetProgressDialog = new ProgressDialog(activity);
                                    resetProgressDialog.setTitle(activity.getString(R.string.please_wait));
                                    resetProgressDialog.setMessage(activity.getString(R.string.resetting_password));
                                    resetProgressDialog.show();
        
                                    resetPassword();
                                    break;
        
                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                                }
                            }
                        };
                        
                        // The resource string is a format with the email substituted in, so the
                        // customer confirms which address will receive the reset.
                        String message = String.format(activity.getString(R.string.reset_password_with_email_format), email);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage(message)
                                .setPositiveButton(activity.getString(R.string.yes), dialogClickListener)
                                .setNegativeButton(activity.getString(R.string.no), dialogClickListener).show();                    
                    }
                }
            });
            if (activity != null && activity.storeSettings != null) {
                AppUtils.setButtonPressColors(activity, resetPasswordButton,
                        activity.storeSettings.buttonBackgroundColorInt,
                        activity.storeSettings.buttonDownColorInt,
                        activity.storeSettings.buttonTextColorInt);
            }
        }
    
        // Update Account button
        updateAccountButton = (Button)table.findViewById(R.id.buttonUpdateAccount);
        if (updateAccountButton != null) {
            updateAccountButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (activity != null) {
                        // Same guard, disabling and dialog setup as login; updateAccount relies on
                        // updateProgressDialog being non-null here because its validation branches
                        // dismiss it directly.
                        activity.isGuest = false;
                        updateAccountButton.setEnabled(false);
        
                        updateProgressDialog = new ProgressDialog(activity);
                        updateProgressDialog.setTitle(activity.getString(R.string.please_wait));
                        updateProgressDialog.setMessage(activity.getString(R.string.updating_account));        
                        updateProgressDialog.show();
        
                        updateAccount();
                    }
                }
            });
            if (activity != null && activity.storeSettings != null) {
                AppUtils.setButtonPressColors(activity, updateAccountButton,
                        activity.storeSettings.buttonBackgroundColorInt,
                        activity.storeSettings.buttonDownColorInt,
                        activity.storeSettings.buttonTextColorInt);
            }
        }
        
        // Birthday button
        Button buttonBirthday = (Button)table.findViewById(R.id.buttonBirthday);
        if (buttonBirthday != null) {
            buttonBirthday.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    LocationsActivity activity = AccountSettingsView.this.activity;
                }
            });
            if (activity != null && activity.storeSettings != null) {
                AppUtils.setButtonPressColors(activity, buttonBirthday, 
                        activity.storeSettings.buttonBackgroundColorInt, 
                        activity.storeSettings.buttonDownColorInt, 
                        activity.storeSettings.buttonTextColorInt);
            }
        }
                
        // First name field
        firstNameField = (EditText)table.findViewById(R.id.editTextName);
        if (firstNameField != null && activity != null) {
            // Each text view is recolored only when both the view and the activity exist, so a
            // layout without one of these fields still builds.
            AppUtils.setTextFieldColorFromConfig(firstNameField, activity.storeSettings);
        }
        
        // Last name field
        lastNameField = (EditText)table.findViewById(R.id.editTextLastName);
        if (lastNameField != null && activity != null) {
            AppUtils.setTextFieldColorFromConfig(lastNameField, activity.storeSettings);
        }

        // Current password field
        currentPasswordField = (EditText)table.findViewById(R.id.editTextCurrentPassword);
        if(currentPasswordField != null && activity != null) {
            AppUtils.setTextFieldColorFromConfig(currentPasswordField, activity.storeSettings);
        }

        // New password field
        newPasswordField = (EditText)table.findViewById(R.id.editTextPassword);
        if(newPasswordField != null && activity != null) {
            AppUtils.setTextFieldColorFromConfig(newPasswordField, activity.storeSettings);
        }

        // Verify password field
        verifyPasswordField = (EditText)table.findViewById(R.id.editTextVerifyPassword);
        if(verifyPasswordField != null && activity != null) {
            AppUtils.setTextFieldColorFromConfig(verifyPasswordField, activity.storeSettings);
        }

        // Telephone field
        phoneField = (EditText)table.findViewById(R.id.editTextPhoneNumber);
        if(phoneField != null && activity != null) {
            AppUtils.setTextFieldColorFromConfig(phoneField, activity.storeSettings);
        }

        // Allow text messages checkbox
        allowTextsCheckBox = (CheckBox)table.findViewById(R.id.checkBoxAllowTexts);
        if (allowTextsCheckBox != null) {
            // Copies the box's state on each tap. updateAccount rereads both boxes before sending,
            // so these listeners only affect the flags between updates.
            allowTextsCheckBox.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    allowTexts = allowTextsCheckBox.isChecked();
                }
            });
            if (activity != null && activity.storeSettings != null) {
                allowTextsCheckBox.setTextColor(activity.storeSettings.textColorInt);
            }
        }
        
        // Allow emails checkbox
        allowEmailsCheckBox = (CheckBox)table.findViewById(R.id.checkBoxAllowEmails);
        if (allowEmailsCheckBox != null) {
            allowEmailsCheckBox.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    allowEmails = allowEmailsCheckBox.isChecked();
                }
            });
            if (activity != null && activity.storeSettings != null) {
                allowEmailsCheckBox.setTextColor(activity.storeSettings.textColorInt);
            }
        }
                
        // Text colors
        if (activity != null && activity.storeSettings != null) {            
            // Label colors need storeSettings, so without it the labels keep the layout colors.
            TextView textViewUpdateMessage = (TextView) table.findViewById(R.id.textViewUpdateMessage);
            if (textViewUpdateMessage != null) {
                textViewUpdateMessage.setTextColor(activity.storeSettings.textColorInt);
            }
            TextView textViewBirthday = (TextView) table.findViewById(R.id.textViewBirthday);
            if (textViewBirthday != null) {
                textViewBirthday.setTextColor(activity.storeSettings.textColorInt);
            }            
        }

        // Add table to view
        addView(table);
    }

    // Get a field's text. Never return null.
    private String getFieldText(EditText field) 
    {
        // A missing view counts as an empty string, so callers' blank and length checks reject it
        // instead of failing on null.
        if (field == null) {
            return "";
        }
        return field.getText().toString();
    }
    
    /**
     * Ends the update chain when the contact has a loyaltyId. A null reply, success false, an
     * error message or loyaltyCustomerUpdated false each show a failure alert, with the server's
     * message when one is present; only a clean success with loyaltyCustomerUpdated true shows
     * success. showAlert already closes updateProgressDialog and re-enables the button, so the
     * cleanup at the end usually finds the dialog already null.
     */
    private void handleLoyaltyUpdateResult(final UpdateCustomerLoyaltyResult result)
    {
        String title = null;
        String message = null;
        if (result != null) 
        {
            if (result.success) 
            {
                // Uses AppUtils.isNotBlank here, while the other result handlers test errorMessage
                // with a null and length check.
                if (!AppUtils.isNotBlank(result.errorMessage)) 
                {
                    if (result.loyaltyCustomerUpdated) {
                        title = activity.getString(R.string.success);
                        message = activity.getString(R.string.account_updated);
                    } else {
                        title = activity.getString(R.string.failure);
                        message = activity.getString(R.string.account_not_updated);
                    }
                    showAlert(title, message);
                } 
                else 
                {
                    // A reply flagged as a success but carrying an error message is logged to
                    // standard output and still treated as a failure.
                    System.out.println(String.format("UpdateCustomerLoyalty: success:%s errorMessage:%s",
                        result.success ? "true" : "false", result.errorMessage));
                    title = activity.getString(R.string.failure);
                    message = result.errorMessage;
                    showAlert(title, message);
                }
            }
            else { 
                if (result.errorMessage != null && result.errorMessage.length() > 0) {
                    title = activity.getString(R.string.failure);
                    message = result.errorMessage;
                    showAlert(title, message);
                } else {
                    title = activity.getString(R.string.failure);
                    message = activity.getString(R.string.account_not_updated);
                    showAlert(title, message);
                }
            }
        }
        else {
            title = activity.getString(R.string.failure);
            message = activity.getString(R.string.account_not_updated);
            showAlert(title, message);
        }
        
        updateAccountButton.setEnabled(true);
        
        if(null != updateProgressDialog) {
            updateProgressDialog.dismiss();
            updateProgressDialog = null;
        }

    }  // end handleLoyaltyUpdateResult
    
    /**
     * Serves both login and the first step of an update, told apart by isUpdatingProfile. With the
     * flag set and the customer authenticated it starts CustomerProfileUpdate and returns;
     * otherwise it saves credentials and contact details, fills the form and shows it. Every
     * failure branch alerts, and every path that does not return early ends in resetLoginButton,
     * which does nothing if no login was pending.
     */
    private void handleAuthenticateResult(final CustomerResponse result)
    {
        if (result != null) {
            if (result.success) {
                // success with a non-empty errorMessage counts as failure; the message is logged
                // and shown as is.
                if (result.errorMessage != null && result.errorMessage.length() > 0) {
                    System.out.println(String.format("CustomerProfileAuthenticate: success:%s errorMessage:%s",
                            result.success ? "true" : "false", result.errorMessage));
                    showAlert(activity.getString(R.string.failure), result.errorMessage);
                } else {
                    if (result.customerAuthenticated) {
                        if (activity != null) {
                            // Save the token for this customer.
                            // CustomerProfileAuthenticate returns a customer token.
                            activity.saveToken(result.customerToken);
                                                        
                            // When updating, the reply's customerToken is what authorizes the
                            // profile update that follows, so it is passed straight into
                            // updateCustomerProfileAsync along with the email and names captured
                            // by updateAccount.
                            if (isUpdatingProfile) {
                                // Next we'll call CustomerProfileUpdate
                                
                                authService = new PaymentGatewayClient();
                                authService.setUrl(AppUtils.getPaymentsUrl());                
                                
                                // Assign us to the callback event handler
                                authService.listener = this;
                        
                                String key = AppUtils.generateAppKey();
            
                                // The passwords are read from the views again at reply time, not
                                // taken from the values updateAccount validated. A blank new
                                // password falls back to the current one: current "abc123" with an
                                // empty new-password view sends "abc123" as the new password,
                                // leaving it unchanged.
                                if (currentPasswordField != null) {
                                    currentPassword = getFieldText(currentPasswordField);
                                }

                                if (newPasswordField != null) {
                                    newPassword = getFieldText(newPasswordField);
                                } else {
                                    // No field to enter a password 
                                    newPassword = currentPassword;
                                }

                                // If there's no new password then use the old password.
                                if (AppUtils.isBlank(newPassword)) {
                                    newPassword = currentPassword;
                                }
                                
                                // Create the customer object
                                Customer customer = new Customer();
                                // The Customer is seeded from the server's copy so address,
                                // loyalty, points and birth date, which this screen does not edit,
                                // go back unchanged; with no customer in the reply those fields
                                // keep Customer's defaults.
                                if (result.customer != null) 
                                {
                                    customer.address1 = result.customer.address1;
                                    customer.address2 = result.customer.address2;
                                    customer.city = result.customer.city;
                                    customer.currentLoyaltyPoints = result.customer.currentLoyaltyPoints;
                                    customer.customerId = result.customer.customerId;
                                    customer.loyaltyId = result.customer.loyaltyId;
                                    customer.dateOfBirth = result.customer.dateOfBirth;
                                    customer.state = result.customer.state;
                                    customer.zipCode = result.customer.zipCode;
                                }
                                
                                try {
                                    // Cleared before the call so the next
                                    // CustomerProfileAuthenticate reply, such as a later login, is
                                    // not taken for another update; it is already false if the
                                    // call throws.
                                    isUpdatingProfile = false;
                                    authService.updateCustomerProfileAsync(AppUtils.getAppName(activity), key, result.customerToken, email, newPassword, firstName, lastName, phoneNumber, customer);                                                                 
                                    // Returning skips resetLoginButton and the final cleanup: the
                                    // update button and updateProgressDialog stay busy until
                                    // handleUpdateResult or onError deals with the
                                    // CustomerProfileUpdate reply.
                                    return;
                                } 
                                catch (Exception e) {
                                    // If the call cannot be started, only the update UI is
                                    // restored, with no alert, and control falls through to the
                                    // resetLoginButton call at the end of the method.
                                    System.out.println(e.toString());
                                    updateAccountButton.setEnabled(true);
                                    
                                    if(null != updateProgressDialog) {
                                        updateProgressDialog.dismiss();
                                        updateProgressDialog = null;
                                    } 
                                }
                            }
                            else {
                                // Save credentials for this customer.
                                activity.saveCredentials(email, currentPassword);
                                
                                // Update the contact info
                                activity.clearContacts();

                                // The login path stores the password the customer typed. contact
                                // is recreated if clearContacts left it null, then overwritten
                                // with the names, phone and flags from the reply.
                                if(null == activity.contact) {
                                    activity.contact = new CustomerInfo();
                                }
                                
                                activity.contact.email = email;
                                activity.contact.firstName = result.firstName;
                                activity.contact.lastName = result.lastName;
                                activity.contact.phoneNumber = result.phoneNumber;

                                if(result.customer != null) {
                                    // Ids are copied only when positive, so a zero from the server
                                    // leaves the contact's existing value; these ids later decide
                                    // whether handleUpdateResult calls the loyalty update or the
                                    // POS update.
                                    if(result.customer.customerId > 0) {
                                        activity.contact.customerId = result.customer.customerId;
                                    }
                                    
                                    if(result.customer.loyaltyId > 0) {
                                        activity.contact.loyaltyId = result.customer.loyaltyId;
                                    }

                                    activity.contact.address1 = result.customer.address1;
                                    activity.contact.city = result.customer.city;
                                    activity.contact.state = result.customer.state;
                                    activity.contact.zipCode = result.customer.zipCode;                                    
                                }
                                else {
                                    // Without a customer record the address is nulled so a
                                    // previous customer's address cannot carry over.
                                    activity.contact.address1 = null;
                                    activity.contact.city = null;
                                    activity.contact.state = null;
                                    activity.contact.zipCode = null;
                                }
                                
                                activity.contact.note = null;
                                activity.contact.allowEmail = result.acceptsEmail;
                                activity.contact.allowTexts = result.acceptsTexts;

                                // Persisted through the activity before the form is filled, so the
                                // contact reflects the authenticated customer even if the view is
                                // left without updating.
                                activity.saveContact();

                                // Present the Account Settings UI
                                if(newPasswordField != null) {
                                    // If the new-password view is empty, both it and the verify
                                    // view are filled with the current password, so pressing
                                    // Update without touching them passes updateAccount's match
                                    // check (and its length check when the current password has at
                                    // least six characters) and keeps the same password.
                                    String newPass = getFieldText(newPasswordField);
                                    if (newPass == null || newPass.length() < 1) {
                                        newPasswordField.setText(currentPassword);
                                        if (verifyPasswordField != null) {
                                            verifyPasswordField.setText(currentPassword);
                                        }
                                    }
                                }
                                // The form is filled from the authentication reply, replacing
                                // anything populateFields put there, and only then are the Update
                                // button and field container made visible.
                                firstNameField.setText(result.firstName);
                                lastNameField.setText(result.lastName);
                                phoneField.setText(result.phoneNumber);
                                allowTextsCheckBox.setChecked(result.acceptsTexts);
                                allowEmailsCheckBox.setChecked(result.acceptsEmail);
                                updateAccountButton.setVisibility(VISIBLE);
                                accountFieldsLayout.setVisibility(VISIBLE);
                            }
                        }
                    }
                    else {
                        // Authenticated flag false gives the generic not-authenticated alert;
                        // showAlert also closes whichever progress dialog the login or update had
                        // open.
                        showAlert(activity.getString(R.string.failure), activity.getString(R.string.account_not_authenticated));
                    }
                }
            }
            else {
                // success false shows the server's message when there is one, otherwise the
                // generic text. On these failure paths isUpdatingProfile keeps its value;
                // authenticate and updateAccount each set it before their next request.
                if (result.errorMessage != null && result.errorMessage.length() > 0) {
                    showAlert(activity.getString(R.string.failure), result.errorMessage);
                } else {
                    showAlert(activity.getString(R.string.failure), activity.getString(R.string.account_not_authenticated));
                }
            }
        }
        else {
            showAlert(activity.getString(R.string.failure), activity.getString(R.string.account_not_authenticated));
        }

        resetLoginButton();
    }
    
    /**
     * Handles a CustomerProfileCreate reply with the same null, success, errorMessage and flag
     * checks as the other handlers. On success it saves the returned token and the email with
     * newPassword, then has the activity show the locations list; in every case it re-enables the
     * update button and clears createProgressDialog.
     */
    private void handleCreateResult(final SaveCustomerResponse result)
    {
        if (result != null) {
            if (result.success) {
                if (result.errorMessage != null && result.errorMessage.length() > 0) {
                    System.out.println(String.format("CustomerProfileCreate: success:%s errorMessage:%s",
                            result.success ? "true" : "false", result.errorMessage));
                    showAlert(activity.getString(R.string.failure), result.errorMessage);
                } else {
                    if (result.customerSaved) {
                        if (activity != null) {
                            // Save the token for this customer.
                            // CustomerProfileCreate returns a customer token.
                            activity.saveToken(result.customerToken);
                                                                                    
                            // Save the credentials for this customer.
                            activity.saveCredentials(email, newPassword);
        
                            // Present the list of locations.
                            activity.showLocations(LocationsActivity.Navigation.NavigateForward);
                        }
                    }
                    else {
                        showAlert(activity.getString(R.string.failure), activity.getString(R.string.account_not_created));
                    }
                }
            }
            else {
                if (result.errorMessage != null && result.errorMessage.length() > 0) {
                    showAlert(activity.getString(R.string.failure), result.errorMessage);
                } else {
                    showAlert(activity.getString(R.string.failure), activity.getString(R.string.account_not_created));
                }
            }
        }
        else {
            showAlert(activity.getString(R.string.failure), activity.getString(R.string.account_not_created));
        }

        updateAccountButton.setEnabled(true);
        
        if(null != createProgressDialog) {
            createProgressDialog.dismiss();
            createProgressDialog = null;
        }
    }
    
    /**
     * Maps a password-reset reply to an alert: success with passwordReset tells the customer to
     * check their email, and every other case is a failure that uses the server's errorMessage
     * when one is present. The explicit dismissal at the end is needed because showAlert leaves
     * resetProgressDialog open.
     */
    private void handlePasswordResetResult(final PasswordResetResponse result)
    {
        String title = null;
        String message = null;
        if (result != null) {
            if (result.success) {
                if (result.errorMessage != null && result.errorMessage.length() > 0) {
                    System.out.println(String.format("CustomerProfilePasswordReset: success:%s errorMessage:%s",
                            result.success ? "true" : "false", result.errorMessage));
                    title = activity.getString(R.string.failure);
                    message = result.errorMessage;
                    showAlert(title, message);
                } else {
                    if (result.passwordReset) {
                        title = activity.getString(R.string.success);
                        message = activity.getString(R.string.check_your_email);
                    } else {
                        title = activity.getString(R.string.failure);
                        message = activity.getString(R.string.password_not_reset);
                    }
                    showAlert(title, message);
                }
            }
            else {
                if (result.errorMessage != null && result.errorMessage.length() > 0) {
                    title = activity.getString(R.string.failure);
                    message = result.errorMessage;
                    showAlert(title, message);
                } else {
                    title = activity.getString(R.string.failure);
                    message = activity.getString(R.string.password_not_reset);
                    showAlert(title, message);
                }
            }
        }
        else {
            title = activity.getString(R.string.failure);
            message = activity.getString(R.string.password_not_reset);
            showAlert(title, message);
        }
        
        resetPasswordButton.setEnabled(true);
        
        if(null != resetProgressDialog) {
            resetProgressDialog.dismiss();
            resetProgressDialog = null;
        }
    }
        
    /**
     * Second step of an update. On a clean success it saves the email with newPassword, then, if a
     * contact exists, pushes the contact to another service: the loyalty service when loyaltyId is
     * positive, otherwise the POS service when customerId is positive, otherwise it reports
     * success directly. Any step that starts a further request returns early so the button and
     * dialog stay busy; the rest falls through to the shared cleanup.
     */
    private void handleUpdateResult(final CustomerSavedResponse result)
    {
        String title = null;
        String message = null;
        if (result != null) {
            if (result.success) {
                if (result.errorMessage != null && result.errorMessage.length() > 0) {
                    System.out.println(String.format("CustomerProfileUpdate: success:%s errorMessage:%s",
                            result.success ? "true" : "false", result.errorMessage));
                    title = activity.getString(R.string.failure);
                    message = result.errorMessage;
                    showAlert(title, message);
                } else {
                    if (result.customerSaved) {
                        if (activity != null) {
                            // Save the credentials locally.
                            activity.saveCredentials(email, newPassword);
        
                            // The saved password is newPassword, which equals the current password
                            // when no new one was entered, so the stored credentials match what
                            // the profile update sent.
                            if (activity.contact != null)
                            {
                                // Send the name, phone number, address, etc. and their allowTexts & allowEmails
                                // boolean flags to the web service. 
                                StoreInfo selectedStore = activity.getSelectedStore();
                                // getSelectedStore supplies the store guid, identifier and
                                // password that the follow-up calls need. When it is null the
                                // store list is fetched first and handleAppStoresResult makes the
                                // follow-up call, which is why this branch returns after starting
                                // GetAppStores.
                                if (selectedStore == null) {
                                    // If we don't have the selected store then get it from the web service
                                    PosServiceClient service;
                                    service = new PosServiceClient();
                                    service.setUrl(AppUtils.getServiceUrl());
                                    
                                    // Assign us to the callback event handler
                                    service.events = this;
                    
                                    String appName = AppUtils.getAppName(activity);
                                    String appKey = AppUtils.generateAppKey();
        
                                    try {
                                        Log.d("WebServer", "GetAppStores");
                                        service.getAppStoresAsync(appName, appKey);
                                        return;
                                    }
                                    catch (Exception e) {
                                        // If GetAppStores cannot be started, the error is logged
                                        // and control continues to the follow-up step below.
                                        String errorMessage = e.toString();
                                        System.out.println(errorMessage);
                                        String format = "GetAppStores failed: %s";
                                        Log.e("Locations", String.format(format, errorMessage));
                                    }
                                }
                                
                                // Example: contact.loyaltyId 42 calls updateCustomerLoyalty;
                                // loyaltyId 0 with customerId 7 calls updateCustomer; both 0 shows
                                // success at once. A true return means the request started, so
                                // this method returns and the final handler finishes the flow;
                                // false falls through to re-enable the button.
                                if (activity.contact.loyaltyId > 0)
                                {
                                    if (updateCustomerLoyalty()) return;
                                }
                                else 
                                {
                                    if (activity.contact.customerId > 0)
                                    {
                                        if (updateCustomer()) return;
                                    }
                                    else 
                                    {
                                        title = activity.getString(R.string.success);
                                        message = activity.getString(R.string.account_updated);
                                        showAlert(title, message);        
                                    }
                                }
                            }
                        }
                    }
                    else {
                        // customerSaved false on an otherwise clean reply is reported as a plain
                        // not-updated failure.
                        title = activity.getString(R.string.failure);
                        message = activity.getString(R.string.account_not_updated);
                        showAlert(title, message);                    
                    }
                }
            }
            else {
                if (result.errorMessage != null && result.errorMessage.length() > 0) {
                    title = activity.getString(R.string.failure);
                    message = result.errorMessage;
                    showAlert(title, message);
                } else {
                    title = activity.getString(R.string.failure);
                    message = activity.getString(R.string.account_not_updated);
                    showAlert(title, message);
                }
            }
        }
        else {
            title = activity.getString(R.string.failure);
            message = activity.getString(R.string.account_not_updated);
            showAlert(title, message);
        }
        
        updateAccountButton.setEnabled(true);
        
        if(null != updateProgressDialog) {
            updateProgressDialog.dismiss();
            updateProgressDialog = null;
        }
    }
        
    /**
     * Ends the update chain for a POS customer (customerId positive, no loyaltyId). It follows the
     * same mapping as handleLoyaltyUpdateResult: only success with no errorMessage and
     * customerUpdated true shows success, and every outcome re-enables the button and closes the
     * dialog if showAlert has not already done so.
     */
    private void handleCustomerUpdateResult(final CustomerUpdateResponse result)
    {
        String title = null;
        String message = null;
        if (result != null)
        {
            if (result.success)
            {
                if (result.errorMessage != null && result.errorMessage.length() > 0)
                {
                    System.out.println(String.format("UpdateCustomer: success:%s errorMessage:%s",
                        result.success ? "true" : "false", result.errorMessage));
                    title = activity.getString(R.string.failure);
                    message = result.errorMessage;
                    showAlert(title, message);
                }
                else { 
                    if (result.customerUpdated)
                    {
                        title = activity.getString(R.string.success);
                        message = activity.getString(R.string.account_updated);
                    }
                    else {
                        title = activity.getString(R.string.failure);
                        message = activity.getString(R.string.account_not_updated);
                    }
                    showAlert(title, message);
                }
            }
            else { 
                if (result.errorMessage != null && result.errorMessage.length() > 0) {
                    title = activity.getString(R.string.failure);
                    message = result.errorMessage;
                    showAlert(title, message);
                } else {
                    title = activity.getString(R.string.failure);
                    message = activity.getString(R.string.account_not_updated);
                    showAlert(title, message);
                }
            }
        }
        else {
            title = activity.getString(R.string.failure);
            message = activity.getString(R.string.account_not_updated);
            showAlert(title, message);
        }
        
        updateAccountButton.setEnabled(true);
        
        if(null != updateProgressDialog) {
            updateProgressDialog.dismiss();
            updateProgressDialog = null;
        }

    }  // end handleCustomerUpdateResult
            
    /**
     * Receives the store list when handleUpdateResult had no selected store. It rebuilds
     * activity.stores from the reply, sorts them, rebuilds the profile list, then makes the same
     * loyalty-or-POS choice as handleUpdateResult; if that starts a request it returns and leaves
     * the busy state to that reply's handler.
     */
    private void handleAppStoresResult(final AppStoreResponse result)
    {
        // The list is replaced before the reply is checked, so a null or list-less reply leaves
        // the activity with an empty store list.
        activity.stores = new ArrayList<StoreInfo>();
        
        if (result != null)
        {
            // A reply without a list is logged with its success flag and error message.
            if (result.appStoreList == null) {
                System.out.println(String.format("success:%s errorMessage:%s",
                    result.success ? "true" : "false", result.errorMessage));
            }

            if (result.appStoreList != null && activity != null)
            {
                if (result.appStoreList != null)
                {
                    // Items are iterated as Object and cast to StoreInfo, so each element must be
                    // a StoreInfo or the cast throws.
                    for(Object obj : result.appStoreList)
                    {
                        StoreInfo store = (StoreInfo)obj;
                        activity.addStore(store);
                    }
                }

                // Sort the stores.
                activity.sortStores();

                // Build the list of unique profiles used by the stores.
                activity.profiles = activity.uniqueProfiles();

                // Update the user's record with the web service.
                if (activity.contact.loyaltyId > 0) {
                    if (updateCustomerLoyalty()) return;
                }
                else if (activity.contact.customerId > 0) {
                    if (updateCustomer()) return;
                }
            }
        }

        // No follow-up call is pending, so finish the flow with a message and a usable button.
        updateAccountButton.setEnabled(true);
        // Success is reported only when the list arrived, a contact exists and neither id is
        // positive, meaning no further update was due. Example: loyaltyId 0 and customerId 0 shows
        // success; loyaltyId 5 reaches here only if updateCustomerLoyalty returned false, and
        // shows failure.
        if (result != null && result.appStoreList != null && activity.contact != null
                && activity.contact.loyaltyId <= 0 && activity.contact.customerId <= 0) {
            showAlert(activity.getString(R.string.success), activity.getString(R.string.account_updated));
        } else {
            showAlert(activity.getString(R.string.failure), activity.getString(R.string.account_not_updated));
        }
        
        if(null != updateProgressDialog) {
            updateProgressDialog.dismiss();
            updateProgressDialog = null;
        }
    }
    
    /**
    * Show an alert dialog with a message.
    */
    private void showAlert(final String title, final String message) 
    {
        // Before the alert, closes the create, login and update progress dialogs that are open and
        // re-enables their buttons, so any path that shows an alert also ends that busy state.
        // resetProgressDialog is left alone, so the reset paths close it themselves.
        if (createProgressDialog != null)
        {
            updateAccountButton.setEnabled(true);
            createProgressDialog.dismiss();
            createProgressDialog = null;
        }

        if (loginProgressDialog != null)
        {
            resetLoginButton();
        }

        if (updateProgressDialog != null)
        {
            updateAccountButton.setEnabled(true);
            updateProgressDialog.dismiss();
            updateProgressDialog = null;
        }
        
        // Built on the activity, so it has to run on the UI thread; the result handlers and
        // onError reach it through runOnUiThread. The dialog cannot be dismissed by tapping
        // outside it, and OK and Cancel both just close it, so no caller acts on the choice.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message).setCancelable(false).setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        }).setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    
    /**
    * Authenticate the customer profile.
    */
    private void authenticate()
    {
        // Starts the CustomerProfileAuthenticate request for login: a fresh gateway client and app
        // key, then email, phone and current password read from the form. A blank email or
        // password resets the login button and shows a prompt instead of calling the service. The
        // reply arrives through onResponse.
        authService = new PaymentGatewayClient();
        authService.setUrl(AppUtils.getPaymentsUrl());                

        // Assign us to the callback event handler
        authService.listener = this;

        String key = AppUtils.generateAppKey();

        email = getFieldText(emailField);
        phoneNumber = getFieldText(phoneField);
        // Without a current-password view, currentPassword keeps whatever populateFields or an
        // earlier request stored.
        if (currentPasswordField != null) {
            currentPassword = getFieldText(currentPasswordField);
        }

        // resetLoginButton runs before showAlert, so showAlert finds loginProgressDialog already
        // null and only shows the prompt.
        if (AppUtils.isBlank(email)) {
            resetLoginButton();
            showAlert(activity.getString(R.string.message), activity.getString(R.string.enter_email));
            return;
        }

        if (AppUtils.isBlank(currentPassword)) {
            resetLoginButton();
            showAlert(activity.getString(R.string.message), activity.getString(R.string.enter_password));
            return;
        }

        // A login is not an update, whatever an earlier update attempt left behind.
        isUpdatingProfile = false;
        try {
            Log.d("WebServer", "CustomerProfileAuthenticate");
            authService.authenticateCustomerProfileAsync(AppUtils.getAppName(activity), key, email, phoneNumber, currentPassword);                                                             
        } 
        catch (Exception e) {
            // A failure to start the request is logged and only the login button is restored; no
            // alert is shown.
            System.out.println(e.toString());
            resetLoginButton();
        }
    }

    /**
    * Reset the account's password.
    */
    private void resetPassword()
    {
        // Starts a CustomerProfilePasswordReset for the address in the email view, sending the
        // local IP address from AppUtils.getLocalIpAddress along with it. The click handler
        // creates resetProgressDialog before calling this, which the dismiss calls in the
        // blank-email and failure branches depend on.
        authService = new PaymentGatewayClient();
        authService.setUrl(AppUtils.getPaymentsUrl());                

        // Assign us to the callback event handler
        authService.listener = this;

        String key = AppUtils.generateAppKey();

        email = getFieldText(emailField);
        if (AppUtils.isBlank(email)) {
            resetPasswordButton.setEnabled(true);
            resetProgressDialog.dismiss();
            resetProgressDialog = null;            
            showAlert(activity.getString(R.string.message), activity.getString(R.string.enter_email));
            return;
        }

        try {
            Log.d("WebServer", "CustomerProfilePasswordReset");
            String ipAddress = AppUtils.getLocalIpAddress(true);
            authService.resetCustomerProfilePasswordAsync(AppUtils.getAppName(activity), key, ipAddress, email);                                                             
        } 
        catch (Exception e) {
            System.out.println(e.toString());
            resetPasswordButton.setEnabled(true);
            resetProgressDialog.dismiss();
            resetProgressDialog = null;
        }
    }
    
    /**
    * Update the user's account, first login with the old password and then
    * update the account with the new account info.
    */
    private void updateAccount()
    {
        // Validates the form and, if it passes, saves the edited contact locally and starts
        // CustomerProfileAuthenticate with isUpdatingProfile set, so the reply continues into the
        // profile update. Checks run in order: email, current password, new password, name, phone;
        // the first failure re-enables the button, closes updateProgressDialog and shows a prompt.
        authService = new PaymentGatewayClient();
        authService.setUrl(AppUtils.getPaymentsUrl());                

        // Assign us to the callback event handler
        authService.listener = this;

        String key = AppUtils.generateAppKey();

        email = getFieldText(emailField);
        if (currentPasswordField != null) {
            currentPassword = getFieldText(currentPasswordField);
        }
        // Without a new-password or verify view, those values default to the current password,
        // which makes the match check pass.
        if (newPasswordField != null) {
            newPassword = getFieldText(newPasswordField);
        } else {
            // No field to enter a new password 
            newPassword = currentPassword; 
        }
        if (verifyPasswordField != null) {
            verifyPassword = getFieldText(verifyPasswordField);
        } else {
            // No field to verify the new password
            verifyPassword = currentPassword;
        }
        
        firstName = getFieldText(firstNameField);
        lastName = getFieldText(lastNameField);
        phoneNumber = getFieldText(phoneField);
        // The boxes are read directly, overriding anything the click listeners stored.
        allowTexts = allowTextsCheckBox.isChecked();
        allowEmails = allowEmailsCheckBox.isChecked();
        
        if (AppUtils.isBlank(email)) {
            updateAccountButton.setEnabled(true);
            updateProgressDialog.dismiss();
            updateProgressDialog = null;
            
            showAlert(activity.getString(R.string.message), activity.getString(R.string.enter_email));
            return;
        } else if (AppUtils.isBlank(currentPassword)) {
            updateAccountButton.setEnabled(true);
            updateProgressDialog.dismiss();
            updateProgressDialog = null;
            
            showAlert(activity.getString(R.string.message), activity.getString(R.string.enter_current_password));
            return;
        } 
        
        // Worked cases for the new password: blank, whatever verify holds, becomes the current
        // password and skips the remaining two checks; "abc" fails the six-character minimum;
        // "abcdef" with verify "abcdeg" fails the match; "abcdef" with verify "abcdef" passes.
        if (AppUtils.isBlank(newPassword)) {
            newPassword = currentPassword;
        } else if (newPassword != null && newPassword.length() < 6) {
            updateAccountButton.setEnabled(true);
            updateProgressDialog.dismiss();
            updateProgressDialog = null;
            
            showAlert(activity.getString(R.string.message), activity.getString(R.string.enter_new_password));
            return;
        } else if (newPassword == null || !newPassword.equals(verifyPassword)) {
            updateAccountButton.setEnabled(true);
            updateProgressDialog.dismiss();
            updateProgressDialog = null;
            
            showAlert(activity.getString(R.string.error), activity.getString(R.string.new_passwords_dont_match));
            return;
        }

        // Only one of first or last name is required; both blank is rejected. A phone number is
        // required next.
        if (AppUtils.isBlank(firstName) && AppUtils.isBlank(lastName)) {
            updateAccountButton.setEnabled(true);
            updateProgressDialog.dismiss();
            updateProgressDialog = null;
            
            showAlert(activity.getString(R.string.message), activity.getString(R.string.enter_name));
            return;
        }

        if (AppUtils.isBlank(phoneNumber)) {
            updateAccountButton.setEnabled(true);
            updateProgressDialog.dismiss();
            updateProgressDialog = null;
            
            showAlert(activity.getString(R.string.message), activity.getString(R.string.enter_phone));
            return;
        }
        
        if (activity != null) 
        {
            // The local contact is rewritten and saved before the server has accepted anything:
            // names, phone and the two flags from the form, with address and note cleared, so it
            // holds the edited values even if a later step fails. Its ids are not set here, and
            // later steps read them to choose the follow-up call.
            activity.clearContacts();

            if (activity.contact == null) {
                activity.contact = new CustomerInfo();
            }

            activity.contact.firstName = firstName;
            activity.contact.lastName = lastName;
            activity.contact.phoneNumber = phoneNumber;
            activity.contact.address1 = null;
            activity.contact.city = null;
            activity.contact.state = null;
            activity.contact.zipCode = null;
            activity.contact.note = null;
            activity.contact.allowTexts = allowTexts;
            activity.contact.allowEmail = allowEmails;
            activity.saveContact();
        }
        
        try {
            Log.d("WebServer", "CustomerProfileUpdate");
            
            // We'll need the current token and the new password
            // if we succeed with the following CustomerProfileAuthenticate call. 
            isUpdatingProfile = true;
            // The current password is sent here; the new one is applied only by the
            // CustomerProfileUpdate call made from handleAuthenticateResult.
            authService.authenticateCustomerProfileAsync(AppUtils.getAppName(activity), key, email, phoneNumber, currentPassword);                                                             
        } 
        catch (Exception e) {
            // If the request cannot start, the update UI is restored without an alert;
            // isUpdatingProfile stays set until authenticate or the next updateAccount sets it
            // again.
            System.out.println(e.toString());

            updateAccountButton.setEnabled(true);
            updateProgressDialog.dismiss();
            updateProgressDialog = null;
        }
    }

    /**
    * Reset the login button
    */
    private void resetLoginButton()
    {
        // Can run any number of times: after the first call the dialog is null and enabling the
        // button again changes nothing.
        if (loginButton != null) {
            loginButton.setEnabled(true);
        }

        if(null != loginProgressDialog) {
            loginProgressDialog.dismiss();
            loginProgressDialog = null;
        }
    }
    
    /**
     * Pushes activity.contact to the POS service as an UpdateCustomer call, using the selected
     * store's guid, identifier and password as credentials. Returns true once the async call is
     * started, telling callers to return and let handleCustomerUpdateResult finish; any exception
     * while building or starting the request, including one from a missing store, is logged and
     * returns false so the caller runs its own cleanup.
     */
    private boolean updateCustomer()
    {
        PosServiceClient service;
        service = new PosServiceClient();
        
        service.setUrl(AppUtils.getServiceUrl());
        
        // Assign us to the callback event handler
        service.events = this;

        try {
            Log.d("WebServer", "UpdateCustomer");
            StoreInfo selectedStore = activity.getSelectedStore();
            app.menu.model.Customer customer = new app.menu.model.Customer();
            customer.id = activity.contact.customerId;
            customer.firstName = activity.contact.firstName;
            customer.lastName = activity.contact.lastName;
            customer.address1 = activity.contact.address1;
            // address2 is sent as null and currentLoyaltyPoints as zero, and the date of birth is
            // a fixed string, not a value taken from the contact.
            customer.address2 = null;
            customer.city = activity.contact.city;
            customer.state = activity.contact.state;
            customer.zipCode = activity.contact.zipCode;
            customer.note = activity.contact.note;
            customer.phoneNumber = activity.contact.phoneNumber;
            customer.emailAddress = activity.contact.email;
            customer.dateOfBirth = "0001-01-01T00:00:00";
            customer.loyaltyId = activity.contact.loyaltyId;
            customer.currentLoyaltyPoints = 0f;
            customer.allowTexts = activity.contact.allowTexts;
            customer.allowEmail = activity.contact.allowEmail;
            service.updateCustomerAsync(selectedStore.storeGuid, 
                selectedStore.storeIdentifier, selectedStore.storePassword, customer);  
            return true;
        } 
        catch (Exception e) {
            String errorMessage = e.toString();
            System.out.println(errorMessage);
            String format = "UpdateCustomerAsync failed: %s";
            Log.e("WebService", String.format(format, errorMessage));
            return false;
        }        
    }

    /**
     * Same pattern as updateCustomer but through the loyalty service: the contact becomes a
     * CustomerProfile and the loyaltyId travels as its own argument. A true return means
     * UpdateCustomerLoyalty was started and handleLoyaltyUpdateResult will end the flow; false
     * means the error was logged and the caller cleans up.
     */
    private boolean updateCustomerLoyalty()
    {
        LoyaltyService loyaltyService = new LoyaltyService();
        loyaltyService.setUrl(AppUtils.getLoyaltyUrl());
        
        // Assign us to the callback event handler
        loyaltyService.listener = this;

        AppUtils.generateAppKey();

        try {
            Log.d("WebServer", "UpdateCustomerLoyalty");
            StoreInfo selectedStore = activity.getSelectedStore();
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
            // cardNumber and address2 are sent as null, and the date of birth is the same fixed
            // string updateCustomer uses.
            profile.cardNumber = null;
            profile.dateOfBirth = "0001-01-01T00:00:00";
            profile.allowTexts = activity.contact.allowTexts;
            profile.allowEmail = activity.contact.allowEmail;
            loyaltyService.updateCustomerLoyaltyAsync(selectedStore.storeGuid, 
                selectedStore.storeIdentifier, selectedStore.storePassword, profile, 
                activity.contact.loyaltyId);  
            return true;
        } 
        catch (Exception e) {
            String errorMessage = e.toString();
            System.out.println(errorMessage);
            String format = "UpdateCustomerLoyaltyAsync failed: %s";
            Log.e("WebService", String.format(format, errorMessage));
            return false;
        }        
    }
    
    /**
     * Public entry point that performs the login button's steps for code outside this view.
     * authenticate reads email and password from the views, so they need values first, for example
     * from populateFields, or the enter-email or enter-password prompt appears. Unlike the
     * button's handler it tolerates a layout with no login button.
     */
    public void startLogin()
    {
        if (activity == null) {
            return;
        }
        
        activity.isGuest = false;
        if (loginButton != null) {
            loginButton.setEnabled(false);
        }

        loginProgressDialog = new ProgressDialog(activity);
        loginProgressDialog.setTitle(activity.getString(R.string.please_wait));
        loginProgressDialog.setMessage(activity.getString(R.string.verifying_credentials));        
        loginProgressDialog.show();
        
        authenticate();
    }

    /**
     * Called by any of the clients when a request fails, so the work is posted with runOnUiThread.
     * The open progress dialogs identify which request failed, and each branch has its own
     * fallback text for when the exception has no localized message.
     */
    @Override
    public void onError(final Exception e) 
    {
        final String message = e.getLocalizedMessage();
        System.out.println(e.toString());
        
        activity.runOnUiThread(new Runnable() 
        {
            @Override
            public void run() 
            {
                // Because showAlert closes the create, login and update dialogs, at most one of
                // the first three branches below shows an alert per error; the reset branch is
                // independent, so a reset failure can add a second alert.
                updateAccountButton.setEnabled(true);
                
                // CustomerProfileCreate call
                if (createProgressDialog != null) 
                {
                    updateAccountButton.setEnabled(true);
                    createProgressDialog.dismiss();
                    createProgressDialog = null;
                    
                    String details = message;
                    if (details == null) {
                        details = activity.getString(R.string.unable_to_create_account);
                    }
                    
                    showAlert(activity.getString(R.string.error), details);
                }
                
                // CustomerProfileAuthenticate call
                if (loginProgressDialog != null) {
                    resetLoginButton();
                    
                    String details = message;
                    if (details == null) {
                        details = activity.getString(R.string.unable_to_authenticate);
                    }
                    
                    showAlert(activity.getString(R.string.error), details);
                }

                // CustomerProfileUpdate call
                if (updateProgressDialog != null) 
                {
                    updateAccountButton.setEnabled(true);
                    updateProgressDialog.dismiss();
                    updateProgressDialog = null;
                    
                    String details = message;
                    if (details == null) {
                        details = activity.getString(R.string.unable_to_update_account);
                    }
                    
                    showAlert(activity.getString(R.string.error), details);
                }

                // CustomerProfilePasswordReset call
                if (resetProgressDialog != null) 
                {
                    resetPasswordButton.setEnabled(true);
                    resetProgressDialog.dismiss();
                    resetProgressDialog = null;
                    
                    String details = message;
                    if (details == null) {
                        details = activity.getString(R.string.unable_to_reset_password);
                    }
                    
                    showAlert(activity.getString(R.string.error), details);
                }
            }
        });
    }
    
    @Override
    public void onCancel() {
        // onCancel isn't used
    }

    @Override
    public void onSuccess() {
        // onSuccess isn't used
    }
    
    /**
     * Single entry point for successful replies from all three clients. The operation name picks
     * the response type to cast to and the handler, and each handler is posted with runOnUiThread
     * because it changes views. A response that is not the expected type makes the cast throw on
     * the calling thread before anything is posted.
     */
    @Override
    public void onResponse(final String operation, final Object response) 
    {
        switch(operation)
        {
            // Both a login and the first step of an update reply here; handleAuthenticateResult
            // uses isUpdatingProfile to tell them apart.
            case "CustomerProfileAuthenticate": {
                final CustomerResponse result = (CustomerResponse)response;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleAuthenticateResult(result);
                    }
                });
                break;
            }
            case "CustomerProfileCreate": {
                final SaveCustomerResponse result = (SaveCustomerResponse)response;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleCreateResult(result);
                    }
                });
                break;
            }
            case "CustomerProfilePasswordReset": {
                final PasswordResetResponse result = (PasswordResetResponse)response;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handlePasswordResetResult(result);
                    }
                });
                break;
            }
            case "CustomerProfileUpdate": {
                final CustomerSavedResponse result = (CustomerSavedResponse)response;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleUpdateResult(result);
                    }
                });
                break;
            }
            case "UpdateCustomerLoyalty": {
                final UpdateCustomerLoyaltyResult result = (UpdateCustomerLoyaltyResult)response;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleLoyaltyUpdateResult(result);
                    }
                });
                break;
            }
            case "UpdateCustomer": {
                final CustomerUpdateResponse result = (CustomerUpdateResponse)response;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleCustomerUpdateResult(result);
                    }
                });
                break;
            }
            case "GetAppStores": {
                final AppStoreResponse result = (AppStoreResponse)response;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleAppStoresResult(result);
                    }
                });
                break;
            }
            default:
            {
                // Any other operation name is shown as the alert's message under an unknown-method
                // title.
                showAlert(activity.getString(R.string.unknown_method_finished), operation);
                break;
            }
        }
    }

    /**
     * Fills the form from values the caller already has and shows it without any server call. The
     * snapshot fields are set together with the views, so a later authenticate has the password
     * even when there is no current-password view. The text and email checkboxes are shown only
     * for loyalty customers, checking currentCustomer first and then contact: currentCustomer null
     * and contact.loyaltyId 12 shows them, and both ids zero hides them.
     */
    public void populateFields(String account, String password, String firstNameStr, String lastNameStr, String phone, boolean smsEnabled, boolean emailEnabled) {

        // Email
        email = account;
        emailField.setText(email);
        currentPassword = password;
        if (currentPasswordField != null) {
           currentPasswordField.setText(currentPassword);
        }
        firstName = firstNameStr;
        firstNameField.setText(firstName);
        lastName = lastNameStr;
        lastNameField.setText(lastName);
        phoneNumber = phone;
        phoneField.setText(phoneNumber);
        // setChecked does not run the click listeners, so allowTexts and allowEmails keep their
        // old values until updateAccount rereads the boxes; hidden boxes still hold these values,
        // and an update sends them.
        allowTextsCheckBox.setChecked(smsEnabled);
        allowEmailsCheckBox.setChecked(emailEnabled);
        if (activity != null) {
            if ((activity.currentCustomer != null) && (activity.currentCustomer.loyaltyId > 0)) {
                allowTextsCheckBox.setVisibility(VISIBLE);
                allowEmailsCheckBox.setVisibility(VISIBLE);
            }
            else {
                if ((activity.contact != null) && (activity.contact.loyaltyId > 0)) {
                    allowTextsCheckBox.setVisibility(VISIBLE);
                    allowEmailsCheckBox.setVisibility(VISIBLE);
                }
                else {
                    allowTextsCheckBox.setVisibility(GONE);
                    allowEmailsCheckBox.setVisibility(GONE);
                }
            }            
        } else {
            allowTextsCheckBox.setVisibility(GONE);
            allowEmailsCheckBox.setVisibility(GONE);
        }

        if(accountFieldsLayout != null) {
            accountFieldsLayout.setVisibility(VISIBLE);
        }
    }
}

/*
 * Provides a screen where a signed-in customer changes the account password or asks for a
 * password-reset email through a PaymentGatewayClient. A button click disables that button, shows
 * a progress dialog and starts an async request with this view as the listener. onResponse sends
 * each result by method name onto the UI thread, where a handler shows the outcome, re-enables the
 * button and dismisses the dialog. An account update is two requests in sequence: authenticate
 * with the stored current password, then update the profile using the token that comes back.
 * setProfile must run before an update, since it supplies the email, the current password and the
 * profile values sent with it.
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
import app.checkout.model.Callback;
import app.checkout.model.Customer;
import app.checkout.model.CustomerResponse;
import app.checkout.model.CustomerSavedResponse;
import app.checkout.model.PasswordResetResponse;
import app.checkout.model.PaymentGatewayClient;

import com.LinkPOS.Hokulia.R;

/**
 * Of the callback methods, only onResponse and onError act; onSuccess and onCancel are empty, so
 * results and failures reach this view through those two alone.
 */
public class ChangePasswordView extends FrameLayout implements Callback, ApiCallback, app.menu.model.Callback {
    /**
     * Host activity, used for string resources, store settings, the UI thread and saving the token
     * and credentials; most methods dereference it without a null check.
     */
    private LocationsActivity activity;
    private Button updateAccountButton;
    private Button resetPasswordButton;
    private EditText emailField;
    private EditText passwordField;
    private EditText verifyPasswordField;
    private TextView passwordsMatchView;
    private TextView passwordsDontMatchView;
    /**
     * A non-null dialog means a request of that kind is in flight; the result handlers, showDialog
     * and onError test these fields to decide what to clean up.
     */
    private ProgressDialog updateProgressDialog;
    private ProgressDialog resetProgressDialog;
    /**
     * Replaced with a fresh instance before each request, so a late reply from an earlier request
     * still reaches this listener through its own client.
     */
    private PaymentGatewayClient client;

    /**
     * Re-read from the email field at the start of each request; setProfile fills that field.
     */
    private String email;
    /**
     * The password finally sent in the update and saved with the credentials afterwards; it equals
     * currentPassword when the new-password field is left blank.
     */
    private String newPassword;
    /**
     * Set only by setProfile and never read from a field, so it is the password used to
     * authenticate before an update.
     */
    private String currentPassword;
    /**
     * The profile token, secret and code are stored by setProfile and passed unchanged to
     * updateCustomerProfileAsync.
     */
    private String profileToken;
    private String profileSecret;
    private String profileCode;

    /**
     * Returns "" for a missing field, so callers get a string for every view the layout lacks.
     */
    private String readText(EditText edit) {
        if (edit == null) {
            return "";
        }
        String value = edit.getText().toString();
        return value;
    }

    /**
     * Expects the confirm listener to have already disabled the reset button and shown
     * resetProgressDialog; the reply arrives in onResponse as "CustomerProfilePasswordReset".
     */
    private void resetPassword() {
        client = new PaymentGatewayClient();
        client.setUrl(AppUtils.getPaymentsUrl());
        client.listener = this;

        String appKey = AppUtils.generateAppKey();

        this.email = readText(emailField);

        // Checked again here with AppUtils.isBlank; on failure the button and progress dialog are
        // restored before the message, so the user can retry.
        boolean isEmptyEmail = AppUtils.isBlank(email);
        if (isEmptyEmail) {
            resetPasswordButton.setEnabled(true);
            resetProgressDialog.dismiss();
            resetProgressDialog = null;
            showDialog(activity.getString(R.string.message), activity.getString(R.string.enter_email));
            return;
        }

        try {
            Log.d("WebServer", "CustomerProfilePasswordReset");
            // The value from AppUtils.getLocalIpAddress(true) is what goes to the service as the
            // location id.
            String locationId = AppUtils.getLocalIpAddress(true);
            client.resetCustomerProfilePasswordAsync(AppUtils.getAppName(activity), appKey, locationId, this.email);
        } catch (Exception exc) {
            System.out.println(exc.toString());
            resetPasswordButton.setEnabled(true);
            resetProgressDialog.dismiss();
            resetProgressDialog = null;
        }
    }

    /**
     * Inflates the layout, wires each control found in it and adds the result as this view's only
     * child; each lookup is null-checked, so a layout without a given control skips that wiring.
     */
    public ChangePasswordView(final LocationsActivity activity) {
        super(activity);

        this.activity = activity;

        final LayoutInflater inflater = LayoutInflater.from(activity);
        final View view = inflater.inflate(R.layout.change_password, null);

        // Applies the activity's page setup to the inflated view before any child is looked up or
        // styled.
        if (activity != null) {
            activity.setupAppPage(view);
        }

        final Button backButton = (Button) view.findViewById(R.id.buttonPaymentBack);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocationsActivity activity = ChangePasswordView.this.activity;
                }
            });
        }

        // The email comes from setProfile, so the field is disabled and dimmed to show it cannot
        // be edited here.
        emailField = (EditText) view.findViewById(R.id.editTextEmail);
        if (emailField != null) {
            AppUtils.setTextFieldColorFromConfig(emailField, ChangePasswordView.this.activity.storeSettings);

            emailField.setEnabled(false);
            emailField.setAlpha(0.5f);
        }

        // Reset asks for confirmation first; the request starts only from the dialog's Yes button.
        resetPasswordButton = (Button) view.findViewById(R.id.buttonResetPassword);
        if (resetPasswordButton != null) {
            resetPasswordButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (ChangePasswordView.this.activity != null) {
                        ChangePasswordView.this.email = readText(emailField);

                        // A plain length check; resetPassword repeats the check with
                        // AppUtils.isBlank after confirmation.
                        boolean isEmptyEmail = (ChangePasswordView.this.email == null) || ChangePasswordView.this.email.length() < 1;
                        if (isEmptyEmail) {
                            showDialog(ChangePasswordView.this.activity.getString(R.string.message), ChangePasswordView.this.activity.getString(R.string.enter_email));
                            return;
                        }

                        // One listener serves both Yes and No; only BUTTON_POSITIVE starts the
                        // reset, and No just closes the dialog.
                        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int button) {
                                // The button is disabled and the progress dialog shown before
                                // resetPassword runs, because resetPassword and
                                // handlePasswordResetResult undo exactly these two steps.
                                if (button == DialogInterface.BUTTON_POSITIVE) {
                                    resetPasswordButton.setEnabled(false);

                                    resetProgressDialog = new ProgressDialog(ChangePasswordView.this.activity);
                                    resetProgressDialog.setTitle(ChangePasswordView.this.activity.getString(R.string.please_wait));
                                    resetProgressDialog.setMessage(ChangePasswordView.this.activity.getString(R.string.resetting_password));
                                    resetProgressDialog.show();

                                    resetPassword();
                                }
                            }
                        };

                        // The format string takes the email, so the user sees which address the
                        // reset mail will go to.
                        String message = String.format(ChangePasswordView.this.activity.getString(R.string.reset_password_with_email_format), ChangePasswordView.this.email);
                        AlertDialog.Builder builder = new AlertDialog.Builder(ChangePasswordView.this.activity);
                        String yes = ChangePasswordView.this.activity.getString(R.string.yes);
                        String no = ChangePasswordView.this.activity.getString(R.string.no);
                        builder.setMessage(message).setPositiveButton(yes, confirmListener).setNegativeButton(no, confirmListener).show();
                    }
                }
            });

            // Press colors are applied only when the activity has store settings; otherwise the
            // layout's own button style stays.
            if (activity != null) {
                AppAssetsConfig config = activity.storeSettings;
                if (config != null) {
                    AppUtils.setButtonPressColors(activity, resetPasswordButton, config.buttonBackgroundColorInt, config.buttonDownColorInt, config.buttonTextColorInt);
                }
            }
        }

        updateAccountButton = (Button) view.findViewById(R.id.buttonUpdateAccount);
        if (updateAccountButton != null) {
            updateAccountButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ChangePasswordView.this.activity != null) {
                        // Clears the activity's isGuest flag before the update request is built.
                        ChangePasswordView.this.activity.isGuest = false;

                        // Same order as the reset path: disable the button and show the progress
                        // dialog first, since updateAccount and every result path dismiss the
                        // dialog and re-enable the button.
                        updateAccountButton.setEnabled(false);

                        updateProgressDialog = new ProgressDialog(ChangePasswordView.this.activity);
                        updateProgressDialog.setTitle(ChangePasswordView.this.activity.getString(R.string.please_wait));
                        updateProgressDialog.setMessage(ChangePasswordView.this.activity.getString(R.string.updating_account));
                        updateProgressDialog.show();

                        updateAccount();
                    }
                }
            });

            if (activity != null) {
                AppAssetsConfig config = activity.storeSettings;
                if (config != null) {
                    AppUtils.setButtonPressColors(activity, updateAccountButton, config.buttonBackgroundColorInt, config.buttonDownColorInt, config.buttonTextColorInt);
                }
            }
        }

        // The two watchers differ only in which field's emptiness hides both indicators. Example:
        // password "abc123" with verify empty shows "don't match" when typed in the password
        // field, while clearing the verify field hides both.
        passwordField = (EditText) view.findViewById(R.id.editTextPassword);
        if (passwordField != null) {
            if (activity != null) {
                AppUtils.setTextFieldColorFromConfig(passwordField, activity.storeSettings);
            }

            // The watcher reads passwordsMatchView and passwordsDontMatchView only when text
            // changes, so those fields can be assigned further down in the constructor.
            passwordField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String password = readText(passwordField);
                    String verifyPassword = readText(verifyPasswordField);

                    // With an empty password, neither indicator shows, whatever the verify field
                    // holds.
                    boolean isEmptyPassword = (password == null) || (password.length() < 1);
                    if (isEmptyPassword) {
                        if (passwordsMatchView != null) {
                            passwordsMatchView.setVisibility(View.GONE);
                        }
                        if (passwordsDontMatchView != null) {
                            passwordsDontMatchView.setVisibility(View.GONE);
                        }
                        return;
                    }

                    // Compares the full text of both fields on every edit, so the indicator
                    // follows each keystroke.
                    boolean passwordsMatch = AppUtils.equalsNullSafe(password, verifyPassword);

                    if (passwordsMatch) {
                        if (passwordsMatchView != null) {
                            passwordsMatchView.setVisibility(View.VISIBLE);
                        }
                        if (passwordsDontMatchView != null) {
                            passwordsDontMatchView.setVisibility(View.GONE);
                        }
                    } else {
                        if (passwordsMatchView != null) {
                            passwordsMatchView.setVisibility(View.GONE);
                        }
                        if (passwordsDontMatchView != null) {
                            passwordsDontMatchView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }

        // Assigned after the password watcher is attached; the watchers null-check both views, so
        // a layout without them just shows no indicator.
        passwordsMatchView = (TextView) view.findViewById(R.id.textViewPasswordsMatch);
        passwordsDontMatchView = (TextView) view.findViewById(R.id.textViewPasswordsDontMatch);

        verifyPasswordField = (EditText) view.findViewById(R.id.editTextVerifyPassword);
        if (verifyPasswordField != null) {
            if (activity != null) {
                AppUtils.setTextFieldColorFromConfig(verifyPasswordField, activity.storeSettings);
            }

            verifyPasswordField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String password = readText(passwordField);
                    String verifyPassword = readText(verifyPasswordField);

                    // Here the verify field's emptiness hides both indicators.
                    boolean isEmptyVerifyPassword = (verifyPassword == null) || (verifyPassword.length() < 1);
                    if (isEmptyVerifyPassword) {
                        if (passwordsMatchView != null) {
                            passwordsMatchView.setVisibility(View.GONE);
                        }
                        if (passwordsDontMatchView != null) {
                            passwordsDontMatchView.setVisibility(View.GONE);
                        }
                        return;
                    }

                    boolean passwordsMatch = AppUtils.equalsNullSafe(password, verifyPassword);

                    if (passwordsMatch) {
                        if (passwordsMatchView != null) {
                            passwordsMatchView.setVisibility(View.VISIBLE);
                        }
                        if (passwordsDontMatchView != null) {
                            passwordsDontMatchView.setVisibility(View.GONE);
                        }
                    } else {
                        if (passwordsMatchView != null) {
                            passwordsMatchView.setVisibility(View.GONE);
                        }
                        if (passwordsDontMatchView != null) {
                            passwordsDontMatchView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }

        // The update message takes the store's text color only when settings exist.
        if (activity != null && activity.storeSettings != null) {
            TextView messageView = (TextView) view.findViewById(R.id.textViewUpdateMessage);
            if (messageView != null) {
                messageView.setTextColor(activity.storeSettings.textColorInt);
            }
        }

        // Adds the inflated layout last, after every control has been wired.
        addView(view);
    }

    /**
     * Runs on the UI thread from onResponse. Success with an error message shows that message.
     * Success with customerAuthenticated saves the token and sends the profile update, leaving the
     * progress dialog up. Any other case ends in a failure dialog, and showDialog then dismisses
     * the update dialog and re-enables the button.
     */
    private void handleAuthenticateResult(final CustomerResponse response) {
        if (response != null) {
            if (response.success) {
                if (response.errorMessage != null && response.errorMessage.length() > 0) {
                    System.out.println(String.format("CustomerProfileAuthenticate: success:%s errorMessage:%s", response.success ? "true" : "false", response.errorMessage));
                    showDialog(activity.getString(R.string.failure), response.errorMessage);
                    return;
                }

                if (response.customerAuthenticated) {
                    LocationsActivity activity = this.activity;
                    if (activity != null) {
                        // The token is saved before the update request, so it stays stored even if
                        // the update later fails.
                        activity.saveToken(response.customerToken);

                        client = new PaymentGatewayClient();
                        client.setUrl(AppUtils.getPaymentsUrl());
                        client.listener = this;

                        String appKey = AppUtils.generateAppKey();

                        // Without a new password the current one is sent again
                        this.newPassword = readText(passwordField);
                        if (AppUtils.isBlank(this.newPassword)) {
                            this.newPassword = this.currentPassword;
                        }

                        // Only the fields listed below are copied from the authenticated customer;
                        // with no customer in the response, a newly constructed Customer is sent.
                        Customer customer = new Customer();
                        if (response.customer != null) {
                            customer.address1 = response.customer.address1;
                            customer.address2 = response.customer.address2;
                            customer.city = response.customer.city;
                            customer.currentLoyaltyPoints = response.customer.currentLoyaltyPoints;
                            customer.customerId = response.customer.customerId;
                            customer.loyaltyId = response.customer.loyaltyId;
                            customer.dateOfBirth = response.customer.dateOfBirth;
                            customer.state = response.customer.state;
                            customer.zipCode = response.customer.zipCode;
                        }

                        try {
                            // Uses the token just returned rather than a stored one; the reply
                            // arrives in onResponse as "CustomerProfileUpdate".
                            client.updateCustomerProfileAsync(AppUtils.getAppName(activity), appKey, response.customerToken, this.email, this.newPassword, profileToken, profileSecret, profileCode, customer);
                        } catch (Exception exc) {
                            System.out.println(exc.toString());
                            updateAccountButton.setEnabled(true);
                            if (updateProgressDialog != null) {
                                updateProgressDialog.dismiss();
                                updateProgressDialog = null;
                            }
                        }
                    }

                    // Returns even when activity is null, so the generic not-authenticated dialog
                    // is skipped once authentication succeeded.
                    return;
                }
            } else {
                if (response.errorMessage != null && response.errorMessage.length() > 0) {
                    showDialog(activity.getString(R.string.failure), response.errorMessage);
                    return;
                }
            }
        }

        // Reached for a null response, a success without authentication, or a failure without an
        // error message.
        showDialog(activity.getString(R.string.failure), activity.getString(R.string.account_not_authenticated));
    }

    /**
     * Picks one message for the outcome, then always re-enables the button and clears the progress
     * dialog. Only customerSaved with no error message saves credentials.
     */
    private void handleUpdateResult(final CustomerSavedResponse response) {
        if (response != null) {
            if (response.success) {
                if (response.errorMessage != null && response.errorMessage.length() > 0) {
                    System.out.println(String.format("CustomerProfileUpdate: success:%s errorMessage:%s", response.success ? "true" : "false", response.errorMessage));
                    showDialog(activity.getString(R.string.failure), response.errorMessage);
                } else if (response.customerSaved) {
                    LocationsActivity activity = this.activity;
                    if (activity != null) {
                        // Saves newPassword, which is the current password again when the
                        // new-password field was blank.
                        activity.saveCredentials(this.email, this.newPassword);

                        showDialog(activity.getString(R.string.success), activity.getString(R.string.account_updated));
                    }
                } else {
                    showDialog(activity.getString(R.string.failure), activity.getString(R.string.account_not_updated));
                }
            } else {
                if (response.errorMessage != null && response.errorMessage.length() > 0) {
                    showDialog(activity.getString(R.string.failure), response.errorMessage);
                } else {
                    showDialog(activity.getString(R.string.failure), activity.getString(R.string.account_not_updated));
                }
            }
        } else {
            showDialog(activity.getString(R.string.failure), activity.getString(R.string.account_not_updated));
        }

        // showDialog has usually dismissed the dialog and nulled the field by now, which is why
        // this block needs its null check.
        updateAccountButton.setEnabled(true);
        if (updateProgressDialog != null) {
            updateProgressDialog.dismiss();
            updateProgressDialog = null;
        }
    }

    /**
     * Mirrors handleUpdateResult for the reset request; a success tells the user to check their
     * email and changes no stored credentials.
     */
    private void handlePasswordResetResult(final PasswordResetResponse response) {
        if (response != null) {
            if (response.success) {
                if (response.errorMessage != null && response.errorMessage.length() > 0) {
                    System.out.println(String.format("CustomerProfilePasswordReset: success:%s errorMessage:%s", response.success ? "true" : "false", response.errorMessage));
                    showDialog(activity.getString(R.string.failure), response.errorMessage);
                } else if (response.passwordReset) {
                    showDialog(activity.getString(R.string.success), activity.getString(R.string.check_your_email));
                } else {
                    showDialog(activity.getString(R.string.failure), activity.getString(R.string.password_not_reset));
                }
            } else {
                if (response.errorMessage != null && response.errorMessage.length() > 0) {
                    showDialog(activity.getString(R.string.failure), response.errorMessage);
                } else {
                    showDialog(activity.getString(R.string.failure), activity.getString(R.string.password_not_reset));
                }
            }
        } else {
            showDialog(activity.getString(R.string.failure), activity.getString(R.string.password_not_reset));
        }

        // showDialog ends only the update dialog, so the reset button and reset dialog must be
        // restored here.
        resetPasswordButton.setEnabled(true);
        if (resetProgressDialog != null) {
            resetProgressDialog.dismiss();
            resetProgressDialog = null;
        }
    }

    /**
     * Any message shown while an update is in flight also ends that update's spinner and
     * re-enables its button. The alert cannot be cancelled by touching outside it, and its OK and
     * Cancel buttons both just close it.
     */
    private void showDialog(final String title, final String message) {
        if (updateProgressDialog != null) {
            updateAccountButton.setEnabled(true);
            updateProgressDialog.dismiss();
            updateProgressDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message).setCancelable(false).
                setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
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

    // Authenticates with the current password first; the profile update follows in handleAuthenticateResult
    private void updateAccount() {
        // A new client per attempt, with this view as listener, so replies come back through
        // onResponse.
        client = new PaymentGatewayClient();
        client.setUrl(AppUtils.getPaymentsUrl());
        client.listener = this;

        String appKey = AppUtils.generateAppKey();

        this.email = readText(emailField);
        this.newPassword = readText(passwordField);

        // The verify field is read only here, to compare it with a non-blank new password.
        String verifyNewPassword = readText(verifyPasswordField);

        // Validation order is email, then current password, then new password; each failure
        // restores the button and dialog and shows a message before returning.
        boolean isEmptyEmail = AppUtils.isBlank(this.email);
        if (isEmptyEmail) {
            updateAccountButton.setEnabled(true);
            updateProgressDialog.dismiss();
            updateProgressDialog = null;
            showDialog(activity.getString(R.string.message), activity.getString(R.string.enter_email));
            return;
        }

        // A blank value here means setProfile was not called or was given a blank password, since
        // no field feeds currentPassword.
        boolean isEmpty = AppUtils.isBlank(this.currentPassword);
        if (isEmpty) {
            updateAccountButton.setEnabled(true);
            updateProgressDialog.dismiss();
            updateProgressDialog = null;
            showDialog(activity.getString(R.string.message), activity.getString(R.string.enter_current_password));
            return;
        }

        // Examples: a blank new password reuses the current one and skips the verify check; "abc"
        // fails the six-character minimum; "abcdef" with verify "abcdeg" reports a mismatch.
        isEmpty = AppUtils.isBlank(this.newPassword);
        if (isEmpty) {
            this.newPassword = this.currentPassword;
        } else if ((this.newPassword != null) && (this.newPassword.length() < 6)) {
            updateAccountButton.setEnabled(true);
            updateProgressDialog.dismiss();
            updateProgressDialog = null;
            showDialog(activity.getString(R.string.message), activity.getString(R.string.enter_new_password));
            return;
        } else if ((this.newPassword == null) || (!this.newPassword.equals(verifyNewPassword))) {
            updateAccountButton.setEnabled(true);
            updateProgressDialog.dismiss();
            updateProgressDialog = null;
            showDialog(activity.getString(R.string.error), activity.getString(R.string.new_passwords_dont_match));
            return;
        }

        try {
            Log.d("WebServer", "CustomerProfileAuthenticate");

            // Authentication uses the current password, not the new one; the update itself is sent
            // from handleAuthenticateResult.
            client.authenticateCustomerProfileAsync(AppUtils.getAppName(activity), appKey, this.email, null, this.currentPassword);
        } catch (Exception exc) {
            System.out.println(exc.toString());
            updateAccountButton.setEnabled(true);
            updateProgressDialog.dismiss();
            updateProgressDialog = null;
        }
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onCancel() {
    }

    /**
     * May be called off the UI thread, so all UI work is posted. Whichever progress dialog is
     * non-null marks the request that failed, and each such one gets cleaned up with its own
     * fallback text when the exception has no localized message.
     */
    @Override
    public void onError(final Exception exception) {
        final String message = exception.getLocalizedMessage();
        System.out.println(exception.toString());

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateAccountButton.setEnabled(true);

                if (updateProgressDialog != null) {
                    updateAccountButton.setEnabled(true);
                    updateProgressDialog.dismiss();
                    updateProgressDialog = null;
                    // The dialog field is already null here, so showDialog below does not repeat
                    // this cleanup.
                    String errorMessage = message;
                    if (errorMessage == null) {
                        errorMessage = activity.getString(R.string.unable_to_update_account);
                    }
                    showDialog(activity.getString(R.string.error), errorMessage);
                }

                if (resetProgressDialog != null) {
                    resetPasswordButton.setEnabled(true);
                    resetProgressDialog.dismiss();
                    resetProgressDialog = null;
                    String errorMessage = message;
                    if (errorMessage == null) {
                        errorMessage = activity.getString(R.string.unable_to_reset_password);
                    }
                    showDialog(activity.getString(R.string.error), errorMessage);
                }
            }
        });
    }

    /**
     * Dispatches by the service method name and casts the result to the type for that method; each
     * handler is posted to the UI thread.
     */
    @Override
    public void onResponse(String methodName, Object result) {
        switch (methodName) {
            case "CustomerProfileAuthenticate":
                final CustomerResponse response = (CustomerResponse) result;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleAuthenticateResult(response);
                    }
                });
                break;
            case "CustomerProfileUpdate":
                final CustomerSavedResponse savedResponse = (CustomerSavedResponse) result;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleUpdateResult(savedResponse);
                    }
                });
                break;
            case "CustomerProfilePasswordReset":
                final PasswordResetResponse passwordResetResponse = (PasswordResetResponse) result;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handlePasswordResetResult(passwordResetResponse);
                    }
                });
                break;
            default:
                // An unrecognised name shows a dialog directly, on whatever thread called
                // onResponse, and leaves any progress dialog to be dismissed by showDialog only if
                // it is the update one.
                showDialog(activity.getString(R.string.unknown_method_finished), methodName);
                break;
        }
    }

    /**
     * Must be called before an update: it fills the disabled email field and keeps the password
     * only in memory, where updateAccount reads it as the current password.
     */
    public void setProfile(String email, String password, String token, String secret, String code) {
        this.email = email;

        this.profileToken = token;
        this.profileSecret = secret;
        this.profileCode = code;

        emailField.setText(this.email);

        this.currentPassword = password;
    }
}

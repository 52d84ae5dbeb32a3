/*
 * Shows the guest check-in form, where a customer gives a name and phone number instead of signing
 * in, and hands the result to the hosting LocationsActivity. Tapping the continue button reads the
 * three text fields and checks them. If they pass, it stores a new CustomerInfo in
 * activity.savedContact, marks the session as a guest and navigates to the pending page. As a
 * Callback, the view also handles a "CreateCustomer" response: it stores the returned customer id
 * or shows an error alert. Every error path ends in showAlert, which first dismisses any open
 * progress dialog.
 */
package com.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.menu.model.Callback;
import app.menu.model.CustomerResponse;
import com.LinkPOS.Hokulia.R;

public class GuestCheckInView extends FrameLayout implements Callback
{
    /**
     * Owning activity; it supplies page setup, store colours, the saved contact and navigation.
     */
    private LocationsActivity activity;

    private EditText firstNameField = null;
    private EditText lastNameField = null;
    private EditText phoneField = null;

    /**
     * Field values captured by getFields on each button tap; textOf makes them empty strings
     * rather than null.
     */
    private String firstName;
    private String lastName;
    private String phoneNumber;

    /**
     * Progress dialog that showAlert and onError dismiss and clear before showing a message.
     */
    private ProgressDialog progressDialog;

    public GuestCheckInView(final LocationsActivity activity)
    {
        super(activity);

        this.activity = activity;

        final LayoutInflater inflater = LayoutInflater.from(activity);
        final View content = inflater.inflate(R.layout.guest_checkin, null);

        // setupAppPage is skipped when no activity is given, but the inflated layout is still
        // added below.
        if(activity != null)
        {
            activity.setupAppPage(content);
        }

        Button confirm = (Button)content.findViewById(R.id.buttonContinueAsGuest);
        if(confirm != null)
        {
            confirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(GuestCheckInView.this.activity != null)
                    {
                        GuestCheckInView.this.getFields();

                        // A phone number is required, and at least one of the two names must be
                        // present, as judged by AppUtils.isBlank. For example, first name "Ana"
                        // with a blank last name and a phone number passes, while both names blank
                        // fails.
                        if((AppUtils.isBlank(firstName) && AppUtils.isBlank(lastName)) || AppUtils.isBlank(phoneNumber))
                        {
                            showAlert("Missing Input", "Please enter your name and phone number before continuing as guest. Your name and phone number are required to look up your order");
                        }
                        else
                        {
                            // Builds a fresh contact from the form and leaves the email and
                            // address fields null, because a guest gives only a name and phone.
                            activity.savedContact = new CustomerInfo();
                            activity.savedContact.firstName = firstName;
                            activity.savedContact.lastName = lastName;
                            activity.savedContact.phoneNumber = phoneNumber;
                            activity.savedContact.email = null;
                            activity.savedContact.address1 = null;
                            activity.savedContact.city = null;
                            activity.savedContact.state = null;
                            activity.savedContact.zipCode = null;

                            // The guest flag set here is what the home menu's Locations button
                            // resets to false.
                            activity.isGuest = true;

                            activity.navigateToPending();
                        }
                    }
                }
            });

            // Custom press colours are applied only when store settings exist; otherwise the
            // layout's default button styling stays.
            if(activity != null && activity.storeSettings != null)
            {
                AppUtils.setButtonPressColors(activity, confirm, activity.storeSettings.buttonBackgroundColorInt, activity.storeSettings.buttonDownColorInt, activity.storeSettings.buttonTextColorInt);
            }
        }

        firstNameField = (EditText)content.findViewById(R.id.editTextName);
        if(firstNameField != null)
        {
            if(activity != null)
            {
                AppUtils.setTextFieldColorFromConfig(firstNameField, activity.storeSettings);
            }
        }

        lastNameField = (EditText)content.findViewById(R.id.editTextLastName);
        if(lastNameField != null)
        {
            if(activity != null)
            {
                AppUtils.setTextFieldColorFromConfig(lastNameField, activity.storeSettings);
            }
        }

        phoneField = (EditText)content.findViewById(R.id.editTextPhoneNumber);
        if(phoneField != null)
        {
            if(activity != null)
            {
                AppUtils.setTextFieldColorFromConfig(phoneField, activity.storeSettings);
            }
        }

        if(activity != null && activity.storeSettings != null)
        {
            TextView textView = (TextView)content.findViewById(R.id.textViewContinueAsGuestMessage);
            if(textView != null)
            {
                textView.setTextColor(activity.storeSettings.textColorInt);
            }
        }

        addView(content);
    }

    /**
     * Returns the field's text, or an empty string when the field was not found in the layout, so
     * callers never get null.
     */
    private String textOf(EditText field)
    {
        String result = "";

        if(field != null)
        {
            result = field.getText().toString();
        }

        return result;
    }

    /**
     * Handles a create-customer reply. A success reply with no error message either stores the new
     * customer id and navigates to the pending page, or alerts when no customer was created. A
     * null or unsuccessful reply shows the generic guest-customer error.
     */
    private void handleCustomerResult(final CustomerResponse response)
    {
        if(response != null && response.success)
        {
            if(response.errorMessage != null && response.errorMessage.length() > 0)
            {
                System.out.println(String.format("CreateCustomer: success:%s errorMessage:%s", (response.success ? "true" : "false"), response.errorMessage));
                showAlert("Error", "Unable to create a customer:\n" + response.errorMessage);
            }
            else if(activity != null)
            {
                if(response.customerCreated)
                {
                    // Expects activity.savedContact to be set already, as the continue button
                    // does, before this reply arrives.
                    activity.savedContact.customerId = response.customerId;

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.navigateToPending();
                        }
                    });
                }
                else
                {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showAlert("Error", "Unable to create a customer");
                        }
                    });
                }
                // Returning here keeps the generic guest error below from showing after a handled
                // outcome.
                return;
            }
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showAlert("Error", "Unable to create a guest customer");
            }
        });
    }

    /**
     * Dismisses any progress dialog first so that only the alert is shown. The alert cannot be
     * cancelled by tapping outside, and both of its buttons just close it.
     */
    private void showAlert(final String title, final String message)
    {
        if(progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                })
                .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    private void getFields()
    {
        firstName = textOf(firstNameField);
        lastName = textOf(lastNameField);
        phoneNumber = textOf(phoneField);
    }

    /**
     * Pre-fills the form from a known customer; a null customer leaves the fields as they are.
     */
    public void fillFields(final CustomerInfo customer, final String token)
    {
        if(customer != null)
        {
            if(firstNameField != null) firstNameField.setText(customer.firstName);
            if(lastNameField != null) lastNameField.setText(customer.lastName);
            if(phoneField != null) phoneField.setText(customer.phoneNumber);
        }
    }

    @Override
    public void onError(Exception e)
    {
        // Keeps the exception's localized message as the alert text and only falls back to a fixed
        // text when that message is null.
        String message = e.getLocalizedMessage();
        System.out.println(e.toString());

        // When a progress dialog is showing, the alert is raised straight away on the calling
        // thread. Otherwise the work is posted to the UI thread, and an alert appears there only
        // if a progress dialog exists by then.
        if(progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;

            if(message == null)
            {
                message = activity.getString(R.string.unable_to_reset_password);
            }

            showAlert(activity.getString(R.string.error), message);
        }
        else
        {
            final String errorText = message;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(progressDialog != null)
                    {
                        progressDialog.dismiss();
                        progressDialog = null;

                        if(errorText == null)
                        {
                            showAlert("Error", "Unable to authenticate the credentials");
                        }
                        else
                        {
                            showAlert("Error", errorText);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onCancel()
    {

    }

    @Override
    public void onResponse(String title, Object response)
    {
        // Only the "CreateCustomer" reply is handled; any other title is ignored. The reply is
        // cast to CustomerResponse and processed on the UI thread.
        switch (title)
        {
            case "CreateCustomer":
            {
                final CustomerResponse customerResponse = (CustomerResponse)response;

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleCustomerResult(customerResponse);
                    }
                });
            }
            break;
        }
    }

    @Override
    public void onSuccess() {

    }
}

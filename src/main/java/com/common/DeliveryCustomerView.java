/*
 * Builds a delivery-address form page for LocationsActivity, colors its fields and button from the
 * activity's storeSettings, and turns the entered values into the activity's pendingCustomer. The
 * Next button's handler reads the seven inputs and requires name, phone, street and city. It then
 * either shows a modal alert or stores a new CustomerInfo and asks the activity to move forward to
 * order confirmation. populate runs the other way, copying an existing CustomerInfo into the
 * inputs or clearing them. The input fields are looked up after the listeners are attached, which
 * works because the handlers only read them when clicked, after construction ends.
 */
package com.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LinkPOS.Hokulia.R;

public class DeliveryCustomerView extends RelativeLayout {

    /**
     * Host activity; it supplies the theme settings, receives pendingCustomer and performs
     * navigation. The Next handler does nothing when it is null.
     */
    private LocationsActivity activity;

    private EditText nameInput, phoneInput, streetInput, cityInput, stateInput, zipCodeInput, notesInput;
    /**
     * Values from the most recent Next click; overwritten on each click and copied into
     * pendingCustomer only when validation passes.
     */
    private String  customerName, phone, street, city, state, zipCode, notes;

    public DeliveryCustomerView(LocationsActivity activity) {
        super(activity);

        this.activity = activity;
        // Inflated with no parent and attached by addView at the end of the constructor;
        // setupAppPage is given the page before that.
        final View page = LayoutInflater.from(activity).inflate(R.layout.delivery_customer, null);

        if (activity != null)
            activity.setupAppPage(page);

        Button button = (Button) page.findViewById(R.id.buttonPaymentBack);

        if (button != null)
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The back button performs no action on this page.
                }
            });

        button = (Button) page.findViewById(R.id.buttonNext);

        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (DeliveryCustomerView.this.activity != null) {

                        // Each value comes through readText, so a missing EditText yields an empty
                        // string rather than null, which the blank check below then rejects for
                        // required fields.
                        customerName = readText(nameInput);
                        phone = readText(phoneInput);
                        street = readText(streetInput);
                        city = readText(cityInput);
                        state = readText(stateInput);
                        zipCode = readText(zipCodeInput);
                        notes = readText(notesInput);

                        // State, zip code and notes are optional; only these four fields block
                        // progress. Example: name and phone filled but city empty shows the alert
                        // and leaves pendingCustomer untouched.
                        if (AppUtils.isBlank(customerName) || AppUtils.isBlank(phone) || AppUtils.isBlank(street) || AppUtils.isBlank(city)) {

                            showAlert("Missing Input", DeliveryCustomerView.this.activity.getString(R.string.delivery_address_missing));

                        } else {

                            // A fresh object replaces any earlier pendingCustomer, so fields not
                            // assigned below, such as lastName, are not carried over from a
                            // previous customer.
                            DeliveryCustomerView.this.activity.pendingCustomer = new CustomerInfo();

                            // The whole name field goes into firstName; if populate displayed "Ann
                            // Lee" from separate first and last names, pressing Next stores "Ann
                            // Lee" as firstName.
                            DeliveryCustomerView.this.activity.pendingCustomer.firstName = customerName;
                            DeliveryCustomerView.this.activity.pendingCustomer.phoneNumber = phone;
                            DeliveryCustomerView.this.activity.pendingCustomer.address1 = street;
                            DeliveryCustomerView.this.activity.pendingCustomer.city = city;
                            DeliveryCustomerView.this.activity.pendingCustomer.state = state;
                            DeliveryCustomerView.this.activity.pendingCustomer.zipCode = zipCode;
                            DeliveryCustomerView.this.activity.pendingCustomer.note = notes;

                            // Navigation happens only on the valid path; the alert path keeps the
                            // user on this page.
                            DeliveryCustomerView.this.activity.showConfirmOrder(LocationsActivity.Navigation.NavigateForward);
                        }
                    }
                }
            });

            if (activity != null) {
                // Button colors apply only when storeSettings exists; otherwise the layout's own
                // styling remains.
                AppAssetsConfig theme = activity.storeSettings;
                if (theme != null)
                    AppUtils.setButtonPressColors(activity, button, theme.buttonBackgroundColorInt, theme.buttonDownColorInt, theme.buttonTextColorInt);
            }
        }

        // Each input is themed only when both the view and the activity exist; a missing view id
        // leaves the field null, which readText and populate both handle.
        nameInput = (EditText) page.findViewById(R.id.editTextName);
        if (nameInput != null && activity != null)
            AppUtils.setTextFieldColorFromConfig(nameInput, activity.storeSettings);

        phoneInput = (EditText) page.findViewById(R.id.editTextPhone);
        if (phoneInput != null && activity != null)
            AppUtils.setTextFieldColorFromConfig(phoneInput, activity.storeSettings);

        streetInput = (EditText) page.findViewById(R.id.editTextStreet);
        if (streetInput != null && activity != null)
            AppUtils.setTextFieldColorFromConfig(streetInput, activity.storeSettings);

        cityInput = (EditText) page.findViewById(R.id.editTextCity);
        if (cityInput != null && activity != null)
            AppUtils.setTextFieldColorFromConfig(cityInput, activity.storeSettings);

        stateInput = (EditText) page.findViewById(R.id.editTextState);
        if (stateInput != null && activity != null)
            AppUtils.setTextFieldColorFromConfig(stateInput, activity.storeSettings);

        zipCodeInput = (EditText) page.findViewById(R.id.editTextZipCode);
        if (zipCodeInput != null && activity != null)
            AppUtils.setTextFieldColorFromConfig(zipCodeInput, activity.storeSettings);

        notesInput = (EditText) page.findViewById(R.id.editTextNotes);
        if (notesInput != null && activity != null)
            AppUtils.setTextFieldColorFromConfig(notesInput, activity.storeSettings);

        // The heading color is set only when settings exist, matching how the inputs and button
        // are themed.
        if (activity != null && activity.storeSettings != null) {

            TextView textView = (TextView) page.findViewById(R.id.textViewDeliveryAddress);
            if (textView != null)
                textView.setTextColor(activity.storeSettings.textColorInt);
        }

        this.addView(page);
    }

    /**
     * Turns a missing input into an empty string so callers never see null; an existing field
     * returns its current text unchanged, including surrounding spaces.
     */
    private String readText(EditText input) {

        if (input == null)
            return "";

        return input.getText().toString();
    }

    private void showAlert(String title, String message) {

        // Builds a non-cancelable dialog, so the user must press one of its two buttons; both
        // simply dismiss it and return to the form with the entered text kept.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle(title);

        alertDialogBuilder
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                })
                .setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    /**
     * Fills the form from a customer, or clears every field when given null, so the page can be
     * reused for a new or an existing customer.
     */
    public void populate(CustomerInfo customer) {

        if (customer == null) {

            if (nameInput != null)
                nameInput.setText("");

            if (phoneInput != null)
                phoneInput.setText("");

            if (streetInput != null)
                streetInput.setText("");

            if (cityInput != null)
                cityInput.setText("");

            if (stateInput != null)
                stateInput.setText("");

            if (zipCodeInput != null)
                zipCodeInput.setText("");

            if (notesInput != null)
                notesInput.setText("");

        } else {

            // The name field joins first and last name with one space when both exist, falls back
            // to whichever one is present, and is cleared when neither is; first name "Ann" with
            // no last name gives "Ann".
            if (nameInput != null && customer.firstName != null && customer.lastName != null)
                nameInput.setText(customer.firstName + " " + customer.lastName);

            else if (nameInput != null && customer.firstName != null)
                nameInput.setText(customer.firstName);

            else if (nameInput != null && customer.lastName != null)
                nameInput.setText(customer.lastName);

            else if (nameInput != null)
                nameInput.setText("");

            // Each remaining field is set from the matching CustomerInfo property, or cleared when
            // that property is null, so text from a previous customer never lingers.
            if (phoneInput != null && customer.phoneNumber != null)
                phoneInput.setText(customer.phoneNumber);

            else if (phoneInput != null)
                phoneInput.setText("");

            if (streetInput != null && customer.address1 != null)
                streetInput.setText(customer.address1);

            else if (streetInput != null)
                streetInput.setText("");

            if (cityInput != null && customer.city != null)
                cityInput.setText(customer.city);

            else if (cityInput != null)
                cityInput.setText("");

            if (stateInput != null && customer.state != null)
                stateInput.setText(customer.state);

            else if (stateInput != null)
                stateInput.setText("");

            if (zipCodeInput != null && customer.zipCode != null)
                zipCodeInput.setText(customer.zipCode);

            else if (zipCodeInput != null)
                zipCodeInput.setText("");

            if (notesInput != null && customer.note != null)
                notesInput.setText(customer.note);

            else if (notesInput != null)
                notesInput.setText("");
        }
    }
}

/*
 * Builds the order-time screen, where the user picks ASAP or a future date and time, then asks the
 * ticket service whether the store accepts the order before moving on. The constructor inflates
 * the layout and wires the buttons, toggles, pickers and radio group. It seeds the pickers from
 * the hour, minute and date held on LocationsActivity, the shared state this view reads and writes
 * throughout. Pressing checkout writes the chosen time back to the activity and calls
 * checkOrderTime, whose answer comes back through onResponse on the UI thread to
 * onAcceptsTicketsResult. That handler goes to the order, sign-in, guest payment or payment
 * selection page, and may first fetch payment profiles, which onProfilesFetched saves before
 * showing payment selection. Two progress dialogs cover the two requests and are dismissed and
 * nulled as results or errors arrive.
 */
package com.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.LinkPOS.Hokulia.R;

import app.checkout.model.CardInfo;
import app.checkout.model.Callback;
import app.checkout.model.PaymentGatewayClient;
import app.checkout.model.PaymentProfilesResponse;
import app.menu.model.StoreInfo;
import app.tickets.AcceptsTicketsResult;
import app.tickets.TicketEvents;
import app.tickets.TicketService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the listener for both the ticket service and the payment gateway client, so replies to
 * both requests arrive at the same onResponse and onError methods and are told apart only by tag.
 */
public class OrderTimeView extends FrameLayout implements TicketEvents, Callback {

    /**
     * Owning activity that holds the order state this screen reads and writes: orderTimeHour,
     * orderTimeMinute, orderDate, orderTime, profiles, pendingPage, the guest flag and the cart.
     */
    private LocationsActivity activity;
    /**
     * dateToggle and timeToggle work as a two-tab switch over the two pickers, and their labels
     * show the picked date and the picked time.
     */
    private ToggleButton dateToggle;
    private ToggleButton timeToggle;
    private TimePicker timePicker;
    private DatePicker datePicker;
    private View futureView;
    private RadioGroup radioGroup;
    /**
     * Preparation-time label, shown for ASAP orders and hidden for future ones; its text is set by
     * showPreparationTime.
     */
    private TextView preparationTimeView;
    /**
     * Spinner shown while the acceptance check runs; it is set back to null whenever it is
     * dismissed, so later dismiss calls skip it.
     */
    private ProgressDialog verifyDialog;
    /**
     * Spinner shown while payment profiles are fetched, nulled on dismissal the same way as
     * verifyDialog.
     */
    private ProgressDialog profileDialog;

    /**
     * Expects the activity's order hour and minute to be either both set or -1; a -1 in either one
     * starts the time picker at the current clock time and does not preselect Future.
     */
    public OrderTimeView(LocationsActivity activity) {
        super(activity);
        this.activity = activity;

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without a parent and added to this frame only at the end of the constructor,
        // after all wiring and theming is done.
        View view = inflater.inflate(R.layout.order_time, null);
        if (activity != null) {
            activity.setupAppPage(view);
        }

        // Back returns to the order confirmation page with a backward transition and changes no
        // order state.
        Button buttonConfirmBack = view.findViewById(R.id.buttonConfirmBack);
        if (buttonConfirmBack != null) {
            buttonConfirmBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (OrderTimeView.this.activity != null) {
                        OrderTimeView.this.activity.showConfirmOrder(LocationsActivity.Navigation.NavigateBackward);
                    }
                }
            });

            if (activity != null) {
                AppAssetsConfig appTheme = activity.storeSettings;
                if (appTheme != null) {
                    // The same three theme colors are applied to each of the three buttons when
                    // the activity has store settings.
                    AppUtils.setButtonPressColors(activity, buttonConfirmBack, appTheme.buttonBackgroundColorInt, appTheme.buttonDownColorInt, appTheme.buttonTextColorInt);
                }
            }
        }

        Button buttonCancelOrder = view.findViewById(R.id.buttonCancelOrder);
        if (buttonCancelOrder != null) {
            buttonCancelOrder.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing the guest flag and the cart abandons the order in progress; the
                    // order time fields on the activity are left as they are.
                    if (OrderTimeView.this.activity != null) {
                        // Reset the guest flag.
                        OrderTimeView.this.activity.isGuest = false;

                        OrderTimeView.this.activity.showHome();

                        // Clear out the shopping cart.
                        OrderTimeView.this.activity.cartItems.clear();
                    }
                }
            });

            if (activity != null) {
                AppAssetsConfig appTheme = activity.storeSettings;
                if (appTheme != null) {
                    AppUtils.setButtonPressColors(activity, buttonCancelOrder, appTheme.buttonBackgroundColorInt, appTheme.buttonDownColorInt, appTheme.buttonTextColorInt);
                }
            }
        }

        // Use Next instead of Checkout when the default time is used
        Button buttonCheckout = view.findViewById(R.id.buttonCheckout);
        if (buttonCheckout != null) {
            // With useDefaultTime the button reads Next, since an accepted order then goes on to
            // the order page unless payment selection is already pending.
            buttonCheckout.setText((activity != null && activity.useDefaultTime) ? R.string.next : R.string.checkout);
            buttonCheckout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (OrderTimeView.this.activity != null) {
                        // If any of the three inputs is missing, the stored time is left untouched
                        // and the check runs with whatever the activity already holds.
                        if (OrderTimeView.this.radioGroup != null && OrderTimeView.this.timePicker != null && OrderTimeView.this.datePicker != null) {
                            // ASAP counts only when useDefaultTime is off; in default-time mode
                            // the picked date and time are always used, matching the constructor,
                            // which hides the ASAP choice then. Clearing to -1 and null is the
                            // same no-time marker the constructor tests for.
                            if (!OrderTimeView.this.activity.useDefaultTime && OrderTimeView.this.radioGroup.getCheckedRadioButtonId() != R.id.radioButtonFuture) {
                                OrderTimeView.this.activity.orderTimeHour = -1;
                                OrderTimeView.this.activity.orderTimeMinute = -1;
                                OrderTimeView.this.activity.orderDate = null;
                                OrderTimeView.this.activity.updateOrderTime();
                            } else {
                                // Use the date and time selected.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    OrderTimeView.this.activity.orderTimeHour = OrderTimeView.this.timePicker.getHour();
                                    OrderTimeView.this.activity.orderTimeMinute = OrderTimeView.this.timePicker.getMinute();
                                } else {
                                    OrderTimeView.this.activity.orderTimeHour = OrderTimeView.this.timePicker.getCurrentHour();
                                    OrderTimeView.this.activity.orderTimeMinute = OrderTimeView.this.timePicker.getCurrentMinute();
                                }

                                // Date and time are stored separately, and orderTime is read below
                                // only after updateOrderTime has run with both.
                                OrderTimeView.this.activity.orderDate = AppUtils.getDateFromPicker(OrderTimeView.this.datePicker);
                                OrderTimeView.this.activity.updateOrderTime();

                                // Elapsed time is now minus the order time in milliseconds, so a
                                // future order gives a negative value and passes.
                                long elapsedTime = new Date().getTime() - OrderTimeView.this.activity.orderTime.getTime();
                                // The maximum elapsed time before the order is rejected is 15 minutes in the past
                                elapsedTime /= 60000;
                                if (elapsedTime > 15) {
                                    showErrorDialog("Error", "Please enter a date in the future");
                                    // Returning here skips checkOrderTime, but the rejected time
                                    // has already been written to the activity.
                                    return;
                                }
                            }
                        }

                        // Reached for ASAP, for an accepted picked time, and when a picker or the
                        // radio group is missing; the answer arrives later through onResponse.
                        checkOrderTime();
                    }
                }
            });

            if (activity != null) {
                AppAssetsConfig appTheme = activity.storeSettings;
                if (appTheme != null) {
                    AppUtils.setButtonPressColors(activity, buttonCheckout, appTheme.buttonBackgroundColorInt, appTheme.buttonDownColorInt, appTheme.buttonTextColorInt);
                }
            }
        }


        dateToggle = view.findViewById(R.id.dateToggleButton);
        timeToggle = view.findViewById(R.id.timeToggleButton);

        // A click flips the toggle's own checked state before this runs; the handler then shows
        // the matching picker and sets the other toggle to the opposite state, so the two always
        // disagree.
        if (dateToggle != null) {
            dateToggle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (OrderTimeView.this.dateToggle != null) {
                        if (OrderTimeView.this.dateToggle.isChecked()) {
                            if (OrderTimeView.this.timePicker != null) {
                                OrderTimeView.this.timePicker.setVisibility(GONE);
                            }
                            if (OrderTimeView.this.datePicker != null) {
                                OrderTimeView.this.datePicker.setVisibility(VISIBLE);
                            }
                        } else {
                            if (OrderTimeView.this.timePicker != null) {
                                OrderTimeView.this.timePicker.setVisibility(VISIBLE);
                            }
                            if (OrderTimeView.this.datePicker != null) {
                                OrderTimeView.this.datePicker.setVisibility(GONE);
                            }
                        }
                    }

                    if (OrderTimeView.this.timeToggle != null && OrderTimeView.this.dateToggle != null) {
                        OrderTimeView.this.timeToggle.setChecked(!OrderTimeView.this.dateToggle.isChecked());
                    }
                }
            });
        }

        if (timeToggle != null) {
            timeToggle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (OrderTimeView.this.timeToggle != null) {
                        if (OrderTimeView.this.timeToggle.isChecked()) {
                            if (OrderTimeView.this.timePicker != null) {
                                OrderTimeView.this.timePicker.setVisibility(VISIBLE);
                            }
                            if (OrderTimeView.this.datePicker != null) {
                                OrderTimeView.this.datePicker.setVisibility(GONE);
                            }
                        } else {
                            if (OrderTimeView.this.timePicker != null) {
                                OrderTimeView.this.timePicker.setVisibility(GONE);
                            }
                            if (OrderTimeView.this.datePicker != null) {
                                OrderTimeView.this.datePicker.setVisibility(VISIBLE);
                            }
                        }
                    }

                    if (OrderTimeView.this.dateToggle != null && OrderTimeView.this.timeToggle != null) {
                        OrderTimeView.this.dateToggle.setChecked(!OrderTimeView.this.timeToggle.isChecked());
                    }
                }
            });
        }

        timePicker = view.findViewById(R.id.timePicker);

        if (timePicker != null) {
            if (activity != null) {
                // The 12-hour display matches the AM/PM text that updateTimeLabel writes on the
                // time toggle.
                timePicker.setIs24HourView(false);

                int hour = activity.orderTimeHour;
                int minute = activity.orderTimeMinute;
                // Both parts must be set; -1 in either means no time was chosen yet, and the
                // picker falls back to the current clock.
                if (hour != -1 && minute != -1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (timePicker != null) {
                            timePicker.setHour(hour);
                            timePicker.setMinute(activity.orderTimeMinute);
                        }
                    } else {
                        if (timePicker != null) {
                            timePicker.setCurrentHour(hour);
                            timePicker.setCurrentMinute(activity.orderTimeMinute);
                        }
                    }

                    hour = activity.orderTimeHour;
                    minute = activity.orderTimeMinute;

                    // The label is set by hand here because these picker values are applied before
                    // the change listener below is attached.
                    updateTimeLabel(hour, minute);
                } else {
                    Calendar calendar = Calendar.getInstance();
                    if (calendar != null) {
                        // HOUR_OF_DAY gives 0 to 23, the same range the picker and updateTimeLabel
                        // use.
                        hour = calendar.get(Calendar.HOUR_OF_DAY);
                        minute = calendar.get(Calendar.MINUTE);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (timePicker != null) {
                                timePicker.setHour(hour);
                                timePicker.setMinute(minute);
                            }
                        } else {
                            if (timePicker != null) {
                                timePicker.setCurrentHour(hour);
                                timePicker.setCurrentMinute(minute);
                            }
                        }

                        updateTimeLabel(hour, minute);
                    }
                }
            }

            // Keeps the time toggle's label in step with the wheel; any exception from the label
            // update is swallowed.
            timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker timePicker, int hour, int minute) {
                    try {
                        updateTimeLabel(hour, minute);
                    } catch (Exception ex) {
                        // We can ignore this exception.
                    }
                }
            });
        }

        datePicker = view.findViewById(R.id.datePicker);
        if (datePicker != null && activity != null) {
            // Starts from today unless the activity already holds an order date, in which case
            // that date seeds the picker.
            Calendar calendar = Calendar.getInstance();
            if (calendar != null) {
                if (activity.orderDate != null) {
                    calendar.setTime(activity.orderDate);
                }

                final int year = calendar.get(Calendar.YEAR);
                final int month = calendar.get(Calendar.MONTH);
                final int day = calendar.get(Calendar.DAY_OF_MONTH);
                // init sets the starting date and the change listener together; the label for the
                // starting date is set by hand just below.
                datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                        if (OrderTimeView.this.dateToggle != null) {
                            // DatePicker months are zero-based, so month index 2 with day 7
                            // becomes 3/7 followed by the year.
                            String dateString = String.format("%d/%d/%d", month + 1, day, year);
                            dateToggle.setTextOn(dateString);
                            dateToggle.setTextOff(dateString);
                            // Re-applying the current checked state makes the toggle redraw with
                            // its new on and off text.
                            dateToggle.setChecked(dateToggle.isChecked());
                        }
                    }
                });

                if (dateToggle != null) {
                    String dateString = String.format("%d/%d/%d", month + 1, day, year);
                    dateToggle.setTextOn(dateString);
                    dateToggle.setTextOff(dateString);
                    dateToggle.setChecked(dateToggle.isChecked());
                }
            }
        }

        futureView = view.findViewById(R.id.futureView);

        radioGroup = view.findViewById(R.id.radioGroup);
        if (radioGroup != null) {
            // ASAP hides the future panel with INVISIBLE, so it keeps its space, and shows the
            // preparation label; Future shows the panel and removes the label with GONE.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Show the date stuff only when future is selected.
                    if (checkedId == R.id.radioButtonASAP) {
                        if (futureView != null) {
                            futureView.setVisibility(INVISIBLE);
                        }
                        if (preparationTimeView != null) {
                            preparationTimeView.setVisibility(VISIBLE);
                        }
                    }
                    if (checkedId == R.id.radioButtonFuture) {
                        if (futureView != null) {
                            futureView.setVisibility(VISIBLE);
                        }
                        if (preparationTimeView != null) {
                            preparationTimeView.setVisibility(GONE);
                        }
                    }
                }
            });

            if (activity != null) {
                int hour = activity.orderTimeHour;
                int minute = activity.orderTimeMinute;
                // A stored hour and minute mean a future time was chosen before, so coming back to
                // this screen reopens it with Future checked.
                if (hour != -1 && minute != -1) {
                    radioGroup.check(R.id.radioButtonFuture);
                }
            }
        }

        preparationTimeView = view.findViewById(R.id.textViewPreparationTime);

        TextView textViewStoreHours = view.findViewById(R.id.textViewStoreHours);
        if (textViewStoreHours != null) {
            if (activity != null) {
                // A null store-hours text hides the label; any other text, empty included, is
                // shown.
                String text = activity.buildStoreHours();
                if (text != null) {
                    textViewStoreHours.setText(text);
                    textViewStoreHours.setVisibility(VISIBLE);
                } else {
                    textViewStoreHours.setVisibility(GONE);
                }
            } else {
                textViewStoreHours.setVisibility(GONE);
            }
        }

        // Overide colors based on themed settings.
        if (activity != null && activity.storeSettings != null) {
            // Text colors come from the same store settings as the buttons and apply to every
            // label on the page.
            TextView textViewWhen = view.findViewById(R.id.textViewWhen);
            if (textViewWhen != null) {
                textViewWhen.setTextColor(activity.storeSettings.textColorInt);
            }
            RadioButton radioButtonASAP = view.findViewById(R.id.radioButtonASAP);
            if (radioButtonASAP != null) {
                radioButtonASAP.setTextColor(activity.storeSettings.textColorInt);
            }
            RadioButton radioButtonFuture = view.findViewById(R.id.radioButtonFuture);
            if (radioButtonFuture != null) {
                radioButtonFuture.setTextColor(activity.storeSettings.textColorInt);
            }
            if (preparationTimeView != null) {
                preparationTimeView.setTextColor(activity.storeSettings.textColorInt);
            }
            if (textViewStoreHours != null) {
                textViewStoreHours.setTextColor(activity.storeSettings.textColorInt);
            }
        }

        // Default-time mode forces Future and hides both radio buttons and the preparation label,
        // leaving only the date and time pickers; the future panel is shown directly as well as
        // through the radio listener.
        if (activity != null && activity.useDefaultTime) {
            if (radioGroup != null) {
                radioGroup.check(R.id.radioButtonFuture);
            }
            // Hide the top part of the screen
            RadioButton radioButtonASAP = view.findViewById(R.id.radioButtonASAP);
            if (radioButtonASAP != null) {
                radioButtonASAP.setVisibility(GONE);
            }

            if (preparationTimeView != null) {
                preparationTimeView.setVisibility(GONE);
            }

            RadioButton radioButtonFuture = view.findViewById(R.id.radioButtonFuture);
            if (radioButtonFuture != null) {
                radioButtonFuture.setVisibility(GONE);
            }

            if (futureView != null) {
                futureView.setVisibility(VISIBLE);
            }
        }

        addView(view);
    }

    /**
     * This method will asynchronously validate the order time, update customer payment profiles if
     * necessary and show the appropriate page of the UI once all checks are complete.
     */
    private void checkOrderTime() {

        // Needs activity and activity.currentStore to be set; the spinner stays up until
        // onAcceptsTicketsResult, showErrorDialog or the catch below dismisses it.
        verifyDialog = new ProgressDialog(activity);
        verifyDialog.setTitle(activity.getString(R.string.please_wait));
        verifyDialog.setMessage("Verifying Order Time...");
        verifyDialog.show();

        TicketService service = new TicketService();
        service.setServiceUrl(AppUtils.getTicketsUrl());
        // The reply is handled in onResponse, which passes the AcceptsTickets tag on to
        // onAcceptsTicketsResult.
        service.listener = this;

        String k = AppUtils.generateAppKey();
        try {
            Log.d("WebServer", "AcceptsTickets");
            StoreInfo storeInfo = activity.currentStore;
            // The chosen orderTime is sent as an ISO date string with the store credentials, app
            // name, generated key, app version and menu name; this call only starts the request.
            service.acceptsTicketsAsync(storeInfo.storeGuid, storeInfo.storeIdentifier, storeInfo.storePassword, AppUtils.getAppName(activity), k, AppUtils.formatIsoDate(activity.orderTime), activity.appVersion, activity.selectedMenuName);
        } catch (Exception ex) {
            // Any failure while starting the request is treated as the store not accepting orders:
            // the spinner is closed and the standard message is shown.
            System.out.println(ex.toString());
            // Turn off the progress dialog.
            if (verifyDialog != null) {
                verifyDialog.dismiss();
                verifyDialog = null;
            }

            if (activity != null) {
                showErrorDialog("Error", activity.getString(R.string.doesnt_accept_orders));
            }
        }
    }

    /**
     * Updates the time label.
     */
    private void updateTimeLabel(final int hour, final int minute) {
        // Posting to the UI thread needs the activity, so without one the label is left as it is.
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (OrderTimeView.this.timeToggle != null) {
                    String textString;
                    // Converts 24-hour values for the label: hour 0 gives 12 AM, 1 to 11 stay AM,
                    // 12 stays 12 PM, and 13 to 23 drop by 12, so hour 13 with minute 5 reads 1:05
                    // PM.
                    if (hour > 11) {
                        textString = String.format("%d:%02d PM", (hour > 12) ? (hour - 12) : hour, minute);
                    } else {
                        textString = String.format("%d:%02d AM", (hour == 0) ? 12 : hour, minute);
                    }

                    timeToggle.setTextOff(textString);
                    timeToggle.setTextOn(textString);
                    // As with the date toggle, re-applying the checked state makes the new text
                    // appear.
                    timeToggle.setChecked(timeToggle.isChecked());
                }
            }
        });
    }

    /**
     * Whatever the response, the profile spinner is closed and the flow moves to payment
     * selection; only a successful response with no error message changes the stored profiles.
     */
    private void onProfilesFetched(PaymentProfilesResponse response) {
        if (response != null && response.success) {
            if (response.errorMessage == null || response.errorMessage.length() <= 0) {
                if (activity != null) {
                    if (response.paymentProfiles != null) {
                        // Gateway card records are copied into the app's own com.common.CardInfo;
                        // the two types share a simple name, hence the full name here.
                        List<com.common.CardInfo> customerPaymentProfiles = new ArrayList<>();
                        for (CardInfo cardInfo : response.paymentProfiles) {
                            com.common.CardInfo customerPaymentProfile = new com.common.CardInfo();

                            customerPaymentProfile.id = cardInfo.profileIdentifier;
                            customerPaymentProfile.expiration = cardInfo.cardExpDate;
                            customerPaymentProfile.lastFour = cardInfo.cardLastFour;
                            customerPaymentProfile.brand = cardInfo.cardType;

                            // The cardholder name comes from the signed-in contact, not the
                            // gateway, and is null when there is no contact.
                            customerPaymentProfile.nameOnCard = activity.contact != null ? activity.contact.fullName() : null;
                            customerPaymentProfile.updateDisplayText();

                            customerPaymentProfiles.add(customerPaymentProfile);
                        }

                        // Store in local database
                        activity.replaceProfilesAndSave(customerPaymentProfiles, activity.currentStore);
                        // Kept in memory as well as saved for the current store, so a later
                        // acceptance check with profiles present goes straight to payment
                        // selection without fetching.
                        activity.profiles = customerPaymentProfiles;
                    } else {
                        // The response doesn't contain any profiles, so clear the local profiles.
                        ArrayList<com.common.CardInfo> customerPaymentProfiles = new ArrayList<>();
                        activity.replaceProfilesAndSave(customerPaymentProfiles, activity.currentStore);
                        // An empty list is saved while profiles is set to null;
                        // onAcceptsTicketsResult treats null and empty alike, so the next check
                        // fetches again.
                        activity.profiles = null;
                    }
                }
            } else {
                // A success flag with an error message is only logged, and the profiles on hand
                // stay as they were.
                System.out.println(String.format("CustomerPaymentProfilesFetch: success:%s errorMessage:%s", (response.success ? "true" : "false"), response.errorMessage));
            }
        }

        if (profileDialog != null) {
            profileDialog.dismiss();
            profileDialog = null;
        }

        // Move to the next step which is selecting or adding a payment option.

        if (activity != null) {
            activity.showPaymentSelection(LocationsActivity.Navigation.NavigateForward);
        }
    }

    /**
     * Runs on the UI thread; message stays null on the accepted path and when result is null, and
     * every other outcome ends in one error dialog.
     */
    private void onAcceptsTicketsResult(AcceptsTicketsResult result) {
        String message = null;
        if (result != null) {
            if (result.success) {
                if (result.errorMessage == null || result.errorMessage.length() <= 0) {
                    if (result.acceptsTickets) {
                        // We don't need the dialog anymore since the response was successful
                        if (verifyDialog != null) {
                            verifyDialog.dismiss();
                            verifyDialog = null;
                        }
                        if (activity != null) {
                            // Default-time mode goes to the order page unless pendingPage already
                            // names payment selection.
                            if (activity.useDefaultTime) {
                                if (activity.pendingPage != LocationsActivity.Page.PaymentSelection) {
                                    activity.showOrder(LocationsActivity.Navigation.NavigateForward);
                                } else {
                                    activity.showPaymentSelection(LocationsActivity.Navigation.NavigateForward);
                                }
                            } else {
                                // Guests skip sign-in and stored profiles and go to the guest
                                // payment page.
                                if (activity.isGuest) {
                                    activity.showOrderPayment(LocationsActivity.Navigation.NavigateForward);
                                } else {
                                    if (AppUtils.isBlank(activity.customerToken)) {
                                        // pendingPage records where to go once sign-in finishes,
                                        // because the sign-in page is shown in place of payment
                                        // selection.
                                        activity.pendingPage = LocationsActivity.Page.PaymentSelection;
                                        activity.showSignInWith(true, LocationsActivity.Navigation.NavigateForward);
                                    } else {
                                        // Fetch the payment profiles when none are stored locally.
                                        List<com.common.CardInfo> list = activity.profiles;
                                        if (list == null || list.size() < 1) {
                                            // Returning here leaves navigation to
                                            // onProfilesFetched once the fetch completes.
                                            fetchPaymentProfiles();
                                            return;
                                        }

                                        activity.showPaymentSelection(LocationsActivity.Navigation.NavigateForward);
                                    }
                                }
                            }
                        }
                        return;
                    } else {
                        if (activity != null) {
                            message = activity.getString(R.string.doesnt_accept_orders);
                        }
                    }
                } else {
                    // Closed-store messages are shown exactly as sent only for stores that allow
                    // future orders; matching is by substring of the server text.
                    if (activity != null &&
                            activity.currentStore != null
                            && activity.currentStore.allowFutureOrders
                            && result.errorMessage != null
                            && (result.errorMessage.contains("Store is not open") || result.errorMessage.contains("Store is closed"))) {
                        message = result.errorMessage;
                    } else {
                        System.out.println(String.format("AcceptsTickets: success:%s errorMessage:%s", (result.success ? "true" : "false"), result.errorMessage));
                        // There was an error message, so add it to the generic message before alerting.
                        if (activity != null) {
                            // Other server errors follow the generic message after a space, giving
                            // the standard text and then the server's own error.
                            message = String.format("%s %s", activity.getString(R.string.doesnt_accept_orders), result.errorMessage);
                        } else {
                            message = "Unable to determine if the order can be placed for the selected time";
                        }
                    }
                }
            } else {
                if (activity != null) {
                    message = activity.getString(R.string.doesnt_accept_orders);
                }
            }
        }

        // Alert only when there is a message to show.
        if (message != null) {
            showErrorDialog("Error", message);
        }
    }

    /**
     * Closes the verification spinner before alerting; the alert cannot be dismissed by back or an
     * outside tap, and OK and Cancel both just close it with no further action.
     */
    private void showErrorDialog(String title, String message) {
        // Turn off the progress dialog.
        if (verifyDialog != null) {
            verifyDialog.dismiss();
            verifyDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    private void fetchPaymentProfiles() {
        // Uses the stored customer token and the current store's credentials; onResponse hands the
        // CustomerPaymentProfilesFetch tag to onProfilesFetched.
        profileDialog = new ProgressDialog(activity);
        profileDialog.setTitle(activity.getString(R.string.please_wait));
        profileDialog.setMessage("Fetching profiles...");
        profileDialog.show();

        PaymentGatewayClient client = new PaymentGatewayClient();
        client.setUrl(AppUtils.getPaymentsUrl());
        client.listener = this;

        try {
            Log.d("WebServer", "CustomerPaymentProfilesFetch");
            client.fetchCustomerPaymentProfilesAsync(AppUtils.getAppName(activity), activity.currentStore.storeGuid, activity.currentStore.storeIdentifier, activity.currentStore.storePassword, activity.customerToken);
        } catch (Exception ex) {
            // If the request cannot start, only the spinner is closed; no error is shown and no
            // page change follows, so the user stays on this screen.
            System.out.println(ex.toString());
            if (profileDialog != null) {
                profileDialog.dismiss();
                profileDialog = null;
            }
        }
    }

    /**
     * Show the current preparation time for an order at the bottom of the page.
     * Preparation time is zero if there is none, or the number of minutes otherwise.
     */
    public void showPreparationTime(final int minutes) {
        // Can be called from any thread since the update is posted to the UI thread; zero or
        // negative minutes hide the label, while 20 reads as currently 20 minutes.
        if (preparationTimeView != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (minutes <= 0) {
                        preparationTimeView.setVisibility(GONE);
                    } else {
                        preparationTimeView.setText(String.format("The preparation time for your order is currently %d minutes", minutes));
                        preparationTimeView.setVisibility(VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public void onResponse(String tag, final Object T) {

        // Both listeners share this entry point; the tag picks the result type to cast to, and
        // each handler is posted to the UI thread because it touches dialogs and navigation. Tags
        // other than these two are ignored.
        switch (tag) {
            case "AcceptsTickets":
                final AcceptsTicketsResult atr = (AcceptsTicketsResult) T;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onAcceptsTicketsResult(atr);
                    }
                });
                break;
            case "CustomerPaymentProfilesFetch":
                final PaymentProfilesResponse ppfr = (PaymentProfilesResponse) T;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onProfilesFetched(ppfr);
                    }
                });
                break;
        }
    }

    /**
     * Nothing to do here; the results this view acts on arrive through onResponse and onError.
     */
    @Override
    public void onSuccess() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(Exception ex) {
        // One handler for failures of either request: it closes the profile spinner here and
        // showErrorDialog closes the verification spinner, so whichever request failed, its
        // spinner goes and the standard message is shown.
        System.out.println(ex.toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (profileDialog != null) {
                    profileDialog.dismiss();
                    profileDialog = null;
                }
                if (OrderTimeView.this.activity != null) {
                    if (OrderTimeView.this.activity != null) {
                        showErrorDialog("Error", activity.getString(R.string.doesnt_accept_orders));
                    }
                }
            }
        });

    }
}

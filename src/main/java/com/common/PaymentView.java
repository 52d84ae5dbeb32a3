/*
 * A card payment screen that checks what the user typed and then places the order through a chain
 * of asynchronous service calls. The constructor inflates the layout and wires the buttons. It
 * also attaches text watchers that mirror each field into activity.accountInfoView, so fillForm
 * can restore the entries later. Place Order disables the button, shows a progress dialog and runs
 * validateAndSubmit, which asks AcceptsTickets whether the store is open. Depending on guest state
 * and activity.createProfile, the flow then goes through CreateCustomer, CreatePaidTicket, or
 * PaymentProfileCreate followed by CreateProfilePaidTicket. Each result arrives in onResponse, is
 * moved onto the UI thread and reaches a handler that reads the card fields captured at validation
 * time and restores the button and dialog.
 */
package com.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.checkout.model.Coupon;
import app.checkout.model.EntryModifierList;
import app.checkout.model.KeyValueList;
import app.checkout.model.KeyValuePair;
import app.checkout.model.LoyaltyCustomer;
import app.checkout.model.PaymentGatewayClient;
import app.checkout.model.PaymentRequest;
import app.checkout.model.ProfileResponse;
import app.checkout.model.TicketEntryList;
import app.menu.model.CustomerResponse;
import app.menu.model.PosServiceClient;
import app.menu.model.StoreInfo;
import app.tickets.AcceptsTicketsResult;
import app.tickets.TicketEvents;
import app.tickets.TicketService;

import com.LinkPOS.Hokulia.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Service clients get this object as their listener, so onResponse and onError receive the results
 * of all five remote operations started here.
 */
public class PaymentView extends FrameLayout implements TicketEvents, app.checkout.model.Callback, app.menu.model.Callback {
    /**
     * Host activity that owns the cart, contact records, store settings, gift card and the
     * accountInfoView draft that the text watchers write into.
     */
    private LocationsActivity activity;
    private EditText cardNumberField;
    private EditText nameField;
    private EditText expiryField;
    private EditText cvvField;
    private EditText zipField;
    private EditText phoneField;
    private Button placeOrderButton;

    /**
     * True only while the guest fallback started by handlePaymentResponse, after an unsaved
     * profile, is in progress. endGuestCheckout checks it to decide whether activity.isGuest must
     * be reset.
     */
    private boolean guestCheckout;
    /**
     * Created anew on each Place Order tap and dismissed by whichever step ends the flow. It is
     * null until the first tap, which is why onError checks it.
     */
    private ProgressDialog progressDialog;
    private ImageView visaIcon;
    private ImageView masterCardIcon;
    private ImageView amexIcon;
    private ImageView discoverIcon;
    /**
     * These hold a snapshot of the form taken in validateAndSubmit. submitPaidTicket and
     * handlePaymentResponse read them after one or more asynchronous round trips, so the form may
     * have changed by then without affecting the order.
     */
    private String cardNumber;
    private String expMonth;
    private String expYear;
    private String cardName;
    private String cvv;
    private String zipCode;
    /**
     * Regenerated for each ticket request. handlePaidTicketResponse reads it to record the order
     * and to build a short display number.
     */
    private String orderNumber;
    private String phone;

    public PaymentView(final LocationsActivity context) {
        super(context);

        activity = context;

        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated without a parent and attached to this FrameLayout by addView at the end of the
        // constructor.
        View v = inflater.inflate(R.layout.order_payment, null);

        if (context != null) {
            context.setupAppPage(v);
        }

        Button backButton = (Button)v.findViewById(R.id.buttonPaymentBack);

        if (backButton != null) {
            backButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null) {
                        // Goes back one step in the checkout to the confirm-order page, leaving
                        // the cart and the draft as they are.
                        activity.showConfirmOrder(LocationsActivity.Navigation.NavigateBackward);
                    }
                }
            });

            if (context != null && context.storeSettings != null) {
                AppUtils.setButtonPressColors(context, backButton,
                        context.storeSettings.buttonBackgroundColorInt,
                        context.storeSettings.buttonDownColorInt,
                        context.storeSettings.buttonTextColorInt);
            }
        }

        Button cancelButton = (Button)v.findViewById(R.id.buttonPaymentCancelOrder);

        // Cancel drops the whole order: guest flag, cart, typed fields and draft, then returns
        // home.
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null) {
                        activity.isGuest = false;
                        if (activity.cartItems != null) {
                            activity.cartItems.clear();
                        }

                        // clearFields runs before the draft is nulled because setText fires the
                        // watchers below. In this order the draft ends up null. In the reverse
                        // order, the watchers would create a fresh AddressRecord.
                        clearFields();
                        activity.accountInfoView = null;
                        activity.showHome();
                    }
                }
            });

            if (context != null && context.storeSettings != null) {
                AppUtils.setButtonPressColors(context, cancelButton,
                        context.storeSettings.buttonBackgroundColorInt,
                        context.storeSettings.buttonDownColorInt,
                        context.storeSettings.buttonTextColorInt);
            }
        }

        // The listener reads placeOrderButton later from the handlers, so the field must be
        // assigned before any click can happen.
        placeOrderButton = (Button)v.findViewById(R.id.buttonPlaceOrder);

        if (placeOrderButton != null) {
            placeOrderButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null) {
                        // Disabling first stops a second tap from starting a parallel submission.
                        // The handlers and error paths of the chain re-enable it.
                        placeOrderButton.setEnabled(false);
                        progressDialog = new ProgressDialog(activity);
                        progressDialog.setTitle(activity.getString(R.string.please_wait));
                        progressDialog.setMessage("Processing the order...");
                        progressDialog.show();

                        // validateAndSubmit either shows a message and restores the button, or
                        // starts the AcceptsTickets call and returns.
                        validateAndSubmit();
                    }
                }
            });

            if (context != null && context.storeSettings != null) {
                AppUtils.setButtonPressColors(context, placeOrderButton,
                        context.storeSettings.buttonBackgroundColorInt,
                        context.storeSettings.buttonDownColorInt,
                        context.storeSettings.buttonTextColorInt);
            }
        }

        cardNumberField = (EditText)v.findViewById(R.id.editTextCardNumber);

        if (cardNumberField != null) {
            if (cardNumberField != null && context != null) {
                AppUtils.setTextFieldColorFromConfig(cardNumberField, context.storeSettings);
            }

            // Mirrors the card number into the draft and gives live card-type feedback through
            // text color and brand icons.
            cardNumberField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    String text = readText(cardNumberField);

                    if (activity != null) {
                        if (activity.accountInfoView == null) {
                            activity.accountInfoView = new AddressRecord();
                        }

                        // Non-blank text always replaces the stored value. Blank text does so only
                        // when the stored value is one character long. So a user deleting "4" down
                        // to "" clears the draft. When clearFields blanks a field that was backed
                        // by a longer value such as "4111111111111111", the draft keeps that value
                        // for fillForm to restore.
                        if (AppUtils.isNotBlank(text) || (activity.accountInfoView.name != null && activity.accountInfoView.name.length() == 1)) {
                            activity.accountInfoView.name = text;
                        }
                    }

                    // Resets the color on every change, so red from an earlier invalid detection
                    // goes away as soon as the user edits.
                    if (activity != null && activity.storeSettings!=null) {
                        cardNumberField.setTextColor(activity.storeSettings.textColorInt);
                    } else {
                        cardNumberField.setTextColor(Color.BLACK);
                    }

                    if (text == null)
                        return;

                    // Below eight characters no detection runs, and the icons keep whatever alpha
                    // they had from the last detection.
                    if (text.length() < 8)
                        return;

                    AppUtils.CardType cardType = AppUtils.detectCardType(text);

                    ImageView selectedIcon = null;

                    // An invalid number turns the text red and selects no icon, so all four icons
                    // stay at half alpha after the dimming below.
                    switch (cardType) {
                        case ccInvalid:
                            cardNumberField.setTextColor(Color.RED);
                            break;
                        case ccVisa:
                            selectedIcon = visaIcon;
                            break;
                        case ccMastercard:
                            selectedIcon = masterCardIcon;
                            break;
                        case ccAMEX:
                            selectedIcon = amexIcon;
                            break;
                        case ccDiscover:
                            selectedIcon = discoverIcon;
                            break;
                    }

                    // Each known brand icon is dimmed before the match is lit. Switching from Visa
                    // to Mastercard therefore leaves only the Mastercard icon at full alpha.
                    if (visaIcon != null)
                        visaIcon.setAlpha(0.5f);
                    if (masterCardIcon != null)
                        masterCardIcon.setAlpha(0.5f);
                    if (amexIcon != null)
                        amexIcon.setAlpha(0.5f);
                    if (discoverIcon != null)
                        discoverIcon.setAlpha(0.5f);

                    if (selectedIcon != null) {
                        selectedIcon.setAlpha(1.0f);
                    }
                }
            });
        }

        nameField = (EditText)v.findViewById(R.id.editTextName);

        if (nameField != null) {
            if (context != null) {
                AppUtils.setTextFieldColorFromConfig(nameField, context.storeSettings);
            }

            // The name text is kept in accountInfoView.street, under the same
            // blank-only-over-one-character rule as the card number.
            nameField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    if (activity != null) {
                        if (activity.accountInfoView == null) {
                            activity.accountInfoView = new AddressRecord();
                        }

                        String text = readText(nameField);

                        if (AppUtils.isNotBlank(text) || (activity.accountInfoView.street != null && activity.accountInfoView.street.length() == 1)) {
                            activity.accountInfoView.street = text;
                        }
                    }
                }
            });
        }

        expiryField = (EditText)v.findViewById(R.id.editTextExp);

        if (expiryField != null) {
            if (context != null) {
                AppUtils.setTextFieldColorFromConfig(expiryField, context.storeSettings);
            }

            // The expiry text is kept in accountInfoView.city, under the same rule. The value is
            // parsed only later, by parseExpiry.
            expiryField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    if (activity != null) {
                        if (activity.accountInfoView == null) {
                            activity.accountInfoView = new AddressRecord();
                        }

                        String text = readText(expiryField);

                        if (AppUtils.isNotBlank(text) || (activity.accountInfoView.city != null && activity.accountInfoView.city.length() == 1)) {
                            activity.accountInfoView.city = text;
                        }
                    }
                }
            });
        }

        cvvField = (EditText)v.findViewById(R.id.editTextCVV);

        if (cvvField != null) {
            if (context != null) {
                AppUtils.setTextFieldColorFromConfig(cvvField, context.storeSettings);
            }

            // The CVV text is kept in accountInfoView.state, under the same rule.
            cvvField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    if (activity != null) {
                        if (activity.accountInfoView == null) {
                            activity.accountInfoView = new AddressRecord();
                        }

                        String text = readText(cvvField);

                        if (AppUtils.isNotBlank(text) || (activity.accountInfoView.state != null && activity.accountInfoView.state.length() == 1)) {
                            activity.accountInfoView.state = text;
                        }
                    }
                }
            });
        }

        zipField = (EditText)v.findViewById(R.id.editTextZipCode);

        if (zipField != null) {
            if (context != null) {
                AppUtils.setTextFieldColorFromConfig(zipField, context.storeSettings);
            }

            // The zip text is kept in accountInfoView.zip, under the same rule.
            zipField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    if (activity != null) {
                        if (activity.accountInfoView == null) {
                            activity.accountInfoView = new AddressRecord();
                        }

                        String text = readText(zipField);
                        if (AppUtils.isNotBlank(text) || (activity.accountInfoView.zip != null && activity.accountInfoView.zip.length() == 1)) {
                            activity.accountInfoView.zip = text;
                        }
                    }
                }
            });
        }

        phoneField = (EditText)v.findViewById(R.id.editTextPhoneNumber);

        if (phoneField != null) {
            if (context != null) {
                AppUtils.setTextFieldColorFromConfig(phoneField, context.storeSettings);
            }

            // The phone text is kept in accountInfoView.phone as typed. Normalization happens only
            // in validateAndSubmit.
            phoneField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    if (activity != null) {
                        if (activity.accountInfoView == null) {
                            activity.accountInfoView = new AddressRecord();
                        }

                        String text = readText(phoneField);
                        if (AppUtils.isNotBlank(text) || (activity.accountInfoView.phone != null && activity.accountInfoView.phone.length() == 1)) {
                            activity.accountInfoView.phone = text;
                        }
                    }
                }
            });
        }

        // The icons are looked up after the watchers are attached. The card watcher reads them
        // only once the text reaches eight characters, which cannot happen during construction.
        visaIcon = (ImageView)v.findViewById(R.id.imageViewVisa);
        masterCardIcon = (ImageView)v.findViewById(R.id.imageViewMasterCard);
        amexIcon = (ImageView)v.findViewById(R.id.imageViewAMEX);
        discoverIcon = (ImageView)v.findViewById(R.id.imageViewDiscover);

        if (context!=null && context.storeSettings != null) {
            TextView textPayWithCreditCard = (TextView)v.findViewById(R.id.textViewPayWithCreditCard);
            if (textPayWithCreditCard != null) {
                textPayWithCreditCard.setTextColor(context.storeSettings.textColorInt);
            }
        }

        // Setting empty text fires each watcher once. When the activity exists, the watchers
        // create activity.accountInfoView if it is null, while longer stored draft values survive.
        clearFields();

        addView(v);
    }

    /**
     * Returns "" when the field is missing from the layout, so callers can treat an absent field
     * like an empty one.
     */
    private String readText(EditText ef) {
        if (ef == null)
            return "";

        Editable e = ef.getText();

        return e.toString();
    }

    /**
     * Handles the PaymentProfileCreate result. If the profile was saved, it records the card as a
     * selected CardInfo and sends CreateProfilePaidTicket charging that profile. If not, it
     * switches to a temporary guest checkout that restarts at AcceptsTickets and ends in
     * CreatePaidTicket with the raw card fields. A null response goes to the generic error alert.
     */
    private void handlePaymentResponse(final ProfileResponse response) {
        if (response != null) {
            if (response.profileSaved) {
                CardInfo profile = new CardInfo();
                profile.id = response.profileIdentifier;
                // Built from the parsed parts as they were typed, so "04/27" gives "04/27" and
                // "427" gives "4/27".
                profile.expiration = String.format("%s/%s", expMonth, expYear);
                profile.brand = response.cardType;
                String s;
                // Keeps the last four characters, e.g. "4111111111111111" gives "1111". A number
                // of four characters or fewer is kept whole.
                if (cardNumber.length() > 4) {
                    s = cardNumber.substring(cardNumber.length() - 4, cardNumber.length());
                } else {
                    s = cardNumber;
                }
                profile.lastFour = s;
                profile.nameOnCard = phone;

                profile.updateDisplayText();

                // The profile is saved and selected before the request is built, because
                // activity.selectedProfile.id is passed below as the card to charge.
                activity.saveProfile(profile, activity.currentStore);
                activity.selectedProfile = profile;

                PaymentGatewayClient client = new PaymentGatewayClient();
                client.setUrl(AppUtils.getPaymentsUrl());
                client.listener = this;

                AppUtils.generateAppKey();
                String ip = AppUtils.getLocalIpAddress(true);
                double total = activity.getTotal();

                try {
                    StoreInfo storeInfo = activity.currentStore;

                    // A fresh id is generated for this ticket and stored in the field so the
                    // response handler records the same number.
                    orderNumber = AppUtils.generateRequestId(activity.currentStore);

                    Date d = new Date();

                    String guid = AppUtils.getAppDescription(activity);
                    String terminalName = AppUtils.getAppName(activity);

                    TicketEntryList orderItems = new TicketEntryList();

                    // Each cart entry becomes one OrderItem with quantity and item count 1. When a
                    // menuItem is attached, its id, price and tax rate are used. Otherwise the
                    // entry's own id and price are used with a tax rate of 0. Modifiers become
                    // addedModifiers and extras become removedModifiers, and an empty list is sent
                    // as null.
                    for (CartItem i : activity.cartItems) {
                        app.checkout.model.OrderItem orderItem = new app.checkout.model.OrderItem();

                        if (i.menuItem != null) {
                            orderItem.itemId = i.menuItem.menuItemId;

                            orderItem.quantity = 1;
                            orderItem.itemCount = 1;
                            orderItem.price = i.menuItem.price;
                            orderItem.taxRate = i.menuItem.taxRate;
                            orderItem.redemptionCode = i.discountCode;
                            orderItem.discountCode = i.discountType!=null ? i.discountType : DiscountTypes.discountNone;
                            orderItem.discountValue = (float)i.discountValue;
                            orderItem.couponId = i.sortOrder;
                            orderItem.printed = false;
                            orderItem.data = null;

                            if (i.modifiers!=null && i.modifiers.size()>0) {
                                EntryModifierList addedModifiers = new EntryModifierList();

                                for (CartItem modifier: i.modifiers) {
                                    Coupon m = new Coupon();

                                    m.couponId = modifier.sortOrder;
                                    m.discountCode = modifier.discountType!=null ? modifier.discountType : DiscountTypes.discountNone;
                                    m.discountValue = (float)modifier.discountValue;
                                    m.modifierId = modifier.itemId;
                                    m.itemName = modifier.name;
                                    m.price = (float)modifier.price;
                                    // A quantity of 0 or below is sent as 1, so each listed
                                    // modifier counts at least once. Extras below carry no count.
                                    m.modifierCount = modifier.quantity > 0 ? modifier.quantity : 1;

                                    addedModifiers.add(m);
                                }

                                orderItem.addedModifiers = addedModifiers;
                            } else {
                                orderItem.addedModifiers = null;
                            }

                            if (i.extras!=null && i.extras.size()>0) {
                                EntryModifierList removedModifiers = new EntryModifierList();

                                for (CartItem extra: i.extras) {
                                    Coupon m = new Coupon();

                                    m.couponId = extra.sortOrder;
                                    m.discountCode = extra.discountType!=null ? extra.discountType : DiscountTypes.discountNone;
                                    m.discountValue = (float)extra.discountValue;
                                    m.modifierId = extra.itemId;
                                    m.itemName = extra.name;
                                    m.price = (float)extra.price;

                                    removedModifiers.add(m);
                                }

                                orderItem.removedModifiers = removedModifiers;
                            } else {
                                orderItem.removedModifiers = null;
                            }
                        } else {
                            orderItem.itemId = i.itemId;
                            orderItem.quantity = 1;
                            orderItem.itemCount = 1;
                            orderItem.price = (float)i.price;
                            orderItem.taxRate = 0;
                            orderItem.redemptionCode = i.discountCode;
                            orderItem.discountCode = i.discountType!=null ? i.discountType : DiscountTypes.discountNone;
                            orderItem.discountValue = (float)i.discountValue;
                            orderItem.couponId = i.sortOrder;
                            orderItem.printed = false;
                            orderItem.data = null;

                            if (i.modifiers!=null && i.modifiers.size()>0) {
                                EntryModifierList addedModifiers = new EntryModifierList();

                                for (CartItem modifier: i.modifiers) {
                                    Coupon m = new Coupon();

                                    m.couponId = modifier.sortOrder;
                                    m.discountCode = modifier.discountType!=null ? modifier.discountType : DiscountTypes.discountNone;
                                    m.discountValue = (float)modifier.discountValue;
                                    m.modifierId = modifier.itemId;
                                    m.itemName = modifier.name;
                                    m.price = (float)modifier.price;
                                    m.modifierCount = modifier.quantity > 0 ? modifier.quantity : 1;

                                    addedModifiers.add(m);
                                }

                                orderItem.addedModifiers = addedModifiers;
                            } else {
                                orderItem.addedModifiers = null;
                            }

                            if (i.extras!=null && i.extras.size()>0) {
                                EntryModifierList removedModifiers = new EntryModifierList();

                                for (CartItem extra: i.extras) {
                                    Coupon m = new Coupon();

                                    m.couponId = extra.sortOrder;
                                    m.discountCode = extra.discountType!=null ? extra.discountType : DiscountTypes.discountNone;
                                    m.discountValue = (float)extra.discountValue;
                                    m.modifierId = extra.itemId;
                                    m.itemName = extra.name;
                                    m.price = (float)extra.price;

                                    removedModifiers.add(m);
                                }

                                orderItem.removedModifiers = removedModifiers;
                            } else {
                                orderItem.removedModifiers = null;
                            }
                        }

                        orderItems.add(orderItem);
                    }

                    KeyValueList customData = null;

                    // Coordinates are sent only when at least one of them is nonzero. "%f" with
                    // Locale.US gives six decimals and a dot, so 21.3 becomes "21.300000".
                    if (activity.contact != null && (activity.contact.latitude != 0 || activity.contact.longitude != 0)) {
                        customData = new KeyValueList();
                        KeyValuePair kv = new KeyValuePair();
                        kv.key = activity.getString(R.string.customer_latitude);
                        kv.value = String.format(Locale.US, "%f", activity.contact.latitude);
                        customData.add(kv);
                        kv = new KeyValuePair();
                        kv.key = activity.getString(R.string.customer_longitude);
                        kv.value = String.format(Locale.US, "%f", activity.contact.longitude);
                        customData.add(kv);
                    }

                    PaymentRequest payment = null;

                    // The gift card covers what it can before the rest is charged. With a total of
                    // 25.00, a card holding 30 pays 25 and leaves 0 to charge. A card holding 10
                    // pays 10 and leaves 15. A balance of 0 or less adds no payment.
                    if (activity.currentGiftCard != null) {
                        if (activity.currentGiftCard.amount >= total) {
                            payment = new PaymentRequest();
                            payment.cardNumber = activity.currentGiftCard.cardNumber;
                            payment.paymentAmount = (float)total;
                            payment.paymentNumber = AppUtils.generateRequestId(activity.currentStore);
                            total = 0;
                        } else if (activity.currentGiftCard.amount > 0) {
                            payment = new PaymentRequest();
                            payment.cardNumber = activity.currentGiftCard.cardNumber;
                            payment.paymentAmount = activity.currentGiftCard.amount;
                            payment.paymentNumber = AppUtils.generateRequestId(activity.currentStore);
                            total -= (double)payment.paymentAmount;
                        }
                    }

                    Log.d("WebServer", "CreateProfilePaidTicket");
                    // -1 stands in when no contact is known. An invalid id is only logged, and the
                    // request is still sent.
                    int customerId = activity.contact != null ? activity.contact.customerId : -1;

                    if (customerId <= 0) {
                        Log.d("WebServer", "Invalid customer id sent to CreateProfilePaidTicket");
                    }

                    // The remaining total after the gift card is charged to the saved profile id.
                    // The result comes back as "CreateProfilePaidTicket" and is handled by
                    // handlePaidTicketResponse.
                    client.createProfilePaidTicketAsync(storeInfo.storeGuid, storeInfo.storeIdentifier, storeInfo.storePassword, orderNumber, "0", 0,
                            activity.discountCode != null ? activity.discountCode : DiscountTypes.discountNone, (float)activity.discountValue, "",
                            activity.contact != null ? activity.contact.note : null, null,
                            AppUtils.formatIsoDate(d), orderItems, null, 0, null,
                            customerId, 0, customData,
                            activity.orderTime != null ? AppUtils.formatIsoDate(activity.orderTime) : null,
                            activity.selectedMenuName != null ? activity.selectedMenuName : "None",
                            guid, terminalName, orderNumber, activity.customerToken, ip, activity.selectedProfile.id, activity.cvv,
                            (float)total, "0", null, activity.deliveryChargeText, null, payment, (float) activity.computePointsDiscount(), null,
                            null, null, activity.appVersion);
                } catch (Exception ex) {
                    // Only errors thrown while building or starting the call land here. Failures
                    // reported later by the client arrive through onError.
                    System.out.println(ex.toString());
                    placeOrderButton.setEnabled(true);
                    progressDialog.dismiss();

                    String msg = ex.toString();

                    showAlert("Error", String.format("Unable to place an order. Please try again later.\n%s",msg));
                }
                // Returning leaves the button disabled and the dialog shown until the ticket
                // response arrives.
                return;
            } else if (activity != null) {
                // The flag marks this guest mode as temporary, so endGuestCheckout can undo it
                // once the fallback ends. A user who chose guest checkout keeps isGuest.
                guestCheckout = true;
                activity.isGuest = true;
                if (activity.savedContact == null) {
                    activity.savedContact = new CustomerInfo();
                }
                // The card name and normalized phone become the guest contact that CreateCustomer
                // sends if no customer id exists yet.
                activity.savedContact.firstName = cardName;
                activity.savedContact.phoneNumber = phone;

                TicketService ticketService = new TicketService();
                ticketService.setServiceUrl(AppUtils.getTicketsUrl());
                ticketService.listener = this;

                String appKey = AppUtils.generateAppKey();

                try {
                    Log.d("WebServer", "AcceptsTickets");
                    // A scheduled order time is checked for availability when set. Otherwise the
                    // current time is used.
                    Date d = activity.orderTime!=null ? activity.orderTime : new Date();

                    ticketService.acceptsTicketsAsync(activity.currentStore.storeGuid, activity.currentStore.storeIdentifier, activity.currentStore.storePassword,
                            AppUtils.getAppName(activity), appKey, AppUtils.formatIsoDate(d), activity.appVersion, activity.selectedMenuName);
                } catch (Exception ex) {
                    System.out.println(ex.toString());
                    placeOrderButton.setEnabled(true);
                    progressDialog.dismiss();
                    // No response will follow a failed start, so the temporary guest mode is
                    // undone here.
                    guestCheckout = false;
                    activity.isGuest = false;
                }

                return;
            }
        }

        // Reached only when the response is null. The branches above return.
        placeOrderButton.setEnabled(true);
        progressDialog.dismiss();

        showAlert("Error", "Unable to place an order. Please try again later.");
    }

    /**
     * Decides whether to submit after the availability check. The checks run in order: success
     * false, then an error message, then acceptsTickets. A guest without a customer id is created
     * first through createCustomer, which returns early so guest mode survives until the
     * CreateCustomer result.
     */
    private void handleAcceptsTicketsResponse(AcceptsTicketsResult response) {
        if (response != null) {
            if (!response.success) {
                placeOrderButton.setEnabled(true);
                progressDialog.dismiss();

                showAlert("Message", "The store is not accepting online tickets right now. Please call the store to place an order or try again later.");
            } else if (response.errorMessage != null && response.errorMessage.length() > 0) {
                System.out.println(String.format("AcceptsTickets: success:%s errorMessage:%s", response.success ? "true" : "false", response.errorMessage));
                placeOrderButton.setEnabled(true);
                progressDialog.dismiss();

                showAlert("Error", String.format("Unable to determine if the store is accepting tickets right now:\n%s", response.errorMessage));
            } else if (response.acceptsTickets) {
                // A guest with a positive customer id skips creation. Non-guests go straight to
                // submitPaidTicket, which picks CreatePaidTicket or PaymentProfileCreate by
                // activity.createProfile.
                if (activity.isGuest) {
                    if (activity.savedContact == null) {
                        placeOrderButton.setEnabled(true);
                        progressDialog.dismiss();

                        showAlert("Error", "Please enter your name and phone number before placing a guest order");
                    } else if (activity.savedContact.customerId <= 0) {
                        createCustomer();
                        return;
                    } else {
                        submitPaidTicket();
                    }
                } else {
                    submitPaidTicket();
                }
            } else {
                placeOrderButton.setEnabled(true);
                progressDialog.dismiss();

                showAlert("Message", "The store is not accepting online tickets right now. Please call the store to place an order or try again later.");
            }
        } else {
            placeOrderButton.setEnabled(true);
            progressDialog.dismiss();

            showAlert("Error", "Unable to place an order. Please try again later.");
        }

        // This runs after the branch above, so a submitPaidTicket call made from there still sees
        // isGuest as true and takes the CreatePaidTicket path. Guest mode is reset whatever the
        // outcome, except while CreateCustomer is still pending.
        endGuestCheckout();
    }

    /** Leaves the guest mode that a failed profile creation fell back to; a real guest stays one. */
    private void endGuestCheckout() {
        if (guestCheckout && activity != null) {
            guestCheckout = false;
            activity.isGuest = false;
        }
    }

    /**
     * Handles the CreateCustomer result of a guest checkout. Only a successful response with no
     * error message and customerCreated set continues to the ticket. Other non-null responses end
     * guest mode and show one of two alerts.
     */
    private void handleCustomerResponse(CustomerResponse response) {
        if (response != null) {
            if (response.success) {
                if (response.errorMessage != null && response.errorMessage.length() > 0) {
                    // Handle error message
                    System.out.println(String.format("GetMenu: success:%s errorMessage:%s", response.success ? "true" : "false", response.errorMessage));
                    endGuestCheckout();
                    placeOrderButton.setEnabled(true);
                    progressDialog.dismiss();

                    showAlert("Error", response.errorMessage);

                    return;
                } else {
                    if (activity == null) {
                        return;
                    }

                    if (response.customerCreated) {
                        // savedContact is non-null here because handleAcceptsTicketsResponse
                        // checks it before calling createCustomer. The new id is what
                        // submitPaidTicket sends as the customer id.
                        activity.savedContact.customerId = response.customerId;

                        // submitPaidTicket reads activity.isGuest while choosing its path, so
                        // guest mode is ended only after the call has started.
                        submitPaidTicket();
                        endGuestCheckout();

                        return;
                    }
                }
            }

            endGuestCheckout();
            placeOrderButton.setEnabled(true);
            progressDialog.dismiss();

            showAlert("Error", "Unable to create the guest customer");
        }
    }

    /**
     * Shared by CreatePaidTicket and CreateProfilePaidTicket. The operation name is used only in
     * the log line. On success it records the order in history, applies the points discount,
     * clears the draft and moves to the order-placed page.
     */
    private void handlePaidTicketResponse(String name, LoyaltyCustomer response) {
        if (response != null && response.success) {
            if (response.errorMessage != null && response.errorMessage.length() > 0) {
                System.out.println(String.format("%s: success:%s errorMessage:%s", name, response.success ? "true" : "false", response.errorMessage));
                showAlert("Error", response.errorMessage);
            } else if (activity != null) {
                Order order = new Order();

                // The cart is copied into a new list so later cart changes do not alter the stored
                // order. The CartItem objects themselves are shared.
                order.items = activity!=null ? activity.cartItems : null;

                if (order.items != null) {
                    order.items = new ArrayList<CartItem>();
                    order.items.addAll(activity.cartItems);
                }

                order.store = activity.currentStore;
                order.orderId = orderNumber;
                // A blank newTag falls back to the last three characters of orderNumber, so a
                // request id ending in "0427" is shown as "427".
                order.orderNumber = AppUtils.isBlank(response.newTag) ? orderNumber.substring(orderNumber.length() - 3) : response.newTag;
                order.dueDate = new Date();

                if (activity.myOrders == null) {
                    activity.myOrders = new ArrayList<Order>();
                }
                activity.myOrders.add(order);
                activity.saveOrderHistory();

                // Runs after the order is saved to history.
                activity.applyPointsDiscount();

                endGuestCheckout();

                // The draft is dropped so the next visit to this screen starts from the contact
                // data instead of this card.
                activity.accountInfoView = null;

                activity.showOrderPlaced(LocationsActivity.Navigation.NavigateForward);
            }
        } else {
            showAlert("Error", "Unable to place an order. Please try again later.");
        }

        // Runs for success and failure alike, so the button is usable again and the dialog is gone
        // even after navigation.
        placeOrderButton.setEnabled(true);
        progressDialog.dismiss();
    }

    /**
     * Both buttons only close the dialog. setCancelable(false) means the user must tap one of
     * them. The activity is used as the dialog context.
     */
    private void showAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * Each setText fires that field's watcher. Under the watcher rule, a draft value of one
     * character is cleared while longer values stay.
     */
    private void clearFields() {
        if (cardNumberField != null) {
            cardNumberField.setText("");
        }
        if (nameField != null) {
            nameField.setText("");
        }
        if (expiryField != null) {
            expiryField.setText("");
        }
        if (cvvField != null) {
            cvvField.setText("");
        }
        if (zipField != null) {
            zipField.setText("");
        }
        if (phoneField != null) {
            phoneField.setText("");
        }
    }

    /**
     * Reads the form into the snapshot fields and checks them in a fixed order: card number, name,
     * expiry presence, month range, CVV, then phone. Only the first problem is reported. Once all
     * checks pass, the AcceptsTickets request starts and the method returns with the dialog still
     * shown.
     */
    private void validateAndSubmit() {
        if (activity != null) {
            String message = null;

            cardNumber = readText(cardNumberField);
            cardName = readText(nameField);
            cvv = readText(cvvField);

            if (AppUtils.isBlank(cardNumber)) {
                message = "Please enter a credit card number before proceeding";
            } else if (AppUtils.isBlank(cardName)) {
                message = "Please enter the name on the credit card before proceeding";
            } else {
                // Fills expMonth and expYear from the expiry field, leaving both empty when it
                // cannot split the text.
                parseExpiry();

                if (AppUtils.isBlank(expMonth) || AppUtils.isBlank(expYear)) {
                    message = "Please enter the expiration date of the credit card before proceeding";
                } else {
                    // Only the month is checked here, as a number from 1 to 12. "13/27" and
                    // "ab/27" both count as invalid, while the year is parsed later in
                    // submitPaidTicket.
                    boolean expired = false;
                    try {
                        int month = Integer.parseInt(expMonth);

                        if (month < 1 || month > 12) {
                            expired = true;
                        }
                    } catch (Exception ex) {
                        expired = true;
                    }

                    if (expired) {
                        // This path shows its own alert and returns, because message stays null
                        // here and the shared alert below would have nothing to show.
                        showAlert("Invalid Field", "Please enter a valid expiration date of the credit card before processing");

                        placeOrderButton.setEnabled(true);
                        progressDialog.dismiss();

                        return;
                    } else if (AppUtils.isBlank(cvv)) {
                        message = "Please enter the 3 or 4 digit CVV2 number on the credit card before proceeding";
                    } else {
                        zipCode = readText(zipField);

                        phone = readText(phoneField);
                        // The length check applies to the normalized value, not to what was typed.
                        phone = AppUtils.normalizePhone(phone);

                        // A phone shorter than ten characters after normalization is rejected.
                        if (AppUtils.isBlank(phone) || phone.length() < 10) {
                            message = "Please enter a 10 digit phone number before proceeding";
                        } else {
                            TicketService ticketService = new TicketService();
                            ticketService.setServiceUrl(AppUtils.getTicketsUrl());
                            ticketService.listener = this;

                            String appKey = AppUtils.generateAppKey();

                            try {
                                Log.d("WebServer", "AcceptsTickets");
                                Date d = activity.orderTime!=null ? activity.orderTime : new Date();

                                // The result comes back through onResponse as "AcceptsTickets",
                                // and handleAcceptsTicketsResponse continues the flow.
                                ticketService.acceptsTicketsAsync(activity.currentStore.storeGuid, activity.currentStore.storeIdentifier, activity.currentStore.storePassword,
                                        AppUtils.getAppName(activity), appKey, AppUtils.formatIsoDate(d), activity.appVersion, activity.selectedMenuName);
                            } catch (Exception ex) {
                                System.out.println(ex.toString());
                                placeOrderButton.setEnabled(true);
                                progressDialog.dismiss();
                            }

                            // Returning skips the shared alert and leaves the button disabled
                            // while the request is pending.
                            return;
                        }
                    }
                }
            }

            // Each path that reaches this line has set message, since the paths that found no
            // problem or an invalid month returned above.
            showAlert("Missing Field", message);
        }

        // Also reached when the activity is null, so the button and dialog are restored even
        // though nothing was submitted.
        placeOrderButton.setEnabled(true);
        progressDialog.dismiss();
    }

    /**
     * Registers the guest from activity.savedContact, which the caller has checked is not null.
     * The result comes back through onResponse as "CreateCustomer".
     */
    private void createCustomer() {
        PosServiceClient client = new PosServiceClient();
        client.setUrl(AppUtils.getServiceUrl());
        client.events = this;

        try {
            Log.d("WebServer", "CreateCustomer");
            client.createCustomerAsync(activity.currentStore.storeGuid, activity.currentStore.storeIdentifier, activity.currentStore.storePassword,
                    activity.savedContact.firstName, activity.savedContact.lastName, activity.savedContact.phoneNumber, null, activity.savedContact.email,
                    null, activity.savedContact.address1, activity.savedContact.city, activity.savedContact.state, activity.savedContact.note, null);
        } catch (Exception ex) {
            System.out.println(ex.toString());
            placeOrderButton.setEnabled(true);
            progressDialog.dismiss();
        }
    }

    /**
     * Builds and sends the charge. For a guest, or when activity.createProfile is false, it sends
     * CreatePaidTicket with the cart and raw card data. Otherwise it first sends
     * PaymentProfileCreate with only the card data, and handlePaymentResponse sends the cart
     * later. Any exception while parsing or building shows an alert with the exception text.
     */
    private void submitPaidTicket() {
        PaymentGatewayClient client = new PaymentGatewayClient();
        client.setUrl(AppUtils.getPaymentsUrl());
        client.listener = this;

        String ip = AppUtils.getLocalIpAddress(true);

        double total = activity.getTotal();

        try {
            // Both values are parsed here, inside the try. Only the month was checked as a
            // number in validateAndSubmit.
            int expMon = Integer.parseInt(expMonth);
            // A non-numeric year such as "2x" throws here and ends in the catch below with the
            // exception text in the alert.
            int expYr = Integer.parseInt(expYear);

            StoreInfo storeInfo = activity.currentStore;
            orderNumber = AppUtils.generateRequestId(activity.currentStore);
            Date d = new Date();
            String guid = AppUtils.getAppDescription(activity);
            String terminalName = AppUtils.getAppName(activity);

            TicketEntryList orderItems = new TicketEntryList();

            // The same cart conversion as in handlePaymentResponse: one OrderItem per entry with
            // quantity 1, and menuItem data preferred when present.
            for (CartItem i : activity.cartItems) {
                app.checkout.model.OrderItem orderItem = new app.checkout.model.OrderItem();

                if (i.menuItem != null) {
                    orderItem.itemId = i.menuItem.menuItemId;

                    orderItem.quantity = 1;
                    orderItem.itemCount = 1;
                    orderItem.price = i.menuItem.price;
                    orderItem.taxRate = i.menuItem.taxRate;
                    orderItem.redemptionCode = i.discountCode;
                    orderItem.discountCode = i.discountType!=null ? i.discountType : DiscountTypes.discountNone;
                    orderItem.discountValue = (float)i.discountValue;
                    orderItem.couponId = i.sortOrder;
                    orderItem.printed = false;
                    orderItem.data = null;

                    if (i.modifiers!=null && i.modifiers.size()>0) {
                        EntryModifierList addedModifiers = new EntryModifierList();

                        for (CartItem modifier: i.modifiers) {
                            Coupon m = new Coupon();

                            m.couponId = modifier.sortOrder;
                            m.discountCode = modifier.discountType!=null ? modifier.discountType : DiscountTypes.discountNone;
                            m.modifierId = modifier.itemId;
                            m.discountValue = (float)modifier.discountValue;
                            m.itemName = modifier.name;
                            m.price = (float)modifier.price;
                            m.modifierCount = modifier.quantity > 0 ? modifier.quantity : 1;

                            addedModifiers.add(m);
                        }

                        orderItem.addedModifiers = addedModifiers;
                    } else {
                        orderItem.addedModifiers = null;
                    }

                    if (i.extras!=null && i.extras.size()>0) {
                        EntryModifierList removedModifiers = new EntryModifierList();

                        for (CartItem extra: i.extras) {
                            Coupon m = new Coupon();

                            m.couponId = extra.sortOrder;
                            m.discountCode = extra.discountType!=null ? extra.discountType : DiscountTypes.discountNone;
                            m.discountValue = (float)extra.discountValue;
                            m.modifierId = extra.itemId;
                            m.itemName = extra.name;
                            m.price = (float)extra.price;

                            removedModifiers.add(m);
                        }

                        orderItem.removedModifiers = removedModifiers;
                    } else {
                        orderItem.removedModifiers = null;
                    }
                } else {
                    orderItem.itemId = i.itemId;
                    orderItem.quantity = 1;
                    orderItem.itemCount = 1;
                    orderItem.price = (float)i.price;
                    orderItem.taxRate = 0;
                    orderItem.redemptionCode = i.discountCode;
                    orderItem.discountCode = i.discountType!=null ? i.discountType : DiscountTypes.discountNone;
                    orderItem.discountValue = (float)i.discountValue;
                    orderItem.couponId = i.sortOrder;
                    orderItem.printed = false;
                    orderItem.data = null;

                    if (i.modifiers!=null && i.modifiers.size()>0) {
                        EntryModifierList addedModifiers = new EntryModifierList();

                        for (CartItem modifier: i.modifiers) {
                            Coupon m = new Coupon();

                            m.couponId = modifier.sortOrder;
                            m.discountCode = modifier.discountType!=null ? modifier.discountType : DiscountTypes.discountNone;
                            m.discountValue = (float)modifier.discountValue;
                            m.modifierId = modifier.itemId;
                            m.itemName = modifier.name;
                            m.price = (float)modifier.price;
                            m.modifierCount = modifier.quantity > 0 ? modifier.quantity : 1;

                            addedModifiers.add(m);
                        }

                        orderItem.addedModifiers = addedModifiers;
                    } else {
                        orderItem.addedModifiers = null;
                    }

                    if (i.extras!=null && i.extras.size()>0) {
                        EntryModifierList removedModifiers = new EntryModifierList();

                        for (CartItem extra: i.extras) {
                            Coupon m = new Coupon();

                            m.couponId = extra.sortOrder;
                            m.discountCode = extra.discountType!=null ? extra.discountType : DiscountTypes.discountNone;
                            m.discountValue = (float)extra.discountValue;
                            m.modifierId = extra.itemId;
                            m.itemName = extra.name;
                            m.price = (float)extra.price;

                            removedModifiers.add(m);
                        }

                        orderItem.removedModifiers = removedModifiers;
                    } else {
                        orderItem.removedModifiers = null;
                    }
                }

                orderItems.add(orderItem);
            }

            KeyValueList customData = null;

            // Coordinates are added under the same rule and format as in handlePaymentResponse.
            if (activity.contact != null && (activity.contact.latitude != 0 || activity.contact.longitude != 0)) {
                customData = new KeyValueList();
                KeyValuePair kv = new KeyValuePair();
                kv.key = activity.getString(R.string.customer_latitude);
                kv.value = String.format(Locale.US, "%f", activity.contact.latitude);
                customData.add(kv);
                kv = new KeyValuePair();
                kv.key = activity.getString(R.string.customer_longitude);
                kv.value = String.format(Locale.US, "%f", activity.contact.longitude);
                customData.add(kv);
            }

            PaymentRequest payment = null;

            // The gift card is split the same way: it pays up to the total, and only the remainder
            // is charged to the card.
            if (activity.currentGiftCard != null) {
                if (activity.currentGiftCard.amount >= total) {
                    payment = new PaymentRequest();
                    payment.cardNumber = activity.currentGiftCard.cardNumber;
                    payment.paymentAmount = (float)total;
                    payment.paymentNumber = AppUtils.generateRequestId(activity.currentStore);
                    total = 0;
                } else if (activity.currentGiftCard.amount > 0) {
                    payment = new PaymentRequest();
                    payment.cardNumber = activity.currentGiftCard.cardNumber;
                    payment.paymentAmount = activity.currentGiftCard.amount;
                    payment.paymentNumber = AppUtils.generateRequestId(activity.currentStore);
                    total -= (double)payment.paymentAmount;
                }
            }
            if (activity.isGuest || !activity.createProfile) {
                // A saved guest contact wins when its id is neither 0 nor -1, e.g. a guest created
                // with id 57. Otherwise the logged-in contact's id is used, or 0 when there is
                // none. The notes come from the same source.
                boolean useSavedContact = activity.savedContact!=null && activity.savedContact.customerId != 0 && activity.savedContact.customerId != -1;
                int customerId = useSavedContact ? activity.savedContact.customerId :
                        activity.contact!=null ? activity.contact.customerId : 0;
                String notes = useSavedContact ? activity.savedContact.note : (activity.contact != null ? activity.contact.note : null);

                if (customerId <= 0) {
                    Log.d("WebServer", "Invalid customer id sent to CreatePaidTicket");
                }

                Log.d("WebServer", "CreatePaidTicket");
                // The remaining total after the gift card is charged with the snapshot card
                // fields. The result comes back as "CreatePaidTicket".
                client.createPaidTicketAsync(storeInfo.storeGuid, storeInfo.storeIdentifier, storeInfo.storePassword, orderNumber, "0", 0,
                        activity.discountCode != null ? activity.discountCode : DiscountTypes.discountNone, (float)activity.discountValue, "", notes != null ? notes : "", null,
                        AppUtils.formatIsoDate(d), orderItems, null, 0, null,
                        customerId, 0, customData,
                        activity.orderTime != null ? AppUtils.formatIsoDate(activity.orderTime) : null,
                        activity.selectedMenuName != null ? activity.selectedMenuName : "None",
                        guid, terminalName, orderNumber, (float)total, 0f, cardNumber, expMon, expYr, cardName,
                        cvv, zipCode, phone, ip, null, activity.deliveryChargeText, null, payment, (float) activity.computePointsDiscount(), null, activity.buildCustomer(),
                        null, null, activity.appVersion);
            } else {
                Log.d("WebServer", "PaymentProfileCreate");
                // Only the card and customer token are sent here. The result goes to
                // handlePaymentResponse, which then sends the cart through
                // CreateProfilePaidTicket.
                client.createPaymentProfileAsync(storeInfo.storeGuid, storeInfo.storeIdentifier, storeInfo.storePassword, AppUtils.getAppName(activity),
                        activity.customerToken, cardNumber, expMon, expYr, cardName, cvv, zipCode, phone, ip);
            }
        } catch (Exception ex) {
            System.out.println(ex.toString());
            placeOrderButton.setEnabled(true);
            progressDialog.dismiss();

            String msg = ex.toString();

            showAlert("Error", String.format("Unable to place an order. Please try again later.\n%s",msg));
        }
    }

    // Accepts "MM/YY" or digits only, where the last 4 (or 2) digits are the year
    private void parseExpiry() {
        expMonth = "";
        expYear = "";

        String expiry = readText(expiryField);
        if (expiry == null) {
            return;
        }

        expiry = expiry.trim();

        // Examples: "04/27" gives "04" and "27". "0427" (four characters) gives "04" and "27".
        // "427" gives "4" and "27". "042027" gives "04" and "2027". "12" leaves both empty, and
        // validateAndSubmit then asks for the expiration date.
        String[] parts = expiry.split("/");
        if (parts!=null && parts.length > 1) {
            expMonth = parts[0].trim();
            expYear = parts[1].trim();
        } else {
            // For four characters or fewer, the last two are the year, and text of two characters
            // or fewer is left unparsed.
            if (expiry.length() <= 4) {
                if (expiry.length() > 2) {
                    int offset = expiry.length() - 2;
                    expMonth = expiry.substring(0, offset);
                    expYear = expiry.substring(offset);
                }
            } else {
                // Text longer than four characters takes the last four as the year and everything
                // before them as the month.
                int offset = expiry.length() - 4;
                expMonth = expiry.substring(0, offset);
                expYear = expiry.substring(offset);
            }
        }
    }

    /**
     * Refills the form when the screen is shown again. It does nothing beyond clearing unless a
     * contact exists. Name and phone prefer the draft and otherwise come from savedContact for
     * guests or from contact. The card, expiry, CVV and zip come only from the draft.
     */
    public void fillForm() {
        // Clearing first fires the watchers, which also create accountInfoView when it is null.
        // The reads of accountInfoView.street and accountInfoView.phone below rely on that.
        clearFields();

        if (activity != null && activity.contact != null) {
            if (placeOrderButton != null) {
                placeOrderButton.setEnabled(true);
            }

            // Guests take name and phone from savedContact and leave them blank when it is null.
            // Logged-in users take them from contact.
            if (activity.isGuest) {
                if (activity.savedContact != null) {
                    if (nameField != null) {
                        if (AppUtils.isNotBlank(activity.accountInfoView.street)) {
                            nameField.setText(activity.accountInfoView.street);
                        } else {
                            // Both names give "First Last". Only one gives that one alone. Neither
                            // gives null, which the field shows as empty.
                            String name = activity.savedContact.firstName != null && activity.savedContact.lastName != null ?
                                    activity.savedContact.firstName + " " + activity.savedContact.lastName :
                                    (activity.savedContact.firstName != null ? activity.savedContact.firstName : activity.savedContact.lastName);

                            nameField.setText(name);
                        }
                    }

                    if (phoneField != null) {
                        // An empty draft phone falls back to the contact's number, so a phone
                        // typed earlier in this checkout takes precedence over the stored one.
                        if (!AppUtils.isNotBlank(activity.accountInfoView.phone)) {
                            phoneField.setText(activity.savedContact.phoneNumber);
                        } else {
                            phoneField.setText(activity.accountInfoView.phone);
                        }
                    }
                }
            } else {
                if (nameField != null) {
                    if (AppUtils.isNotBlank(activity.accountInfoView.street)) {
                        nameField.setText(activity.accountInfoView.street);
                    } else {
                        String name = activity.contact.firstName != null && activity.contact.lastName != null ?
                                activity.contact.firstName + " " + activity.contact.lastName :
                                (activity.contact.firstName != null ? activity.contact.firstName : activity.contact.lastName);

                        nameField.setText(name);
                    }
                }

                if (phoneField != null) {
                    if (!AppUtils.isNotBlank(activity.accountInfoView.phone)) {
                        phoneField.setText(activity.contact.phoneNumber);
                    } else {
                        phoneField.setText(activity.accountInfoView.phone);
                    }
                }
            }

            // Each setText here goes through its watcher again and writes the same value back into
            // the draft.
            if (activity.accountInfoView != null) {
                if (cardNumberField != null) {
                    cardNumberField.setText(activity.accountInfoView.name);
                }
                if (expiryField != null) {
                    expiryField.setText(activity.accountInfoView.city);
                }
                if (cvvField != null) {
                    cvvField.setText(activity.accountInfoView.state);
                }
                if (zipField != null) {
                    zipField.setText(activity.accountInfoView.zip);
                }
            }
        }
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onCancel() {
    }

    /**
     * Receives failures reported by the clients after a call has started. It resets temporary
     * guest mode, restores the button and shows the error message, or "Unknown error." when the
     * exception has none.
     */
    @Override
    public void onError(Exception error) {
        final String message = error.getLocalizedMessage();
        System.out.println(error.toString());
        // View and dialog work is posted to the UI thread, as in onResponse.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                endGuestCheckout();
                placeOrderButton.setEnabled(true);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                String text = message == null ? "Unknown error." : message;
                showAlert("Error", text);
            }
        });
    }

    @Override
    public void onResponse(final String name, Object result) {
        // Dispatches on the operation name and casts the result to that operation's type. Each
        // handler is posted with runOnUiThread so it can touch views. Names not listed here are
        // ignored.
        switch (name) {
            case "AcceptsTickets":
                final AcceptsTicketsResult acceptsTickets = (AcceptsTicketsResult) result;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleAcceptsTicketsResponse(acceptsTickets);
                    }
                });
                break;
            case "CreateCustomer": {
                final CustomerResponse customerResponse = (CustomerResponse) result;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleCustomerResponse(customerResponse);
                    }
                });
                break;
            }
            case "CreateProfilePaidTicket":
            // Both ticket operations return a LoyaltyCustomer and share one handler, which gets
            // the name for its log line.
            case "CreatePaidTicket": {
                final LoyaltyCustomer LoyaltyCustomer = (LoyaltyCustomer) result;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handlePaidTicketResponse(name, LoyaltyCustomer);
                    }
                });
                break;
            }
            // The last case, so falling out of the switch needs no break.
            case "PaymentProfileCreate": {
                final ProfileResponse response = (ProfileResponse) result;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handlePaymentResponse(response);
                    }
                });
            }
        }
    }
}

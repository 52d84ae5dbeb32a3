/*
 * Runs a device-to-device exchange screen with four panels (loyalty, payment, receipt and gift
 * card) and a send action that packs the chosen items into a QR code. The constructor inflates the
 * layout, wires each panel through its setup method, shows the loyalty panel first, and fetches
 * the store list when the activity has none; receipt setup also looks up the customer profile.
 * Network clients are given this view as their listener, and results come back through onResponse,
 * which routes each one by method name onto the UI thread to the matching handler, or through
 * onError. Much state lives on the hosting activity and is read and replaced here: its stores,
 * profiles, selected profile, contact, current customer and CVV. Server receipts are fetched one
 * at a time from a queue of pending ids, each successful response requesting the next.
 */
package com.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LinkPOS.Hokulia.R;

import app.api.request.ApiCallback;
import app.api.request.LoyaltyService;
import app.api.request.PointsResponse;
import app.checkout.model.CustomerReceiptEntryList;
import app.checkout.model.CustomerResponse2;
import app.checkout.model.ItemModifier;
import app.checkout.model.PaymentGatewayClient;
import app.checkout.model.ProfileResponse;
import app.checkout.model.Receipt;
import app.checkout.model.ReceiptEntry;
import app.checkout.model.ReceiptModifierList;
import app.menu.model.AlertResponse;
import app.menu.model.AppStoreResponse;
import app.menu.model.Modifier2;
import app.menu.model.PosServiceClient;
import app.menu.model.ReceiptResponse;
import app.menu.model.ReceiptsResponse;
import app.menu.model.StoreInfo;
import app.tickets.GetTicketStatusResult;
import app.tickets.TicketEvents;
import app.tickets.TicketStateList;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Implements several callback interfaces so that the loyalty, payment gateway and POS service
 * clients created below can all report back to this one view, and so the activity can hold it as a
 * scan callback.
 */
public class PaymentReceiptView extends RelativeLayout implements Refreshable, app.menu.model.Callback, TicketEvents, ApiCallback,
        app.checkout.model.Callback {
	/**
	 * Order currently listed in the receipt panel; setOrder replaces it and refreshOrder
	 * recalculates its totals.
	 */
	private Order order;
	private OrderItemAdapter2 orderAdapter;
	/**
	 * Receipts already placed in the horizontal receipt strip, kept in step with receiptsAdapter
	 * by addReceipt; it is searched to skip duplicates and to decide which server receipts still
	 * need loading.
	 */
	private List<Receipt> receiptList;
	/**
	 * Receipt tapped in the strip or last shown; the send button formats it into the payload, and
	 * a null value leaves the receipt slot of the payload empty.
	 */
	private Receipt selectedReceipt;
	private OrderItemAdapter3 receiptsAdapter;
	private LocationsActivity activity;
	/**
	 * Starts true and is cleared just before the first server fetch of the customer's receipts, so
	 * that fetch happens once per view; nothing in this class sets it back to true.
	 */
	private boolean receiptsLoaded = true;

	private View paymentView;
	private ListView paymentProfileList;
	private View giftCardView;
	private View loyaltyView;
	private View receiptView;
	private Button sendPaymentButton;
	private Button sendLoyaltyButton;
	private Button sendReceiptButton;
	private Button sendGiftCardButton;
	private Button giftCardListButton;
	private Button scanReceiptButton;

	private TextView paymentInstructions;
	private View newPaymentProfileView;
	private Button createProfileButton;
	private View selectedPaymentView;
	
	private ImageView qrCodeImage;
	private ListView giftCardList;
	private ImageView giftCardQrImage;
	private TextView giftCardInstructions;

	private TextView selectedPaymentText;

	private PaymentOptionAdapter paymentProfileAdapter;

	private EditText cardNumberField;
	private EditText cardNameField;
	private EditText expirationField;
	private EditText cvvField;
	private EditText zipCodeField;

	private ImageView visaIcon;
	private ImageView mastercardIcon;
	private ImageView amexIcon;
	private ImageView discoverIcon;

	/**
	 * Gift card picked from the list; the send button encodes its card number as the payload's
	 * last slot, and the back-to-list button clears it.
	 */
	private GiftCard selectedGiftCard;
	/**
	 * Holds the contact's loyalty id as text, or null without a contact, from the last profile
	 * submission; it is sent as the transaction id and later stored as the name on the created
	 * card.
	 */
	private String paymentToken;
	/**
	 * Store the payment profile is created against: the first entry of the activity's store list,
	 * or null until one is known, in which case submitPaymentProfile sends nothing.
	 */
	private StoreInfo selectedStore;
	/**
	 * Card number and parsed expiry are captured at submission and read again by
	 * handlePaymentProfileCreated to describe the saved card, so they must not change between
	 * request and response.
	 */
	private String cardNumber;
	private String expirationMonth;
	private String expirationYear;
	
	/**
	 * Three separate dialogs: progressDialog covers scanned-receipt work, creatingProfileDialog
	 * covers profile creation and loadingDialog covers the store fetch; onError dismisses
	 * whichever of them are open.
	 */
	private ProgressDialog progressDialog;
	private ProgressDialog creatingProfileDialog;
	private ProgressDialog loadingDialog;

	private OfferListAdapter giftCardAdapter;
	
	/**
	 * Track whether each item went into the last payload; the send button recomputes all four and
	 * styles the matching panel button green when set or secondary when not.
	 */
	private boolean paymentSent;
	private boolean loyaltySent;
	private boolean receiptSent;
	private boolean giftCardSent;
	/**
	 * Id of the receipt currently being loaded; handleReceiptResponse stamps it on the receipt it
	 * builds, so it must be set before each loadReceipt call, and refresh clears it.
	 */
	private String receiptId;
	/**
	 * Queue of server receipt ids still to fetch, filled by handleCustomerReceipts and drained one
	 * id per successful receipt response.
	 */
	private ArrayList<String> pendingReceiptIds;

	/**
	 * Setup order matters here: setupPaymentsView must run before the profile refresh below so the
	 * adapter exists, and setupReceiptView ends by looking up the customer, which may enable the
	 * scan button it has just created.
	 */
	public PaymentReceiptView(LocationsActivity activity) {
		super(activity);
		
		this.activity = activity;
		
        // Inflate the device-to-device layout
        View v = LayoutInflater.from(activity)
	            .inflate(R.layout.device_to_device, null);	

		if (activity != null)
			activity.setupAppPage(v);
		
        // Each lookup below is null-checked, so a layout without a given control leaves that
        // feature unwired instead of failing.
        Button buttonBack = v.findViewById(R.id.buttonDeviceToDeviceBack);
        if (buttonBack != null) {
        	buttonBack.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (PaymentReceiptView.this.activity != null) {
						PaymentReceiptView.this.activity.showHome();
					}
				}});
        	
			if (this.activity != null && this.activity.storeSettings != null) {
				AppUtils.styleButtonFromConfig(this.activity, buttonBack, this.activity.storeSettings);
			}
		}

        setupPaymentsView(v);
        setupLoyaltyView(v);
        setupReceiptView(v);
        setupGiftCardView(v);
        setupSendButton(v);

        // Titles and instructions take the store's configured text colour; without store settings
        // they keep the colours from the layout.
        if (this.activity != null && this.activity.storeSettings != null) {
	        TextView textViewTitle = v.findViewById(R.id.textViewPayments);
	        if (textViewTitle != null) {
	    		textViewTitle.setTextColor(this.activity.storeSettings.textColorInt);
	        }
	        
	        textViewTitle = v.findViewById(R.id.textViewPaymentInstructions);
	        if (textViewTitle != null) {
	    		textViewTitle.setTextColor(this.activity.storeSettings.textColorInt);
	        }
	        
	        textViewTitle = v.findViewById(R.id.textViewSelectedPayment);
	        if (textViewTitle != null) {
	    		textViewTitle.setTextColor(this.activity.storeSettings.textColorInt);
	        }
	        
	        textViewTitle = v.findViewById(R.id.textViewLoyalty);
	        if (textViewTitle != null) {
	    		textViewTitle.setTextColor(this.activity.storeSettings.textColorInt);
	        }
	        
	        textViewTitle = v.findViewById(R.id.textViewLoyaltyInstructions);
	        if (textViewTitle != null) {
	    		textViewTitle.setTextColor(this.activity.storeSettings.textColorInt);
	        }
	        
	        textViewTitle = v.findViewById(R.id.textViewReceipts);
	        if (textViewTitle != null) {
	    		textViewTitle.setTextColor(this.activity.storeSettings.textColorInt);
	        }
	        
	        textViewTitle = v.findViewById(R.id.textViewReceiptInstructions);
	        if (textViewTitle != null) {
	    		textViewTitle.setTextColor(this.activity.storeSettings.textColorInt);
	        }
	        
	        textViewTitle = v.findViewById(R.id.textViewGiftCards);
	        if (textViewTitle != null) {
	    		textViewTitle.setTextColor(this.activity.storeSettings.textColorInt);
	        }
	
	        textViewTitle = v.findViewById(R.id.textViewGiftCardInstructions);
	        if (textViewTitle != null) {
	    		textViewTitle.setTextColor(this.activity.storeSettings.textColorInt);
	        }
        }
        
        // The loyalty panel is the one shown on entry; showPanel hides the other three.
        showPanel(loyaltyView);

        // Set the profiles list so it shows unique payment profiles
        if (this.activity != null) {
        	// The activity's profile list is replaced with its unique profiles and the payment
        	// adapter is told to redraw, the same refresh handleAppStores and
        	// handlePaymentProfileCreated perform.
        	this.activity.profiles = this.activity.uniqueProfiles();
        	if (paymentProfileAdapter != null) {
        		paymentProfileAdapter.notifyDataSetChanged();
        	}
        }

        // Add the view
        addView(v);
        
        // Load the store list if we don't have it yet
        if (this.activity != null) {
        	// Stores are fetched only when the activity has none cached; the reply arrives as
        	// GetAppStores and handleAppStores dismisses loadingDialog, picks the first store and
        	// enables profile creation.
        	if (this.activity.stores == null || this.activity.stores.size() < 1) {
	        	// Show the loading dialog
				this.loadingDialog = new ProgressDialog(activity);
				loadingDialog.setTitle(activity.getString(R.string.please_wait));
				loadingDialog.setMessage(activity.getString(R.string.loading_locations));
				loadingDialog.show();
				
				PosServiceClient client = new PosServiceClient();
				client.setUrl(AppUtils.getServiceUrl());
				client.events = this;
				// A fresh app key is generated for every request in this class and sent alongside
				// the app name.
				String hash = AppUtils.generateAppKey();
				try {
					String msg = "GetAppStores";
					Log.d("WebServer", msg);
					client.getAppStoresAsync(AppUtils.getAppName(activity), hash);
				}
				catch (Exception ex) {
					String exception = ex.toString();
					System.out.println(exception);
			    	Log.e("Locations", String.format("GetAppStoresAsync failed: %s", exception));
				}
			}
        }
	}

	/**
	 * The gift card panel has two states: the card list, or one card's number and QR code with a
	 * button back to the list; tapping a card switches to the QR state and that button switches
	 * back.
	 */
	private void setupGiftCardView(View v) {
        giftCardView = v.findViewById(R.id.relativeLayoutGiftCard);

        sendGiftCardButton = v.findViewById(R.id.buttonSendGiftCard);
        giftCardInstructions = v.findViewById(R.id.textViewGiftCardInstructions);
        if (sendGiftCardButton != null) {
        	sendGiftCardButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (PaymentReceiptView.this.activity != null) {
						// Amounts to setting the flag to true; the send button later overwrites it
						// according to whether a gift card is selected.
						if (!PaymentReceiptView.this.giftCardSent)
							PaymentReceiptView.this.giftCardSent = true;
						AppUtils.styleGreenButton(PaymentReceiptView.this.sendGiftCardButton);
						PaymentReceiptView.this.showPanel(PaymentReceiptView.this.giftCardView);
					}
				}});
        	
			if (this.activity != null && this.activity.storeSettings != null) {
				AppUtils.styleButtonFromConfig(this.activity, sendGiftCardButton, this.activity.storeSettings);
			}
        }
        
        // Opens gift card management as a forward navigation; the list in this panel is refilled
        // through refreshGiftCards.
        Button addButton = v.findViewById(R.id.buttonAddGiftCard);
        if (addButton != null) {
        	addButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (PaymentReceiptView.this.activity != null) {
				        PaymentReceiptView.this.activity.showGiftCardManagement(LocationsActivity.Navigation.NavigateForward);
					}
				}});
        	
			if (this.activity != null && this.activity.storeSettings != null) {
				AppUtils.styleButtonFromConfig(this.activity, addButton, this.activity.storeSettings);
			}
        }
        
        // The QR image and the back-to-list button start hidden, matching the list state.
        giftCardQrImage = v.findViewById(R.id.imageViewGiftCardQRCode);
        if (giftCardQrImage != null)
        	giftCardQrImage.setVisibility(View.GONE);
        
        giftCardListButton = v.findViewById(R.id.buttonGiftCardList);
        if (giftCardListButton != null) {
        	giftCardListButton.setVisibility(View.GONE);
        	giftCardListButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (PaymentReceiptView.this.activity != null) {
						PaymentReceiptView.this.selectedGiftCard = null;
						PaymentReceiptView.this.giftCardListButton.setVisibility(View.GONE);
						if (PaymentReceiptView.this.giftCardQrImage != null)
							PaymentReceiptView.this.giftCardQrImage.setVisibility(View.GONE);
						if (PaymentReceiptView.this.giftCardList != null)
							PaymentReceiptView.this.giftCardList.setVisibility(View.VISIBLE);
						if (PaymentReceiptView.this.giftCardInstructions != null)
							PaymentReceiptView.this.giftCardInstructions.setText(R.string.giftcard_instructions);
					}
				}});
        	
			if (this.activity != null && this.activity.storeSettings != null) {
				AppUtils.styleButtonFromConfig(this.activity, giftCardListButton, this.activity.storeSettings);
			}
        }
        
		giftCardList = v.findViewById(R.id.listViewGiftCards);
        if (giftCardList != null) {
        	giftCardAdapter = new OfferListAdapter(this.activity);
        	giftCardList.setAdapter(giftCardAdapter);
            // Selection callbacks do nothing; taps are handled by the item click listener below.
            giftCardList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> adapter, View arg1, int index, long arg3) {
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
            
            giftCardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
					if (PaymentReceiptView.this.giftCardAdapter != null) {
						// The tapped card becomes the selection before its number is checked; a
						// card with no number stays selected while the view remains on the list.
						PaymentReceiptView.this.selectedGiftCard = PaymentReceiptView.this.giftCardAdapter.getItem(arg2);

						if (PaymentReceiptView.this.giftCardQrImage != null && 
								PaymentReceiptView.this.selectedGiftCard != null && 
								PaymentReceiptView.this.selectedGiftCard.cardNumber != null) {
							if (PaymentReceiptView.this.giftCardInstructions != null)
								PaymentReceiptView.this.giftCardInstructions.setText(PaymentReceiptView.this.selectedGiftCard.cardNumber);
							// The card number is drawn as a QR code and shown as the instruction
							// text, and the list is swapped for the image plus the back button.
							Bitmap bitmap = AppUtils.createQrCode(PaymentReceiptView.this.selectedGiftCard.cardNumber);
							PaymentReceiptView.this.giftCardQrImage.setImageBitmap(bitmap);
							PaymentReceiptView.this.giftCardQrImage.setVisibility(View.VISIBLE);
							
							if (PaymentReceiptView.this.giftCardListButton != null)
								PaymentReceiptView.this.giftCardListButton.setVisibility(View.VISIBLE);
							if (PaymentReceiptView.this.giftCardList != null)
								PaymentReceiptView.this.giftCardList.setVisibility(View.GONE);
						}
					}
				}});
        }
	}
	
	private TextView loyaltyInstructions;
	/**
	 * The loyalty panel shows a QR code of the contact's loyalty id when it is positive; the same
	 * image view later shows whatever the send button builds.
	 */
	private void setupLoyaltyView(View v) {
        loyaltyView = v.findViewById(R.id.relativeLayoutLoyalty);
        
        loyaltyInstructions = v.findViewById(R.id.textViewLoyaltyInstructions);
        
        sendLoyaltyButton = v.findViewById(R.id.buttonSendLoyalty);
        if (sendLoyaltyButton != null) {
        	sendLoyaltyButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (PaymentReceiptView.this.activity != null) {
						// Amounts to setting the flag to true; the send button recomputes it from
						// whether the contact has a loyalty id.
						if (!PaymentReceiptView.this.loyaltySent) {
							PaymentReceiptView.this.loyaltySent = true;
						}
						AppUtils.styleGreenButton(PaymentReceiptView.this.sendLoyaltyButton);
						PaymentReceiptView.this.showPanel(PaymentReceiptView.this.loyaltyView);
						if (loyaltyInstructions != null)
							loyaltyInstructions.setText(R.string.loyalty_instructions);
						// Redraws the QR from the loyalty id, replacing any alert code the send
						// button put there; with no contact or a loyalty id of 0 or less, the
						// earlier image stays.
						if (PaymentReceiptView.this.activity.contact != null && 
								PaymentReceiptView.this.activity.contact.loyaltyId > 0
								&& qrCodeImage != null) {
							Bitmap bitmap = AppUtils.createQrCode(String.valueOf(PaymentReceiptView.this.activity.contact.loyaltyId));
							qrCodeImage.setImageBitmap(bitmap);
						}
					}
				}});
        	
			if (this.activity != null && this.activity.storeSettings != null) {
				AppUtils.styleButtonFromConfig(this.activity, sendLoyaltyButton, this.activity.storeSettings);
			}		
		}
		
		// The initial QR is drawn at setup only when a contact with a positive loyalty id already
		// exists.
		qrCodeImage = v.findViewById(R.id.imageViewQRCode);
		if (qrCodeImage != null && this.activity != null && 
				this.activity.contact != null && 
				this.activity.contact.loyaltyId > 0
				&& qrCodeImage != null) {
			Bitmap bitmap = AppUtils.createQrCode(String.valueOf(this.activity.contact.loyaltyId));
			qrCodeImage.setImageBitmap(bitmap);
		}
	}
	
	/**
	 * The payment panel switches among three views: the saved profile list, a summary of the
	 * selected profile, and the new-card form; the list's item click and the cancel and list
	 * buttons move between them.
	 */
	private void setupPaymentsView(View v) {
        paymentView = v.findViewById(R.id.relativeLayoutPayment);
        
        sendPaymentButton = v.findViewById(R.id.buttonSendPayment);
        if (sendPaymentButton != null) {
        	sendPaymentButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (PaymentReceiptView.this.activity != null) {
						if (!PaymentReceiptView.this.paymentSent) {
							PaymentReceiptView.this.paymentSent = true;
						}
						AppUtils.styleGreenButton(PaymentReceiptView.this.sendPaymentButton);
						PaymentReceiptView.this.showPanel(PaymentReceiptView.this.paymentView);
					}
				}});
        	
			if (this.activity != null && this.activity.storeSettings != null) {
				AppUtils.styleButtonFromConfig(this.activity, sendPaymentButton, this.activity.storeSettings);
			}		
        }
        
        
        paymentInstructions = v.findViewById(R.id.textViewPaymentInstructions);
        
		paymentProfileList = v.findViewById(R.id.listViewPaymentProfiles);
        if (paymentProfileList != null) {
        	paymentProfileAdapter = new PaymentOptionAdapter(activity, paymentProfileList, true);
            paymentProfileList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> adapter, View arg1, int index, long arg3) {
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
            
            // Position rules: a row below profiles.size selects that profile, the row equal to
            // profiles.size opens the new-card form, and with no profile list row 0 opens it. For
            // example, with 2 profiles rows 0 and 1 select, row 2 opens the form, and any other
            // row does nothing.
            paymentProfileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
					if (PaymentReceiptView.this.activity != null) {
						if (PaymentReceiptView.this.activity.profiles != null) {
							if (arg2 < PaymentReceiptView.this.activity.profiles.size()) {
								PaymentReceiptView.this.activity.selectedProfile = PaymentReceiptView.this.activity.profiles.get(arg2);
								// Any stored CVV on the activity is cleared whenever the selected
								// profile changes.
								PaymentReceiptView.this.activity.cvv = null; // Clear out the cvv
								if (PaymentReceiptView.this.selectedPaymentText != null && 
										PaymentReceiptView.this.activity.selectedProfile != null) {
									// Be sure we have the display text showing properly
									if (PaymentReceiptView.this.activity.selectedProfile.displayText == null || 
											PaymentReceiptView.this.activity.selectedProfile.displayText.length() < 1)
										PaymentReceiptView.this.activity.selectedProfile.updateDisplayText();
									
									// Display text is built on demand when it is null or empty,
									// then the list is swapped for the summary view showing it.
									PaymentReceiptView.this.selectedPaymentText.setText(PaymentReceiptView.this.activity.selectedProfile.displayText);
									
									if (PaymentReceiptView.this.paymentProfileList != null)
										PaymentReceiptView.this.paymentProfileList.setVisibility(View.GONE);
									if (PaymentReceiptView.this.selectedPaymentView != null)
										PaymentReceiptView.this.selectedPaymentView.setVisibility(View.VISIBLE);
								}
							}
							else if (arg2 == PaymentReceiptView.this.activity.profiles.size()) {
								// Enter a new payment profile
								PaymentReceiptView.this.activity.selectedProfile = null;
								PaymentReceiptView.this.activity.cvv = null;
								// The activity is flagged that a new payment was requested and its
								// selection is left null; the form is shown and the list hidden.
								PaymentReceiptView.this.activity.newPaymentRequested = true;
								if (PaymentReceiptView.this.newPaymentProfileView != null)
									PaymentReceiptView.this.newPaymentProfileView.setVisibility(View.VISIBLE);
								PaymentReceiptView.this.paymentProfileList.setVisibility(View.GONE);
								if (PaymentReceiptView.this.paymentInstructions != null)
									PaymentReceiptView.this.paymentInstructions.setText(R.string.new_payment_instructions);
							}
						}
						else {
							if (arg2 == 0) {
								// Enter a new payment profile
								PaymentReceiptView.this.activity.selectedProfile = null;
								PaymentReceiptView.this.activity.cvv = null;
								PaymentReceiptView.this.activity.newPaymentRequested = true;
								if (PaymentReceiptView.this.newPaymentProfileView != null)
									PaymentReceiptView.this.newPaymentProfileView.setVisibility(View.VISIBLE);
								PaymentReceiptView.this.paymentProfileList.setVisibility(View.GONE);
								if (PaymentReceiptView.this.paymentInstructions != null)
									PaymentReceiptView.this.paymentInstructions.setText(R.string.new_payment_instructions);
							}
						}
					}
				}});
        }
        
        // The new-card form starts hidden, as does the selected-profile summary set up further
        // down.
        newPaymentProfileView = v.findViewById(R.id.scrollViewNewPaymentProfile);
        if (newPaymentProfileView != null)
        	newPaymentProfileView.setVisibility(View.GONE);
        	
        // selectedStore is reset here and set again only from the activity's cached stores below
        // or by handleAppStores.
        selectedStore = null;
        createProfileButton = v.findViewById(R.id.buttonCreatePaymentProfile);
        if (createProfileButton != null) {
        	// A click disables the button and shows creatingProfileDialog before submitting;
        	// submitPaymentProfile, handlePaymentProfileCreated or onError later re-enables the
        	// button and dismisses the dialog.
        	createProfileButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (PaymentReceiptView.this.activity != null) {
			        	PaymentReceiptView.this.createProfileButton.setEnabled(false);

			        	PaymentReceiptView.this.creatingProfileDialog = new ProgressDialog(PaymentReceiptView.this.activity);
						PaymentReceiptView.this.creatingProfileDialog.setTitle(PaymentReceiptView.this.activity.getString(R.string.please_wait));
						PaymentReceiptView.this.creatingProfileDialog.setMessage(PaymentReceiptView.this.activity.getString(R.string.creating_profile));
						PaymentReceiptView.this.creatingProfileDialog.show();
						
						// Send the request to make the payment profile
						PaymentReceiptView.this.submitPaymentProfile();
					}
				}});
        	
			if (activity != null && activity.storeSettings != null) {
				AppUtils.styleButtonFromConfig(this.activity, createProfileButton, this.activity.storeSettings);
			}
			
        	// Profile creation needs a store, so the button starts disabled and is enabled once a
        	// store is known: cached when this view is set up, or loaded by handleAppStores.
        	createProfileButton.setEnabled(false);

        	// Grab the first store
        	if (activity != null && activity.stores != null && activity.stores.size() > 0) {
        		// The first store in the activity's list is the one profiles are created for.
        		selectedStore = activity.stores.get(0);
            	createProfileButton.setEnabled(true);
        	}
        }
        
        // Cancel hides the form and returns to the list and its instructions; a selection cleared
        // when the form opened stays null.
        Button buttonCancel = v.findViewById(R.id.buttonCancelCreateProfile);
        if (buttonCancel != null) {
        	buttonCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (PaymentReceiptView.this.newPaymentProfileView != null)
						PaymentReceiptView.this.newPaymentProfileView.setVisibility(View.GONE);
					if (PaymentReceiptView.this.paymentProfileList != null)
						PaymentReceiptView.this.paymentProfileList.setVisibility(View.VISIBLE);
					if (PaymentReceiptView.this.paymentInstructions != null)
						PaymentReceiptView.this.paymentInstructions.setText(R.string.payment_instructions);
				}});
        	
			if (activity != null && activity.storeSettings != null) {
				AppUtils.styleButtonFromConfig(this.activity, buttonCancel, this.activity.storeSettings);
			}
        }
        
		cardNumberField = (EditText)v.findViewById(R.id.editTextCardNumber);
		if (cardNumberField != null) {
			if (cardNumberField != null && activity != null) {
				AppUtils.setTextFieldColorFromConfig(cardNumberField, activity.storeSettings);
			}

			// Runs after every edit: the text goes back to black, and once there are 8 or more
			// characters the card type from AppUtils.detectCardType decides which brand icon is
			// lit.
			cardNumberField.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable arg0) {
					String cardNumber = readFieldText(PaymentReceiptView.this.cardNumberField);

					PaymentReceiptView.this.cardNumberField.setTextColor(Color.BLACK);

					// Under 8 characters the icons keep whatever alpha they had from the previous
					// check.
					if (cardNumber == null || cardNumber.length() < 8)
						return;

					// See what type of card we have
					ImageView newIcon = null;
					// An invalid number turns the text red and leaves every icon dimmed; a
					// detected type without a case here also lights none.
					switch (AppUtils.detectCardType(cardNumber)) {
					case ccInvalid:
						PaymentReceiptView.this.cardNumberField.setTextColor(Color.RED);
						break;

					case ccAMEX:
						newIcon = PaymentReceiptView.this.amexIcon;
						break;

					case ccDiscover:
						newIcon = PaymentReceiptView.this.discoverIcon;
						break;

					case ccMastercard:
						newIcon = PaymentReceiptView.this.mastercardIcon;
						break;

					case ccVisa:
						newIcon = PaymentReceiptView.this.visaIcon;
						break;
					}

					// Gray out all
					if (PaymentReceiptView.this.visaIcon != null)
						PaymentReceiptView.this.visaIcon.setAlpha(0.50f);
					if (PaymentReceiptView.this.mastercardIcon != null)
						PaymentReceiptView.this.mastercardIcon.setAlpha(0.50f);
					if (PaymentReceiptView.this.amexIcon != null)
						PaymentReceiptView.this.amexIcon.setAlpha(0.50f);
					if (PaymentReceiptView.this.discoverIcon != null)
						PaymentReceiptView.this.discoverIcon.setAlpha(0.50f);

					// light up the correct card (if any)
					if (newIcon != null)
						newIcon.setAlpha(1.0f);
				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				}

				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				}
			});
		}
		
		// The remaining fields only take colours from the store settings; their text is read when
		// the profile is submitted.
		cardNameField = (EditText)v.findViewById(R.id.editTextName);
		if (cardNameField != null) {
			if (cardNameField != null && activity != null) {
				AppUtils.setTextFieldColorFromConfig(cardNameField, activity.storeSettings);
			}
		}
		
		expirationField = (EditText)v.findViewById(R.id.editTextExp);
		if (expirationField != null) {
			if (expirationField != null && activity != null) {
				AppUtils.setTextFieldColorFromConfig(expirationField, activity.storeSettings);
			}
		}

		cvvField = (EditText)v.findViewById(R.id.editTextCVV);
		if (cvvField != null) {
			if (cvvField != null && activity != null) {
				AppUtils.setTextFieldColorFromConfig(cvvField, activity.storeSettings);
			}
		}

		zipCodeField = (EditText)v.findViewById(R.id.editTextZipCode);
		if (zipCodeField != null) {
			if (zipCodeField != null && activity != null) {
				AppUtils.setTextFieldColorFromConfig(zipCodeField, activity.storeSettings);
			}
		}
		
		// The brand icons are looked up after the watcher is attached; the watcher reads these
		// fields at edit time, so they are set before any typing reaches it.
		visaIcon = (ImageView)v.findViewById(R.id.imageViewVisa);
		mastercardIcon = (ImageView)v.findViewById(R.id.imageViewMasterCard);
		amexIcon = (ImageView)v.findViewById(R.id.imageViewAMEX);
		discoverIcon = (ImageView)v.findViewById(R.id.imageViewDiscover);

		// The summary view starts hidden until a profile row is tapped.
		selectedPaymentView = v.findViewById(R.id.relativeLayoutSelectedPayment);
		if (selectedPaymentView != null)
			selectedPaymentView.setVisibility(View.GONE);

        // The list button returns to the list state from either the form or the summary, restoring
        // the default instructions.
        Button paymentList = v.findViewById(R.id.buttonPaymentList);
        if (paymentList != null) {
        	paymentList.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (PaymentReceiptView.this.newPaymentProfileView != null)
						PaymentReceiptView.this.newPaymentProfileView.setVisibility(View.GONE);
					if (PaymentReceiptView.this.selectedPaymentView != null)
						PaymentReceiptView.this.selectedPaymentView.setVisibility(View.GONE);
					if (PaymentReceiptView.this.paymentProfileList != null)
						PaymentReceiptView.this.paymentProfileList.setVisibility(View.VISIBLE);
					if (PaymentReceiptView.this.paymentInstructions != null)
						PaymentReceiptView.this.paymentInstructions.setText(R.string.payment_instructions);
				}});
			if (activity != null && activity.storeSettings != null) {
				AppUtils.styleButtonFromConfig(this.activity, paymentList, this.activity.storeSettings);
			}
        }
        
		// Assigned last; the list click handler only writes the selected profile's text when this
		// view exists.
		selectedPaymentText = v.findViewById(R.id.textViewSelectedPayment);
	}

	/**
	 * Receipt panel: the send-receipt button shows locally saved receipts and fetches recent ones
	 * from the server once, a tapped receipt in the strip shows its items, and the scan button
	 * stays disabled until a customer is known.
	 */
	private void setupReceiptView(View v) {
		// outer captures this view for the scan listener, where this would refer to the listener
		// object itself.
		PaymentReceiptView outer = this;
		
        receiptView = v.findViewById(R.id.relativeLayoutReceipt);
        
        sendReceiptButton = v.findViewById(R.id.buttonSendReceipt);
        if (sendReceiptButton != null) {
        	sendReceiptButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (PaymentReceiptView.this.activity != null) {
						if (!PaymentReceiptView.this.receiptSent)
							PaymentReceiptView.this.receiptSent = true;
						AppUtils.styleGreenButton(PaymentReceiptView.this.sendReceiptButton);
						PaymentReceiptView.this.showPanel(PaymentReceiptView.this.receiptView);
						
						// Local receipts are merged through addReceipt, which skips any already in
						// the strip by number or content.
						List<Receipt> receipts = PaymentReceiptView.this.activity.loadReceipts();
						if (receipts != null && receipts.size() > 0) {
							for (Receipt receipt : receipts) {
								addReceipt(receipt);
							}
						}
						
						// Load receipts from the server
						if (receiptsLoaded && PaymentReceiptView.this.activity != null && PaymentReceiptView.this.activity.contact != null && PaymentReceiptView.this.receiptsAdapter != null) {
							// Reached only with a contact and a strip adapter; clearing the flag
							// first stops later clicks from fetching again.
							receiptsLoaded = false;
							getReceipts();
						}
					}
				}});
        	
			if (activity != null && activity.storeSettings != null) {
				AppUtils.styleButtonFromConfig(this.activity, sendReceiptButton, this.activity.storeSettings);
			}
		}        
        
        scanReceiptButton = v.findViewById(R.id.buttonScanReceipt);
		if (scanReceiptButton != null) {
			scanReceiptButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The scan button only hands this view to the activity as its payment
					// callback; no request starts here.
					if (activity != null) {
						// Register this view as the scan callback
						activity.setPaymentCallback(outer);
					}
				}});
			
			if (activity != null && activity.storeSettings != null) {
				AppUtils.styleButtonFromConfig(this.activity, scanReceiptButton, this.activity.storeSettings);
			}
			
			// Starts disabled; loadCustomerProfile or handleCustomerLookup enables it once the
			// activity has a current customer.
			scanReceiptButton.setEnabled(false);            
		}
		
        ListView items = v.findViewById(R.id.listViewOrder);
        if (items != null) {
        	// Item list for the shown order; setOrder clears and refills this adapter.
        	orderAdapter = new OrderItemAdapter2(this.activity, false, false);
        	items.setAdapter(orderAdapter);
		}
        
        HorizontalListView list = v.findViewById(R.id.horizontalListViewReceipts);
        if (list != null) {
        	receiptsAdapter = new OrderItemAdapter3(this.activity, false);
        	list.setAdapter(receiptsAdapter);
            list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> adapter, View arg1, int index, long arg3) {
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
            
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
					if (PaymentReceiptView.this.receiptsAdapter != null) {
						// The tapped receipt becomes the selection and its items are shown;
						// showReceipt also passes it to addReceipt, which finds it already listed.
						PaymentReceiptView.this.selectedReceipt = (Receipt) PaymentReceiptView.this.receiptsAdapter.getItem(arg2);
						PaymentReceiptView.this.showReceipt(PaymentReceiptView.this.selectedReceipt);
					}
				}});
        }
        
        // Must run after scanReceiptButton is assigned, because loadCustomerProfile may enable it
        // straight away.
        loadCustomerProfile();
	}
	
	/**
	 * Send builds a four-slot, comma-separated payload of Base64 values in the order loyalty id,
	 * payment profile id, formatted receipt, gift card number, with empty slots for missing items,
	 * and puts the result in the loyalty panel's QR image.
	 */
	private void setupSendButton(View v) {
        Button button = v.findViewById(R.id.buttonSend);
        if (button != null) {
        	button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (activity != null) {
						String profile = null;
						String receiptText = null;
						String giftCard = null;		
						StringBuilder text = new StringBuilder();
						
						// Build up the elements to send
						if (PaymentReceiptView.this.activity.contact != null && PaymentReceiptView.this.activity.contact.loyaltyId > 0) {
							// Example: a loyalty id and a selected receipt only give L,,R, where L
							// and R are the encoded values; a gift card would add its value after
							// the last comma with no separator after it.
							text.append(AppUtils.encodeBase64(String.valueOf(PaymentReceiptView.this.activity.contact.loyaltyId)));
							text.append(",");
							loyaltySent = true;
							AppUtils.styleGreenButton(PaymentReceiptView.this.sendLoyaltyButton);
						}
						else {
							text.append(",");
							AppUtils.styleSecondaryButton(PaymentReceiptView.this.activity, PaymentReceiptView.this.sendLoyaltyButton, PaymentReceiptView.this.activity.storeSettings);
							loyaltySent = false;
						}
						
						if (PaymentReceiptView.this.activity.selectedProfile != null) {
							profile = AppUtils.encodeBase64(PaymentReceiptView.this.activity.selectedProfile.id);
							text.append(profile);
							text.append(",");
							paymentSent = true;
							AppUtils.styleGreenButton(PaymentReceiptView.this.sendPaymentButton);
						}
						else {
							text.append(",");
							AppUtils.styleSecondaryButton(PaymentReceiptView.this.activity, PaymentReceiptView.this.sendPaymentButton, PaymentReceiptView.this.activity.storeSettings);
							paymentSent = false;
						}
						
						if (PaymentReceiptView.this.selectedReceipt != null) {
							receiptText = AppUtils.encodeBase64(OrderFormatter.formatTicket(PaymentReceiptView.this.selectedReceipt, 0));
							text.append(receiptText);
							text.append(",");
							receiptSent = true;
							AppUtils.styleGreenButton(PaymentReceiptView.this.sendReceiptButton);
						}
						else {
							text.append(",");
							AppUtils.styleSecondaryButton(PaymentReceiptView.this.activity, PaymentReceiptView.this.sendReceiptButton, PaymentReceiptView.this.activity.storeSettings);
							receiptSent = false;
						}
						
						if (PaymentReceiptView.this.selectedGiftCard != null) {
							giftCard = AppUtils.encodeBase64(PaymentReceiptView.this.selectedGiftCard.cardNumber);
							text.append(giftCard);
							giftCardSent = true;
							AppUtils.styleGreenButton(PaymentReceiptView.this.sendGiftCardButton);
						}
						else {
							AppUtils.styleSecondaryButton(PaymentReceiptView.this.activity, PaymentReceiptView.this.sendGiftCardButton, PaymentReceiptView.this.activity.storeSettings);
							giftCardSent = false;
						}
						
						// A payload holding only the loyalty id is shown directly as that id,
						// exactly as the loyalty panel does; any other mix, including an empty
						// one, is uploaded as an alert.
						if (loyaltySent && !paymentSent && !receiptSent && !giftCardSent) {
							// Just the loyalty ID
							if (PaymentReceiptView.this.activity.contact != null && PaymentReceiptView.this.activity.contact.loyaltyId > 0) {
								Bitmap bitmap = AppUtils.createQrCode(String.valueOf(PaymentReceiptView.this.activity.contact.loyaltyId));
								PaymentReceiptView.this.qrCodeImage.setImageBitmap(bitmap);
								if (PaymentReceiptView.this.loyaltyInstructions != null)
									PaymentReceiptView.this.loyaltyInstructions.setText(R.string.loyalty_instructions);
							}
						}
						else {
							// Send the data as an alert
							String alertId = createAppAlert(text);
							// The QR carries alert: followed by the random id from createAppAlert
							// and is drawn as soon as the request is issued, without waiting for
							// the server's reply.
							alertId = String.format("alert:%s", alertId);
							
							Bitmap bitmap = AppUtils.createQrCode(alertId);
							PaymentReceiptView.this.qrCodeImage.setImageBitmap(bitmap);
							if (PaymentReceiptView.this.loyaltyInstructions != null)
								PaymentReceiptView.this.loyaltyInstructions.setText(R.string.send_instructions);
						}
						
						// The loyalty panel is shown last because it holds the QR image.
						showPanel(PaymentReceiptView.this.loyaltyView);
					}
				}});
            
    		if (activity != null && activity.storeSettings != null) {
    			AppUtils.styleButtonFromConfig(this.activity, button, this.activity.storeSettings);
    		}
        }
	}	
	
	@Override
	public void refresh() {
		// Clear the receipt ID so this can be scanned again
		this.receiptId = null;
	}

	/**
	 * Converts a receipt into an Order for the item list: date, receipt number and tag become due
	 * date, order id and order number, the store is matched from the activity's list, and each
	 * entry becomes a CartItem. A null receipt yields an Order with nothing copied in and clears
	 * the selection.
	 */
	public void showReceipt(Receipt receipt) {
		if (this.activity == null)
			return;
		
		Order order = new Order();
		if (receipt != null) {
			order.dueDate = AppUtils.parseDate(receipt.date);
			order.orderId = receipt.receiptNumber;
			order.orderNumber = receipt.tag;
			
			if (activity.stores != null) {
				for (StoreInfo info : activity.stores) {
					// The first store with a matching storeIdentifier is used; with no match the
					// order keeps no store.
					if (info.storeIdentifier == receipt.storeIdentifier) {
						order.store = info;
						break;
					}
				}
			}
			
			order.items = new ArrayList<CartItem>();
			
			if (receipt.receiptEntries != null) {
				for (ReceiptEntry receiptEntry : receipt.receiptEntries) {
					// Entries keep their price and tax rate; added modifiers become child items at
					// their own price with a tax rate of 0.0.
					CartItem item = new CartItem(receiptEntry.itemName, "", receiptEntry.price, receiptEntry.taxRate);
					
					if (receiptEntry.addedModifiers != null && receiptEntry.addedModifiers.size() > 0) {
						for (ItemModifier modifier : receiptEntry.addedModifiers) {
							CartItem modItem = new CartItem(modifier.modifierName, "", modifier.price, 0.0);
							item.modifiers.add(modItem);
						}
					}
					
					// Removed modifiers go into the item's extras list, not its modifiers.
					if (receiptEntry.removedModifiers != null && receiptEntry.removedModifiers.size() > 0) {
						for (ItemModifier modifier : receiptEntry.removedModifiers) {
							CartItem modItem = new CartItem(modifier.modifierName, "", modifier.price, 0.0);
							item.extras.add(modItem);
						}					
					}
					
					order.items.add(item);
				}
			}

			// Also registers the receipt in the strip, which addReceipt deduplicates.
			this.addReceipt(receipt);
		}
		
		this.selectedReceipt = receipt;
		this.setOrder(order);
	}
	
	/**
	 * Deletes the card's stored image through AppUtils and removes the card from the adapter; the
	 * card must not be null since its imageId is read first.
	 */
	public void deleteGiftCard(GiftCard card) {
		AppUtils.deleteGiftCardImage(activity, card.imageId);
		if (giftCardAdapter != null)
			giftCardAdapter.removeItem(card);
	}
	
	/**
	 * Replaces the shown order: the adapter is emptied, refilled from order.items and the totals
	 * recalculated; a null order or item list leaves the adapter empty.
	 */
	public void setOrder(Order order) {
		this.order = order;
		
		if (orderAdapter != null) {
			orderAdapter.clear();
			if (order != null && order.items != null) {
				for (CartItem item : order.items)
					orderAdapter.addItem(item);
			}
		}
		
		this.refreshOrder();
	}

	/**
	 * Error callback for the network clients: on the UI thread it dismisses every open progress
	 * dialog, re-enables the create button if profile creation was pending, and alerts with the
	 * exception's message or a generic error text when there is none.
	 */
	@Override
	public void onError(final Exception exception) {
		// The message is read before posting so the runnable only needs final locals.
		final String message = exception.getLocalizedMessage();

		System.out.println(exception.toString());

		// Report the error on the main UI thread
		Activity mainContext = ((Activity)this.activity);
		if (mainContext != null) {
			mainContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					if (loadingDialog != null) {
						loadingDialog.dismiss();
						loadingDialog = null;
					}
					if (creatingProfileDialog != null) {
						creatingProfileDialog.dismiss();
						creatingProfileDialog = null;
						if (createProfileButton != null)
							createProfileButton.setEnabled(true);
					}
					
					String body = message;
					if (body == null)
						body = PaymentReceiptView.this.activity.getString(R.string.unknown_error);
					
					showAlert(PaymentReceiptView.this.activity.getString(R.string.error), body);
				}
			});
		}
	}

	/**
	 * A scanned receipt id starts two requests together, points assignment and receipt load, under
	 * one progressDialog; whichever handler dismisses first closes it. Without a current customer
	 * nothing is requested, and an empty or null id shows a toast instead.
	 */
	public void onReceiptScanned(String id) {
		this.receiptId = id;
		
		// Assign the points and load the receipt
		if (this.receiptId != null && this.receiptId.length() >= 1) {
			if (activity != null && activity.currentCustomer != null) {
				progressDialog = new ProgressDialog(activity);
				progressDialog.setTitle(activity.getString(R.string.please_wait));
				progressDialog.setMessage(activity.getString(R.string.loading_receipt));
				progressDialog.show();
				
				// The current customer's loyaltyId is passed as the first argument of
				// assignReceiptPoints.
				assignReceiptPoints(activity.currentCustomer.loyaltyId, this.receiptId);
				loadReceipt(this.receiptId);
			}
		}
		else {
			Toast.makeText(this.activity, this.activity.getString(R.string.no_receipt_id_scanned), Toast.LENGTH_SHORT).show();
		}
	}	

	/**
	 * Routes each finished request by method name to its handler, wrapped in a Runnable queued
	 * with runOnUiThread, which runs it at once when already on the UI thread and posts it
	 * otherwise. The result is cast to the type each method returns, so a mismatched result would
	 * throw ClassCastException here.
	 */
	@Override
	public void onResponse(String method, Object result) {
		// Responses that arrive with no activity are logged and dropped.
		if (this.activity == null) {
			System.out.println(String.format("WebService finished but mainContext is null: %s", method));
			return;
		}

		Runnable uiRunnable = null;
		
		if (method.equals("GetAppStores")) {
			final AppStoreResponse storeResponse = (AppStoreResponse)result;
			uiRunnable = new Runnable() {
				@Override
				public void run() {
					handleAppStores(storeResponse);
				}
			};
		}
		else if (method.equals("GetReceiptForMobileApp")) {
			final ReceiptResponse response = (ReceiptResponse)result;
			uiRunnable = new Runnable() {
				@Override
				public void run() {
					handleReceiptResponse(response);
				}
			};
		}
		else if (method.equals("GetAppCustomerReceipts")) {
			final ReceiptsResponse response = (ReceiptsResponse)result;
			uiRunnable = new Runnable() {
				@Override
				public void run() {
					handleCustomerReceipts(response);
				}
			};
		}
		else if (method.equals("GetCustomerProfile")) {
			final CustomerResponse2 response = (CustomerResponse2)result;
			uiRunnable = new Runnable() {
				@Override
				public void run() {
					handleCustomerLookup(response);
				}
			};
		}
		else if (method.equals("GetTicketStatus")) {
			final GetTicketStatusResult response = (GetTicketStatusResult)result;
			uiRunnable = new Runnable() {
				@Override
				public void run() {
					handleTicketStatus(response);
				}
			};
		}
		else if (method.equals("CreateAppAlert")) {
			final AlertResponse response = (AlertResponse)result;
			uiRunnable = new Runnable() {
				@Override
				public void run() {
					handleAppAlertCreated(response);
				}
			};
		}
		else if (method.equals("PaymentProfileCreate")) {
			final ProfileResponse response = (ProfileResponse)result;
			uiRunnable = new Runnable() {
				@Override
				public void run() {
					handlePaymentProfileCreated(response);
				}
			};
		}
		else if (method.equals("AssignAppReceiptPoints")) {
			final PointsResponse pointsResponse = (PointsResponse)result;
			uiRunnable = new Runnable() {
				@Override
				public void run() {
					handleAssignPointsResult(pointsResponse);
				}
			};
		}
		else
			System.out.println(String.format("Unknown web service method: %s", method));

		// Unknown method names are only logged, leaving uiRunnable null.
		if (uiRunnable != null) {
			// Queue up the UI work to be done on the main thread
			activity.runOnUiThread(uiRunnable);
		}
	}
	
	@Override
	public void onSuccess() {
	}

	@Override
	public void onCancel() {
	}

	/**
	 * Re-enables creation and dismisses the dialog first in every case. A saved profile becomes a
	 * CardInfo built from the values captured at submission, is saved against selectedStore, made
	 * the selection, and the panel returns to the list; a response with profileSaved false shows
	 * nothing, and only a null response raises the alert.
	 */
	private void handlePaymentProfileCreated(ProfileResponse response) {
    	if (createProfileButton != null)
    		createProfileButton.setEnabled(true);
    	
    	if (creatingProfileDialog != null) {
    		creatingProfileDialog.dismiss();
    		creatingProfileDialog = null;
    	}
		
		if (response != null) {
			if (response.profileSaved) {
				// Set it as the selected profile
				CardInfo info = new CardInfo();
				info.id = response.profileIdentifier;
				// Expiry is stored as month/year exactly as parsed, so 12 and 25 give 12/25 and 12
				// and 2025 give 12/2025.
				info.expiration = String.format("%s/%s", expirationMonth, expirationYear);
				info.brand = response.cardType;
				// Last four digits: 4111111111111111 gives 1111, while a number of four or fewer
				// characters is kept whole.
				String endDigits = cardNumber;
				if (cardNumber.length() > 4)
					endDigits = cardNumber.substring(cardNumber.length() - 4, cardNumber.length());
				info.lastFour = endDigits;
				// nameOnCard receives paymentToken, which holds the loyalty id text set during
				// submission.
				info.nameOnCard = paymentToken;
				info.updateDisplayText();

				// Save it as the new selected profile
				activity.saveProfile(info, selectedStore);
				// The activity saves and selects the new card, after which the unique profile list
				// is rebuilt and redrawn.
				activity.selectedProfile = info;
				
				// Update the profiles list so the new profile shows up
				activity.profiles = activity.uniqueProfiles();
				if (paymentProfileAdapter != null) {
					paymentProfileAdapter.notifyDataSetChanged();
				}
				
				// Hide the new payment stuff
				if (newPaymentProfileView != null)
					newPaymentProfileView.setVisibility(View.GONE);
				
				// Show the payments list
				if (paymentProfileList != null)
					paymentProfileList.setVisibility(View.VISIBLE);

				// Reset the instructions
				if (paymentInstructions != null)
					paymentInstructions.setText(R.string.payment_instructions);
			}
		}
		else {
			showAlert(activity.getString(R.string.error),
					activity.getString(R.string.unable_to_create_profile));
		}
	}

	/**
	 * Only a non-null result with success set is examined; a non-empty error message on it is
	 * written to standard output.
	 */
	private void handleTicketStatus(GetTicketStatusResult result) {
		if (result != null && result.success) {
			final String body = result.errorMessage;
			if (body != null && body.length() > 0) {
				System.out.println(String.format("GetTicketStatus: success:%s errorMessage:%s", (result.success ? "true" : "false"), result.errorMessage));
			}
			else {
				TicketStateList states = result.ticketState; // Info about the ticket
			}
		}
	}	
		
	private void handleAppAlertCreated(AlertResponse alertInfo) {
	}

	/**
	 * Validates the form in a fixed order (card number, name, expiry present, month range, CVV),
	 * and the first failure picks the alert text. When all pass, it sends the request and returns,
	 * leaving the dialog open and the button disabled until the response or onError; on a failure
	 * the alert is shown and the tail re-enables the button and dismisses the dialog.
	 */
	private void submitPaymentProfile() {
		// Validate the user input
		if (this.activity != null && this.selectedStore != null) {
			// cardNumber is kept in the field so the response handler can take its last four
			// digits.
			cardNumber = this.readFieldText(this.cardNumberField);
			String cardName = this.readFieldText(this.cardNameField);
			String cvv = this.readFieldText(this.cvvField);
			
			String errorMessage = null;
			String errorTitle = null;
			if (cardNumber.length() < 1) {
				errorTitle = this.activity.getString(R.string.missing_field);
				errorMessage = this.activity.getString(R.string.enter_credit_card);
			}
			else if (cardName.length() < 1) {
				errorTitle = this.activity.getString(R.string.missing_field);
				errorMessage = this.activity.getString(R.string.enter_credit_card_name);
			}
			else {
				// Parse the expiration date
				this.parseExpiration();
				if (expirationMonth.length() < 1 || expirationYear.length() < 1) {
					errorTitle = this.activity.getString(R.string.missing_field);
					errorMessage = this.activity.getString(R.string.enter_exp_date);
				}
				else {
					// A non-numeric month or year leaves month at 0, which fails the 1 to 12
					// check; for example 13/25, ab/25 and 12/xx all give the invalid-date alert,
					// and the year itself has no range check.
					int month = 0;
					int year = 0;
					try {
						month = Integer.parseInt(expirationMonth);
						year = Integer.parseInt(expirationYear);
					}
					catch (NumberFormatException ex) {
						month = 0;
					}
					if (month < 1 || month > 12) {
						errorTitle = this.activity.getString(R.string.invalid_field);
						errorMessage = this.activity.getString(R.string.enter_valid_exp_date);
					}
					else if (cvv.length() < 1) {
						errorTitle = this.activity.getString(R.string.missing_field);
						errorMessage = this.activity.getString(R.string.enter_cvv);
					}
					else {
						// The zip code is not validated; an empty field is sent as an empty
						// string.
						String zipCode = this.readFieldText(this.zipCodeField);
						
						// Send the payment profile to the server
						PaymentGatewayClient client = new PaymentGatewayClient();
						client.setUrl(AppUtils.getPaymentsUrl());
						client.listener = this;
						String hash = AppUtils.generateAppKey();					

						try {
							// The contact's loyalty id, or null without a contact, is sent as the
							// transaction id and kept in paymentToken for the response handler.
							String transId = null;
							if (this.activity.contact != null) {
								transId = String.valueOf(this.activity.contact.loyaltyId);
							}
							this.paymentToken = transId;

							String msg = "PaymentProfileCreate";
							Log.d("WebServer", msg);
							client.createPaymentProfileAsync(selectedStore.storeGuid, selectedStore.storeIdentifier, selectedStore.storePassword, 
									AppUtils.getAppName(this.activity),this.activity.customerToken, cardNumber, month, year, 
									cardName, cvv, zipCode, transId, hash);
						}
						catch (Exception ex) {
							ex.printStackTrace();
							String exception = ex.toString();
							System.out.println(exception);

			            	if (createProfileButton != null)
			            		createProfileButton.setEnabled(true);
			            	
			            	if (creatingProfileDialog != null) {
			            		creatingProfileDialog.dismiss();
			            		creatingProfileDialog = null;
			            	}
							
							errorTitle = this.activity.getString(R.string.error);
							errorMessage = String.format("Unable to create a profile. Please try again later.\n%s", exception.toString());
							showAlert(errorTitle, errorMessage);
						}
						
						// Returning here keeps the tail below from closing the dialog while the
						// request is in flight.
						return;
					}
				}
			}
			
			showAlert(errorTitle, errorMessage);
		}
		
    	// Reached after a validation alert, or when the activity or selectedStore is missing.
    	createProfileButton.setEnabled(true);
    	creatingProfileDialog.dismiss();
    	creatingProfileDialog = null;		
	}

	/**
	 * Splits the expiry text into month and year, both reset to empty first so unparseable input
	 * fails validation. Examples: 12/25 gives 12 and 25; 122025, over 4 characters, gives 12 and
	 * 2025; 1225 gives 12 and 25; 125 gives 1 and 25; 2 characters or fewer give empty strings.
	 */
	private void parseExpiration() {
		this.expirationMonth = "";
		this.expirationYear = "";
		
		String month = this.readFieldText(this.expirationField);
		if (month == null)
			return;
		
		month = month.trim();
		
		String[] fields = month.split("/");
		if (fields != null && fields.length > 1) {
			this.expirationMonth = fields[0].trim();
			this.expirationYear = fields[1].trim();
		}
		else if (month.length() > 4) {
			this.expirationMonth = month.substring(0, month.length() - 4);
			this.expirationYear = month.substring(month.length() - 4);
		}
		else if (month.length() > 2) {
			this.expirationMonth = month.substring(0, month.length() - 2);
			this.expirationYear = month.substring(month.length() - 2);
		}
	}

	/**
	 * Modal alert that the back key cannot dismiss; OK and Cancel both simply close it.
	 */
	private void showAlert(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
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
	 * Returns an empty string for a missing field so callers can call length() without a null
	 * check.
	 */
	private String readFieldText(EditText edit) {
		if (edit == null)
			return "";
		return edit.getText().toString();
	}
	
	/**
	 * Reloads the gift card list from AppUtils.getGiftCards, clearing the adapter first; a null
	 * result leaves the current list as it is.
	 */
	public void refreshGiftCards() {
		if (giftCardAdapter == null)
			return;
		
		GiftCard[] cards = AppUtils.getGiftCards(activity);
		if (cards == null)
			return;
		
		giftCardAdapter.clear();
		for (GiftCard card : cards)
			giftCardAdapter.addItem(card);
	}	
	

	/**
	 * Hides all four panels, then shows the given one; passing null leaves them all hidden.
	 */
	private void showPanel(View newPanel) {
		// Collapse all the panels
		if (paymentView != null)
			paymentView.setVisibility(View.GONE);
		
		if (loyaltyView != null)
			loyaltyView.setVisibility(View.GONE);
		
		if (receiptView != null)
			receiptView.setVisibility(View.GONE);
		
		if (giftCardView != null)
			giftCardView.setVisibility(View.GONE);
		
		// Show the active panel
		if (newPanel != null)
			newPanel.setVisibility(View.VISIBLE);
	}

	/**
	 * Recalculates totals using the activity's priceIncludesTax setting; it does nothing when the
	 * item list adapter is missing.
	 */
	private void refreshOrder() {
		if (orderAdapter == null)
			return;
		
		if (order != null) {
			order.calculateTotals(activity.priceIncludesTax);
		}
	}
	
	private void showToast(String message) {
		if (activity == null)
			return;
		
		Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Needs a non-empty customer token. A cached current customer enables the scan button at once;
	 * otherwise a GetCustomerProfile request goes out and handleCustomerLookup enables the button
	 * on success.
	 */
	private void loadCustomerProfile() {
		if (activity == null || activity.customerToken == null || activity.customerToken.length() < 1)
			return;

		if (activity.currentCustomer != null) {
			this.scanReceiptButton.setEnabled(true);
			return;
		}

		// Send the request to the payment server
		PaymentGatewayClient client = new PaymentGatewayClient();
		client.setUrl(AppUtils.getPaymentsUrl());
		client.listener = this;
		String hash = AppUtils.generateAppKey();					

		try {
			String method = "GetCustomerProfile";
			String key = AppUtils.getAppName(this.activity);
			String msg = String.format("%s(%s)", method, key);
			Log.d("WebServer", msg);
			client.getCustomerProfileAsync(key, hash, this.activity.customerToken);
		}
		catch (Exception ex) {
			String exception = ex.toString();
			System.out.println(exception);
		}
	}
	
	/**
	 * A successful response stores the customer on the activity and enables scanning; a failure
	 * toasts the server's message prefixed with the failure text when there is one, and a null
	 * response toasts the generic lookup failure.
	 */
	private void handleCustomerLookup(CustomerResponse2 response) {
		if (response != null) {
			// Did we find a customer?
			if (response.success != false) {
				// Save the customer
				if (activity != null && response.customer != null) {
					// The customer is stored on the activity and a points value of -1 is
					// normalised to 0; when reached through onResponse this is already the UI
					// thread, so the runnable below runs immediately.
					activity.currentCustomer = response.customer;
					// Make sure the points are set
					if (activity.currentCustomer.currentLoyaltyPoints == -1)
						activity.currentCustomer.currentLoyaltyPoints = 0;
					
					// Be sure to enable the button
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (scanReceiptButton != null)
								scanReceiptButton.setEnabled(true);
						}});
				}
			}
			else {
				String errorMessage = activity.getString(R.string.lookup_customer_failure);
				if (response != null && response.errorMessage != null && response.errorMessage.length() > 0) {
					errorMessage = String.format("%s\n%s", activity.getString(R.string.failure),
							response.errorMessage);
				}
				showToast(errorMessage);
			}
		}
		else {
			showToast(activity.getString(R.string.lookup_customer_failure));
		}
	}

	/**
	 * Requests the contact's 5 most recent receipt ids, and the reply goes to
	 * handleCustomerReceipts; without a contact, or when the call throws, progressDialog is
	 * dismissed.
	 */
	private void getReceipts() {
		if (activity == null || activity.contact == null) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			
			return;
		}
		
		PosServiceClient client = new PosServiceClient();
		client.setUrl(AppUtils.getServiceUrl());
		client.events = this;
		String hash = AppUtils.generateAppKey();
		try {
			String msg = "GetAppCustomerReceipts";
			Log.d("WebServer", msg);
			// Get the most recent receipts
			client.getAppCustomerReceiptsAsync(AppUtils.getAppName(activity), hash, activity.contact.customerId, 5);
		}
		catch (Exception ex) {
			String exception = ex.toString();
			System.out.println(exception);
	    	Log.e("Locations", String.format("GetAppCustomerReceiptsAsync failed: %s", exception));
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}
	
	/**
	 * Requests one receipt; the caller must set this.receiptId to the same id first, since
	 * handleReceiptResponse reads it to number the result.
	 */
	private void loadReceipt(String receiptId) {
		PosServiceClient client = new PosServiceClient();
		client.setUrl(AppUtils.getServiceUrl());
		client.events = this;
		String hash = AppUtils.generateAppKey();
		try {
			String msg = "GetReceiptForMobileApp";
			Log.d("WebServer", msg);
			client.getReceiptForMobileAppAsync(AppUtils.getAppName(activity), hash, receiptId);
		}
		catch (Exception ex) {
			String exception = ex.toString();
			System.out.println(exception);
	    	Log.e("Locations", String.format("GetReceiptForMobileAppAsync failed: %s", exception));
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}

	/**
	 * Adds a receipt to the list and the strip unless one is already there with the same number,
	 * ignoring case, or one that OrderFormatter.areOrdersEqual reports equal. A receipt with a
	 * null number never matches the number check and relies on the content check.
	 */
	private void addReceipt(Receipt receipt) {
		if (receiptList == null)
			receiptList = new ArrayList<Receipt>();

		// See if we have this receipt already
		boolean found = false;
		for (Receipt item : receiptList) {
			if (item.receiptNumber != null && item.receiptNumber.equalsIgnoreCase(receipt.receiptNumber)) {
				found = true;
				break;
			}
		}
		
		if (!found) {
			for (Receipt item : receiptList) {				
				found = OrderFormatter.areOrdersEqual(item, receipt);
				if (found)
					break;
			}
		}
		
		if (!found) {
			receiptList.add(receipt);
			if (receiptsAdapter != null)
				receiptsAdapter.add(receipt);
		}
	}

	/**
	 * A non-empty errorMessage takes precedence over success and raises an alert. Otherwise the
	 * menu-model entries are copied into a new checkout-model Receipt numbered with
	 * this.receiptId, saved on the activity unless an equal receipt is already listed, and then
	 * either the next queued id is loaded or, with the queue empty, the receipt is shown.
	 */
	private void handleReceiptResponse(ReceiptResponse response) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		
		if (response != null) {
			// See if we had success
			if (response.errorMessage != null && response.errorMessage.length() > 0) {
				System.out.println(String.format("GetReceiptForMobileApp: success:%s errorMessage:%s", (response.success ? "true" : "false"), response.errorMessage));
				showAlert(activity.getString(R.string.get_receipt_failed), response.errorMessage);
			}
			else if (response.success != false) {
				// Load up the receipt
				Receipt receipt = new Receipt();
				receipt.receiptEntries = new CustomerReceiptEntryList();
				if (response.receiptEntries != null) {
					// Each entry copies name, id and quantity; each modifier copies id and count,
					// and its name goes into both modifierName and name.
					for (app.menu.model.ReceiptEntry entry : response.receiptEntries) {						
						ReceiptEntry item = new ReceiptEntry();
						
						item.itemName = entry.itemName;
						item.itemId = entry.itemId;
						item.quantity = entry.quantity;
						
						if (entry.addedModifiers != null && entry.addedModifiers.size() > 0) {
							item.addedModifiers = new ReceiptModifierList();
							for (Modifier2 mod1 : entry.addedModifiers) {
								ItemModifier mod2 = new ItemModifier();
								mod2.modifierId = mod1.modifierId;
								mod2.modifierCount = mod1.modifierCount;
								mod2.modifierName = mod1.name;
								mod2.name = mod1.name;
								
								item.addedModifiers.add(mod2);
							}
						}
						
						if (entry.removedModifiers != null && entry.removedModifiers.size() > 0) {
							item.removedModifiers = new ReceiptModifierList();
							for (Modifier2 mod1 : entry.removedModifiers) {
								ItemModifier mod2 = new ItemModifier();
								mod2.modifierId = mod1.modifierId;
								mod2.modifierCount = mod1.modifierCount;
								mod2.modifierName = mod1.name;
								mod2.name = mod1.name;
								
								item.removedModifiers.add(mod2);
							}
						}
						
						receipt.receiptEntries.add(item);
					}
				}
				
				// Set the receipt number
				receipt.receiptNumber = this.receiptId;
				
				boolean found = false;
				// Save the receipt
				if (receiptList != null && receiptList.size() > 0) {
					for (Receipt existing : receiptList) {
						found = OrderFormatter.areOrdersEqual(existing, receipt);
						if (found)
							break;
					}
				}
				
				// Receipts in a queued chain are saved through the activity, but only the last one
				// of the chain reaches showReceipt and the strip here.
				if (!found)
					activity.saveReceipt(receipt);
				
				// With ids still queued, the next one becomes this.receiptId and is requested, so
				// the chain continues one receipt at a time.
				if (pendingReceiptIds != null && pendingReceiptIds.size() > 0) {
					this.receiptId = pendingReceiptIds.get(0);
					pendingReceiptIds.remove(0);
					loadReceipt(this.receiptId);
				}
				else
					showReceipt(receipt);
			}
		}
	}
	
	/**
	 * Turns the server's receipt id list into the pending queue, skipping ids already in the strip
	 * by number ignoring case, and starts loading the first. Example: ids A, B, C with A already
	 * shown queue B and C; B is requested, its response requests C, and C's response finds the
	 * queue empty and shows C.
	 */
	private void handleCustomerReceipts(ReceiptsResponse response) {
		if (response != null) {
			// See if we had success
			if (response.errorMessage != null && response.errorMessage.length() > 0) {
				System.out.println(String.format("GetAppCustomerReceipts: success:%s errorMessage:%s", 
						(response.success ? "true" : "false"), response.errorMessage));
				showAlert(activity.getString(R.string.get_receipt_failed), response.errorMessage);
			}
			else if (response.success != false) {
				// Collect the receipts we don't have yet
				if (response.customerReceipts != null && response.customerReceipts.size() > 0) {
					// The queue is replaced, not appended to, on each response with receipts.
					pendingReceiptIds = new ArrayList<String>();
					for (String id : response.customerReceipts) {
						System.out.println(String.format("Receipt ID: %s", id));
						
						// Load up this receipt if we don't have it yet
						boolean found = false;
						// See if we already have it locally
						if (receiptList != null && receiptList.size() > 0) {
							for (Receipt item : receiptList) {
								if (item.receiptNumber != null && item.receiptNumber.equalsIgnoreCase(id)) {
									found = true;
									break;
								}
							}
							
							if (found) {
								// No need to load this again from the server
								continue;
							}
						}
						
						if (!found) {
							// Not here, load it up from the server
							pendingReceiptIds.add(id);
						}						
					}
					
					// See if we have any receipts to load
					if (pendingReceiptIds.size() > 0) {
						this.receiptId = pendingReceiptIds.get(0);
						pendingReceiptIds.remove(0);
						loadReceipt(this.receiptId);						
					}
				}
			}
		}
	}

	/**
	 * Sends an AssignAppReceiptPoints request with the first argument as the points value and
	 * this.receiptId as the receipt; the reply goes to handleAssignPointsResult, and a throwing
	 * call dismisses progressDialog.
	 */
	private void assignReceiptPoints(int points, String receiptNumber) {
		LoyaltyService client = new LoyaltyService();
		client.setUrl(AppUtils.getLoyaltyUrl());
		client.listener = this;
		String hash = AppUtils.generateAppKey();
		try {
			String msg = "AssignAppReceiptPoints";
			Log.d("WebServer", msg);
	        client.assignAppReceiptPointsAsync(AppUtils.getAppName(activity), hash, points, this.receiptId);
		}
		catch (Exception ex) {
			String exception = ex.toString();
			System.out.println(exception);
	    	Log.e("Locations", String.format("AssignAppReceiptPointsAsync failed: %s", exception));
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}

	/**
	 * The activity's store list is replaced with a new empty list before the response is read, so
	 * a null response or one without a store list leaves it empty. Otherwise stores are added and
	 * sorted, the first after sorting becomes selectedStore and enables profile creation, and the
	 * profile list is rebuilt.
	 */
	private void handleAppStores(AppStoreResponse response) {
    	if (loadingDialog != null) {
    		loadingDialog.dismiss();
    		loadingDialog = null;
    	}
		
		activity.stores = new ArrayList<StoreInfo>();

		if (response != null) {
			if (response.appStoreList == null) {								
				System.out.println(String.format("success:%s errorMessage:%s", (response.success ? "true" : "false"), response.errorMessage));
			}
			
			if (response.appStoreList != null && activity != null) {
				if (response.appStoreList != null) {
					for (StoreInfo info : response.appStoreList) {
						activity.addStore(info);
					}
				}
				
				// Sort the stores
				activity.sortStores();
	
				// Grab the first store
				if (activity.stores != null && activity.stores.size() > 0) {
					this.selectedStore = activity.stores.get(0);
					if (createProfileButton != null)
						createProfileButton.setEnabled(true);
				}
				
		        // Set the profiles list so it shows unique payment profiles
				activity.profiles = activity.uniqueProfiles();
	        	if (paymentProfileAdapter != null) {
	        		paymentProfileAdapter.notifyDataSetChanged();
	        	}
			}
		}				
	}

	/**
	 * Uploads the payload under a random UUID and returns that id at once, even when the call
	 * throws; the reply goes to handleAppAlertCreated. Returns null only when there is no
	 * activity.
	 */
	private String createAppAlert(StringBuilder body) {
		if (activity == null)
			return null;

		String alertId = UUID.randomUUID().toString();
		String encodedString = body.toString();
		
		PosServiceClient client = new PosServiceClient();
		client.setUrl(AppUtils.getServiceUrl());
		client.events = this;
		String hash = AppUtils.generateAppKey();
		try {
			String msg = "CreateAppAlert";
			Log.d("WebServer", msg);
	        client.createAppAlertAsync(AppUtils.getAppName(activity), hash, alertId, encodedString, 15);
		}
		catch (Exception ex) {
			System.out.println(ex.toString());
		}
		
		return alertId;
	}

	/**
	 * An error equal to the already-applied text is treated like success and only toasts, as does
	 * real success; both leave progressDialog for the receipt load to dismiss. Any other error, a
	 * false success, or a null response dismisses the dialog, and the first two also alert.
	 */
	private void handleAssignPointsResult(PointsResponse response) {
		if (response != null) {
			if (response.errorMessage != null && response.errorMessage.length() > 0) {
				// See if this failed because it was already assigned
				if (response.errorMessage.equals(activity.getString(R.string.already_applied))) {
					showToast(activity.getString(R.string.loyalty_points_assigned));
				}
				else {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
			        System.out.println(String.format("AssignAppReceiptPoints: success:%s errorMessage:%s", (response.success ? "true" : "false"), response.errorMessage));
					showAlert(activity.getString(R.string.assign_points_failed), response.errorMessage);
				}
				return;
			}
			// See if we had success
			else if (response.success != false) {				
				showToast(activity.getString(R.string.loyalty_points_assigned));
				return;
			}
			else {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				showAlert(activity.getString(R.string.assign_points_failed), "");
			}
		}
		
		// Reached only for a false success or a null response; the dialog may already be closed.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}				
	}
}

/*
 * Collects a card CVV and places the cart as a paid order in two asynchronous server steps. The
 * place-order click stores the CVV on the host activity, disables the button, shows a progress
 * dialog and calls submitCvv, which asks the tickets service whether the store accepts tickets.
 * onResponse hands that reply to onAcceptsResult on the UI thread. If the store accepts, the cart
 * is converted into ticket entries and sent to the payment gateway, whose reply reaches
 * onProfileResult. That method saves the order and navigates on, or resets the button and dialog.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LinkPOS.Hokulia.R;

import app.menu.model.StoreInfo;
import app.checkout.model.Coupon;
import app.checkout.model.EntryModifierList;
import app.checkout.model.KeyValueList;
import app.checkout.model.KeyValuePair;
import app.checkout.model.LoyaltyCustomer;
import app.checkout.model.PaymentGatewayClient;
import app.checkout.model.TicketEntryList;
import app.tickets.AcceptsTicketsResult;
import app.tickets.TicketEvents;
import app.tickets.TicketService;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Shares the host activity's cart, contact, store and order settings, and listens to both the
 * tickets service and the payment gateway, so replies from each come back through onResponse and
 * onError.
 */
public class CvvView extends RelativeLayout implements TicketEvents, app.checkout.model.Callback {
	private LocationsActivity activity;
	
	private Button placeOrderButton;
	private EditText cvvField;
	private ProgressDialog progressDialog;
	/**
	 * Request id made in onAcceptsResult and sent with the paid-ticket request; onProfileResult
	 * reuses it as the saved order id and, when the server gives no tag, to build the order
	 * number.
	 */
	private String paymentToken;
	/**
	 * Last CVV read from the field; the click handler and submitCvv each read it again before use.
	 */
	private String cvv;
	
	public CvvView(LocationsActivity activity) {
		super(activity);
		
		this.activity = activity;
		
		LayoutInflater inflater = LayoutInflater.from(activity);
		View cvvView = inflater.inflate(R.layout.order_cvv, null);
		if (activity != null) {
			// The activity receives the inflated page before its buttons and field are wired up
			// here.
			activity.setupAppPage(cvvView);
		}

	    Button cancelButton = (Button)cvvView.findViewById(R.id.buttonCancel);
	    if (cancelButton != null) {
	    	cancelButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	// Cancelling drops guest mode and empties the cart before returning home, so
	            	// the abandoned order is not kept.
	            	if (CvvView.this.activity != null) {
	            		CvvView.this.activity.isGuest = false;
	            		if (CvvView.this.activity.cartItems != null) {
	            			CvvView.this.activity.cartItems.clear();
	            		}
	            		// go to the home page
	            		CvvView.this.activity.showHome();
	            	}
	            }
	        });
	    	
	    	LocationsActivity host = this.activity;
	    	if (host != null) {
	    		AppAssetsConfig config = host.storeSettings;
	    		if (config != null) {
	        		// Button colours come from the store settings; without settings the layout's
	        		// own colours stay.
	        		AppUtils.setButtonPressColors(host, cancelButton, config.buttonBackgroundColorInt, config.buttonDownColorInt, config.buttonTextColorInt);
	        	}
	    	}
	    }
	    
	    placeOrderButton = (Button)cvvView.findViewById(R.id.buttonPlaceOrder);
	    if (placeOrderButton != null) {
	    	placeOrderButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	if (CvvView.this.activity != null) {
	            		// The CVV is checked here for blankness and again, by length, in
	            		// submitCvv.
	            		cvv = readText(cvvField);
	            		if (AppUtils.isBlank(cvv)) {
	            			showAlert("Missing Input", "Please enter the CVV code on the selected credit card");
	            			cvvField.requestFocus();
	            		} else {
            				// Stored on the activity because createProfilePaidTicketAsync reads
            				// activity.cvv, not this view's field.
            				CvvView.this.activity.cvv = cvv;
	            			// Disabling the button blocks a second submission while requests run;
	            			// the failure paths and onProfileResult turn it back on.
	            			placeOrderButton.setEnabled(false);
	            			progressDialog = new ProgressDialog(CvvView.this.activity);
	            			progressDialog.setTitle(CvvView.this.activity.getString(R.string.please_wait));
	            			progressDialog.setMessage("Processing the order...");
	            			progressDialog.show();
	            			submitCvv();
	            		}
	            	}
	            }
	        });
	    	
	    	LocationsActivity host = this.activity;
	    	if (host != null) {
	    		AppAssetsConfig config = host.storeSettings;
	    		if (config != null) {
	        		AppUtils.setButtonPressColors(host, placeOrderButton, config.buttonBackgroundColorInt, config.buttonDownColorInt, config.buttonTextColorInt);
	        	}
	    	}
	    }

	    cvvField = (EditText)cvvView.findViewById(R.id.editTextCVV);
	    if (cvvField != null) {
	    	LocationsActivity host = this.activity;
	    	if (host != null) {
	    		AppUtils.setTextFieldColorFromConfig(cvvField, host.storeSettings);
	    	}
	    }
	    
    	LocationsActivity host = this.activity;
	    if (host != null && host.storeSettings != null) {
	    	TextView textView = (TextView)cvvView.findViewById(R.id.textView);
	    	if (textView != null) {
	    		textView.setTextColor(this.activity.storeSettings.textColorInt);
	    	}
	    }

	    addView(cvvView);
	}
	
	/**
	 * Returns an empty string when the field is missing, so callers can test the length without a
	 * null check.
	 */
	private String readText(EditText editText) {
		if (editText == null) {
			return "";
		}
		
		return editText.getText().toString();
	}
	
    /**
     * Handles the paid-ticket reply on the UI thread. A successful reply with an error message
     * shows that message. One without a message either saves the order locally and opens the
     * order-placed page or, if no paid ticket was created, shows the place-order failure text. A
     * null or unsuccessful reply shows nothing.
     */
    private void onProfileResult(LoyaltyCustomer result) {
    	if (result != null) {
    		if (result.success) {
	    		String errorMessage = result.errorMessage;
	    		String newTag = result.newTag;
	    		if (errorMessage != null && errorMessage.length() > 0) {
	    			System.out.println(String.format("CreateProfilePaidTicket: success:%s errorMessage:%s",
	    					result.success ? "true" : "false",
	    					result.errorMessage));

	    			errorMessage = result.errorMessage;
	    			showAlert("Error", errorMessage);
	    		} else {
	    			if (result.paidTicketCreated) {
	    				if (activity != null) {
			    			// create an order
			    			Order order = new Order();
			    			order.items = activity.cartItems;
			    			// The order gets its own copy of the cart list, so later changes to
			    			// activity.cartItems leave the saved order's list unchanged.
			    			if (order.items != null) {
			    				// make a copy of the list of items
			    				order.items = new ArrayList<CartItem>();
			    				order.items.addAll(activity.cartItems);
			    			}
			    			order.store = activity.currentStore;
			    			order.orderId = paymentToken;
			    			// With no tag from the server the order number is the last three
			    			// characters of paymentToken, e.g. a token ending in A12 gives A12.
			    			if (AppUtils.isBlank(newTag)) {
			    				newTag = paymentToken.substring(paymentToken.length() - 3);
							}
			    			order.orderNumber = newTag;
			    			order.dueDate = new Date();
							// save the order locally
			    			if (activity.myOrders == null) {
			    				activity.myOrders = new ArrayList<Order>();
			    			}
			    			// The order is appended to history and saved before the points
			    			// discount is applied and the view moves on.
			    			activity.myOrders.add(order);
			    			activity.saveOrderHistory();
			    			activity.applyPointsDiscount();
			    			// navigate to order placed view
			    			activity.showOrderPlaced(LocationsActivity.Navigation.NavigateForward);
	    				}
	    			} else {
	    				errorMessage = activity.getString(R.string.place_order_failed);
	    				showAlert("Error", errorMessage);
	    			}
	    		}
	    	}
    	}
    	
    	// Reached for every reply, including null or unsuccessful ones, so the user can always try
    	// again.
    	placeOrderButton.setEnabled(true);
		progressDialog.dismiss();
    }
    
    /**
     * Handles the accepts-tickets reply. A successful reply with an error message shows it. A
     * successful reply that accepts tickets starts the paid-ticket request. One that does not
     * accept shows an error. A null or unsuccessful reply only resets the button and dialog.
     */
    private void onAcceptsResult(AcceptsTicketsResult result) {
    	if (result != null && result.success) {
    		final String errorMessage = result.errorMessage;
    		if (errorMessage != null && errorMessage.length() > 0) {
    			System.out.println(String.format("AcceptsTickets: success:%s errorMessage:%s",
    					result.success ? "true" : "false",
    							result.errorMessage));

    			// Posted to the UI thread because it touches widgets and opens a dialog.
    			activity.runOnUiThread(new Runnable() {
    				public void run() {
    					placeOrderButton.setEnabled(true);
    					if (progressDialog != null) {
    						progressDialog.dismiss();
    					}
    					
    	    			String message = errorMessage;
    	    			if (AppUtils.isBlank(message)) {
    	    				message = "Unknown error.";
    	    			}
						showAlert("Error", message);
    				}
    			});
    		} else {
    			if (result.acceptsTickets) {
    				PaymentGatewayClient paymentsService = new PaymentGatewayClient();
    				String url = AppUtils.getPaymentsUrl();
    	    		paymentsService.setUrl(url);
    				// Setting this view as listener routes the gateway's reply to onResponse and
    				// its failures to onError.
    				paymentsService.listener = this;
    				String ipAddress = AppUtils.getLocalIpAddress(true);
    				
    				double total = activity.getTotal();
        			try {
    					StoreInfo store = activity.currentStore;
    					// A new request id per attempt; onProfileResult later keeps it as the
    					// order id.
    					paymentToken = AppUtils.generateRequestId(store);
    					Date now = new Date();
    					TicketEntryList items = new TicketEntryList();
    					// Each cart item becomes one ticket entry with quantity and count of 1; an
    					// item without a menu item is still added, just without menu data.
    					for (CartItem orderItem : activity.cartItems) {
    						app.checkout.model.OrderItem item = new app.checkout.model.OrderItem();
    						if (orderItem.menuItem != null) {
	    						item.itemId = orderItem.menuItem.menuItemId;
	    						item.quantity = 1;
	    						item.itemCount = 1;
	    						item.price = orderItem.menuItem.price;
	    						item.taxRate = orderItem.menuItem.taxRate;
	    						// The names do not line up: the cart item's discountCode goes to
	    						// redemptionCode, its discountType to discountCode, and its
	    						// sortOrder to couponId.
	    						item.redemptionCode = orderItem.discountCode;
	    						item.discountCode = orderItem.discountType;
	    						item.discountValue = (float)orderItem.discountValue;
	    						item.couponId = orderItem.sortOrder;
	    						item.printed = false;
	    						item.data = null;
	    						// Cart modifiers are sent as added modifiers and extras as removed
	    						// modifiers, each as a Coupon; an empty or missing list sends
	    						// null.
	    						if (orderItem.modifiers != null && orderItem.modifiers.size() > 0) {
	    							item.addedModifiers = new EntryModifierList();
	    							for (CartItem modifier : orderItem.modifiers) {
	    								Coupon coupon = new Coupon();
	    								coupon.couponId = modifier.sortOrder;
	    								// A missing discount type falls back to
	    								// DiscountTypes.discountNone.
	    								coupon.discountCode = modifier.discountType != null ? modifier.discountType : DiscountTypes.discountNone;
	    								coupon.discountValue = (float)modifier.discountValue;
	    								coupon.modifierId = modifier.itemId;
	    								coupon.itemName = modifier.name;
	    								coupon.price = (float)modifier.price;
	    								// A quantity of zero or less counts as 1, e.g. quantity 0
	    								// sends modifierCount 1.
	    								coupon.modifierCount = modifier.quantity > 0 ? modifier.quantity : 1;
	    								item.addedModifiers.add(coupon);
	    							}
	    						} else {
	    							item.addedModifiers = null;
	    						}
	    						if (orderItem.extras != null && orderItem.extras.size() > 0) {
	    							item.removedModifiers = new EntryModifierList();
	    							for (CartItem modifier : orderItem.extras) {
	    								Coupon coupon = new Coupon();
	    								coupon.couponId = modifier.sortOrder;
	    								coupon.discountCode = modifier.discountType != null ? modifier.discountType : DiscountTypes.discountNone;
	    								coupon.discountValue = (float)modifier.discountValue;
	    								coupon.modifierId = modifier.itemId;
	    								coupon.itemName = modifier.name;
	    								coupon.price = (float)modifier.price;
	    								item.removedModifiers.add(coupon);
	    							}
	    						} else {
	    							item.removedModifiers = null;
	    						}
    						}
    						items.add(item);
    					}
    					KeyValueList keyValues = null;
    					// The customer's latitude and longitude are sent as key-value pairs only
    					// when a contact exists; otherwise keyValues stays null.
    					if (activity.contact != null) {
    						keyValues = new KeyValueList();
    						KeyValuePair keyPair = new KeyValuePair();
    						keyPair.key = activity.getString(R.string.customer_latitude);
    						// %f with Locale.US gives six decimals and a dot separator, e.g.
    						// 21.3069 becomes "21.306900" whatever the device locale.
    						keyPair.value = String.format(Locale.US, "%f", activity.contact.latitude);
    						keyValues.add(keyPair);
    						
    						keyPair = new KeyValuePair();
    						keyPair.key = activity.getString(R.string.customer_longitude);
    						keyPair.value = String.format(Locale.US, "%f", activity.contact.longitude);
    						keyValues.add(keyPair);
    					}

    					// -1 stands for no contact; an id of zero or less is only logged and is
    					// still sent.
    					int customerId = -1;
    					
    					Log.d("WebServer", "CreateProfilePaidTicket");
    					if (activity.contact != null) {
    						customerId = activity.contact.customerId;
    					}
    					if (customerId <= 0) {
    						Log.d("WebServer", "Invalid customer id sent to CreateProfilePaidTicket");
    					}
    					// Sends the CVV saved on the activity, the computed total and points
    					// discount, and the order time in ISO form, or null when none is set; the
    					// menu name defaults to None.
    					paymentsService.createProfilePaidTicketAsync(store.storeGuid, store.storeIdentifier, store.storePassword, paymentToken, "0", 0,
    							activity.discountCode != null ? activity.discountCode : DiscountTypes.discountNone, (float)activity.discountValue,
    							"", activity.contact != null ? activity.contact.phoneNumber : null, null, AppUtils.formatIsoDate(now),
    							items, null, 0, null, customerId, 0, keyValues, activity.orderTime != null ? AppUtils.formatIsoDate(activity.orderTime) : null,
    							activity.selectedMenuName != null ? activity.selectedMenuName : "None", AppUtils.getAppDescription(activity), AppUtils.getAppName(activity),
										paymentToken, activity.customerToken, ipAddress, activity.selectedProfile.id, activity.cvv, (float)total,
    							"0", null, activity.deliveryChargeText, null, null, (float)activity.computePointsDiscount(), activity.buildCustomer(), null, null,
    							activity.appVersion);
    				} catch (Exception e) {
    					// Any exception while building or sending the request resets the button
    					// and dialog and shows the generic failure text.
    					System.out.println(e.toString());
    					placeOrderButton.setEnabled(true);
    					if (progressDialog != null) {
    						progressDialog.dismiss();
    					}
    					showAlert("Error", activity.getString(R.string.place_order_failed));
    				}
    			} else {
    				// Reached when the store does not accept tickets; errorMessage is null or
    				// empty on this branch.
    				System.out.println(String.format("AcceptsTickets: success:%s errorMessage:%s",
        					result.success ? "true" : "false",
        							result.errorMessage));

        			activity.runOnUiThread(new Runnable() {
        				public void run() {
        					placeOrderButton.setEnabled(true);
        					if (progressDialog != null) {
        						progressDialog.dismiss();
        					}
        					
        	    			String message = errorMessage;
        	    			if (AppUtils.isBlank(message)) {
        	    				message = "Unknown error.";
        	    			}
							showAlert("Error", message);
        				}
        			});
    			}
    		}
    	} else {
    		// A null or unsuccessful reply shows no alert; it only lets the user try again.
    		placeOrderButton.setEnabled(true);
    		progressDialog.dismiss();
    	}
    }
    
    /**
     * Shows a modal alert that the back key cannot close; both buttons simply close it.
     */
    private void showAlert(String title, String message) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    	builder.setTitle(title);
    	builder.setMessage(message)
			    .setCancelable(false)
			    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int id) {
			            dialog.cancel();
			        }
			    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int id) {
			            dialog.cancel();
			        }
			    });

    	AlertDialog alert = builder.create();
    	alert.show();
    }
    
    /**
     * Starts the first server step by asking the tickets service whether the current store accepts
     * an order due at activity.orderTime, or now when none is set. The reply arrives through
     * onResponse as AcceptsTickets.
     */
    private void submitCvv() {
    	if (activity != null) {
    		cvv = readText(cvvField);
        	// Any non-empty CVV passes; its digit count is not checked here.
        	if (cvv.length() >= 1) {
	    		// check that we can place the order
	    		TicketService ticketService = new TicketService();
	    		String url = AppUtils.getTicketsUrl();
	    		ticketService.setServiceUrl(url);
	    		ticketService.listener = this;
	    		String appKey = AppUtils.generateAppKey();
		    	try {
		    		Log.d("WebServer", "AcceptsTickets");
		    		Date dueDate = activity.orderTime != null ? activity.orderTime : new Date();
		    		ticketService.acceptsTicketsAsync(activity.currentStore.storeGuid, activity.currentStore.storeIdentifier, activity.currentStore.storePassword,
			    			AppUtils.getAppName(activity), appKey, AppUtils.formatIsoDate(dueDate), activity.appVersion, activity.selectedMenuName);
		    	} catch (Exception e) {
		    		// A failure starting the request resets the button and dialog without an
		    		// alert.
		    		System.out.println(e.toString());
		    		placeOrderButton.setEnabled(true);
					progressDialog.dismiss();
		    	}
        	} else {
        		showAlert("Missing Field", "Please enter the 3 or 4 digit CVV2 number on the credit card before proceeding");
        		placeOrderButton.setEnabled(true);
        		progressDialog.dismiss();
        	}
    	} else {
    		placeOrderButton.setEnabled(true);
			progressDialog.dismiss();
    	}
    }
    
    /**
     * Empties the CVV field; the copy stored on the activity is left as it is.
     */
    public void clearCvv() {
    	cvvField.setText("");
    }

	@Override
	public void onError(final Exception first) {
		final String message = first.getLocalizedMessage();
		System.out.println(first.toString());
		activity.runOnUiThread(new Runnable() {
			public void run() {
				placeOrderButton.setEnabled(true);
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				
    			String errorMessage = message;
    			if (errorMessage == null) {
    				errorMessage = "Unknown error.";
    			}
				showAlert("Error", errorMessage);
			}
		});
	}

	@Override
	public void onResponse(String name, Object result) {
		if (name.equals("AcceptsTickets")) {
			final AcceptsTicketsResult asyncResult = (AcceptsTicketsResult)result;
			activity.runOnUiThread(new Runnable() {
				public void run() {
					onAcceptsResult(asyncResult);
				}
			});
		} else if (name.equals("CreateProfilePaidTicket")) {
			final LoyaltyCustomer asyncResult = (LoyaltyCustomer)result;
			activity.runOnUiThread(new Runnable() {
				public void run() {
					onProfileResult(asyncResult);
				}
			});
		}
	}

	@Override
	public void onSuccess() {
	}

	@Override
	public void onCancel() {
	}
}

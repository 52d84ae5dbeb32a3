package com.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.menu.model.StoreInfo;
import app.tickets.GetTicketStatusResult;
import app.tickets.TicketEvents;
import app.tickets.TicketService;

import com.LinkPOS.Hokulia.R;

import java.util.Date;
import java.util.HashMap;

public class OrderView2 extends RelativeLayout implements TicketEvents {
	/**
	 * Stays null if the layout has no listViewOrder. In that case items are not listed and
	 * updateTotals leaves the totals untouched.
	 */
	private OrderItemAdapter2 orderAdapter;
	/**
	 * A one-shot request set by callers: after the next successful status without an error
	 * message, handleTicketStatus clears it and opens the notify-store screen.
	 */
	public boolean navigateOnReady;
	private LocationsActivity activity;
	private TextView orderTitle;
	private TextView subTotalView;
	private TextView taxView;
	private TextView totalView;
	private TextView addressView;
    private TextView statusView;
	private Order order;
	
    public OrderView2(LocationsActivity activity) {
        super(activity);
    	this.activity = activity;
        // Inflated without a parent, then added as this layout's child at the end of the
        // constructor.
        View view = LayoutInflater.from(activity).inflate(R.layout.my_order, null);

        if (activity != null) {
			activity.setupAppPage(view);
        }

        // Button colors come from the store settings and are applied only when those settings
        // exist.
        Button b = (Button)view.findViewById(R.id.buttonDone);
        if (b != null) {
	        b.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View view) {
					if (OrderView2.this.activity != null) {
						OrderView2.this.activity.showHome();
					}		
				}
	        });
			if (this.activity != null) {
				AppAssetsConfig app = this.activity.storeSettings;
				if (app != null) {
					AppUtils.setButtonPressColors(this.activity, b, app.buttonBackgroundColorInt, app.buttonDownColorInt, app.buttonTextColorInt);
				}
			}
        }
        b = (Button)view.findViewById(R.id.buttonImHere);
        if (b != null) {
        	b.setOnClickListener(new OnClickListener() {
        		@Override
        		public void onClick(View view) {
					if (OrderView2.this.activity != null) {
						// Passes the order from the latest showOrder call, which is null if none
						// has run yet.
						OrderView2.this.activity.showNotifyStore(OrderView2.this.order, LocationsActivity.Navigation.NavigateForward);
					}
        		}
        	});
			if (this.activity != null) {
				AppAssetsConfig app = this.activity.storeSettings;
				if (app != null) {
					AppUtils.setButtonPressColors(this.activity, b, app.buttonBackgroundColorInt, app.buttonDownColorInt, app.buttonTextColorInt);
				}
			}
			{
				// GONE hides the button without reserving its space when the store disables it.
				b.setVisibility(this.activity.storeSettings.imHereButtonImageVisible ? VISIBLE : GONE);
			}
        }

        ListView list = (ListView)view.findViewById(R.id.listViewOrder);
        if (list != null) {
        	this.orderAdapter = new OrderItemAdapter2(activity, false, false);
        	list.setAdapter(this.orderAdapter);
        }

    	orderTitle = (TextView)view.findViewById(R.id.textViewMyOrder);
    	subTotalView = (TextView)view.findViewById(R.id.textViewSubTotal);
    	taxView = (TextView)view.findViewById(R.id.textViewTax);
    	totalView = (TextView)view.findViewById(R.id.textViewTotal);
    	addressView = (TextView)view.findViewById(R.id.textViewStoreAddress);
    	statusView = (TextView)view.findViewById(R.id.textViewStatus);
    	
    	// Gives the status, total titles, total values, address and title views the store's text
    	// color, skipping any view the layout lacks.
    	if (this.activity != null) {
    		if (this.activity.storeSettings != null) {
    			TextView tv = (TextView)view.findViewById(R.id.textViewStatus);
    			if (tv != null) {
        			tv.setTextColor(this.activity.storeSettings.textColorInt);
    			}
    			tv = (TextView)view.findViewById(R.id.textViewSubTotalTitle);
    			if (tv != null) {
        			tv.setTextColor(this.activity.storeSettings.textColorInt);
    			}
    			tv = (TextView)view.findViewById(R.id.textViewSubTotal);
    			if (tv != null) {
        			tv.setTextColor(this.activity.storeSettings.textColorInt);
    			}
    			tv = (TextView)view.findViewById(R.id.textViewTaxTitle);
    			if (tv != null) {
        			tv.setTextColor(this.activity.storeSettings.textColorInt);
    			}
    			tv = (TextView)view.findViewById(R.id.textViewTax);
    			if (tv != null) {
        			tv.setTextColor(this.activity.storeSettings.textColorInt);
    			}
    			tv = (TextView)view.findViewById(R.id.textViewTotalTitle);
    			if (tv != null) {
        			tv.setTextColor(this.activity.storeSettings.textColorInt);
    			}
    			tv = (TextView)view.findViewById(R.id.textViewTotal);
    			if (tv != null) {
        			tv.setTextColor(this.activity.storeSettings.textColorInt);
    			}
    			tv = (TextView)view.findViewById(R.id.textViewStoreAddress);
    			if (tv != null) {
        			tv.setTextColor(this.activity.storeSettings.textColorInt);
    			}
    			tv = (TextView)view.findViewById(R.id.textViewMyOrder);
    			if (tv != null) {
        			tv.setTextColor(this.activity.storeSettings.textColorInt);
    			}
    		}
    	}
        
        this.addView(view);
    }

	/**
	 * Null fields become "", so the text always has the same shape: name, street, a "city state
	 * zip" line, a blank line, then phone and website. For example, a store with only a name and
	 * city yields the name, an empty street line and "City  " with two trailing spaces.
	 */
	private String formatAddress(StoreInfo store) {
		if (store == null) return "";
		String storeName = store.storeName;
		if (storeName == null) storeName = "";
		String address1 = store.address1;
		if (address1 == null) address1 = "";
		String address2 = store.address2;
		if (address2 == null) address2 = "";
		String city = store.city;
		if (city == null) city = "";
		String state = store.state;
		if (state == null) state = "";
		String zip = store.zipCode;
		if (zip == null) zip = "";
		String phone = "";
		// The phone is formatted through the activity when there is one, otherwise shown raw.
		if (this.activity != null) {
			phone = this.activity.formatPhone(store.phoneNumber);
			if (phone == null) phone = "";
		}
		else {
			phone = store.phoneNumber;
			if (phone == null) phone = "";
		}
		String webSite = store.webSiteAddress;
		if (webSite == null) webSite = "";
		// address2 gets its own line only when it is longer than one character, so a
		// single-character address2 is dropped.
		address1 = address2.length() > 1 ? String.format("%s\n%s", address1, address2) : address1;
		return  String.format("%s\n%s\n%s %s %s\n\n%s\n%s", storeName, address1, city, state, zip, phone, webSite);
	}
	
	/**
	 * Recomputes the order's totals with the activity's priceIncludesTax on every call, then
	 * rounds each to cents for display. For example, 12.346 becomes 1234.6, rounds to 1235 and
	 * shows "$12.35". Without an order, all three show $0.00.
	 */
	private void updateTotals() {
		if (this.orderAdapter == null) return;
		double total = 0;
    	double subTotal = 0;
    	double tax = 0;
		if (this.order != null) {
			this.order.calculateTotals(this.activity.priceIncludesTax);
			total = this.order.total;
			subTotal = this.order.subtotal;
			tax = this.order.tax;
		}
		
	    if (subTotalView != null) {
		    double v = Math.round(subTotal * 100) * .01;
	    	String text = String.format("$%.02f", v);
			subTotalView.setText(text);
	    }
	    if (taxView != null) {
		    double v = Math.round(tax * 100) * .01;
	    	String text = String.format("$%.02f", v);
			taxView.setText(text);
	    }
	    if (totalView != null) {
		    double v = Math.round(total * 100) * .01;
	    	String text = String.format("$%.02f", v);
			totalView.setText(text);
	    }
	}
	
	/**
	 * Only a successful result with an empty error message changes the screen. A success carrying
	 * an error message is only printed, and a failed or null result is ignored.
	 */
	private void handleTicketStatus(GetTicketStatusResult status) {
		if (status != null) {
			if (status.success) {
				if (status.errorMessage != null && status.errorMessage.length() > 0) {
			    	String message = String.format("GetTicketStatus: success:%s errorMessage:%s", status.success ? "true" : "false", status.errorMessage);
			    	System.out.println(message);
				}
				else {
					if (status.ticketState != null && status.ticketState.size() > 0) {
						String statusMessage = "";
						HashMap<String, String> map = new HashMap<>();
						
						for (String s: status.ticketState) {
							// Each entry is split at its first ':' into key and value. Entries
							// that don't yield two parts are skipped, and a later duplicate key
							// overwrites an earlier one.
							String[] vals = AppUtils.splitOnce(s, ':');
							if (vals != null && vals.length > 1) {
								map.put(vals[0], vals[1]);
							}
						}
						// A ticketState entry takes precedence over the prepared and delivered
						// flags.
						if (map.containsKey("ticketState")) {
							Date completionTime = null;
							if (map.containsKey("completionTime")) {
								completionTime = AppUtils.parseDate(map.get("completionTime"));
							}
							switch (map.get("ticketState")) {
								case "New":
									statusMessage = "Order Received";
									break;
								case "Preparing":
									if (completionTime != null) {
										Date now = new Date();
										// Remaining wait in seconds. A completion time five
										// minutes ahead gives 300, shown as "Preparing in " plus
										// its formatted duration, while a time now or past shows
										// just "Preparing".
										long totalSeconds = (completionTime.getTime() - now.getTime()) / 1000L;
										String waitTime = "";
										if (totalSeconds > 0) {
											waitTime = AppUtils.formatDuration(totalSeconds);
											statusMessage = "Preparing in " + waitTime;
										}
										else {
											statusMessage = "Preparing";
										}
									}
									else {
										statusMessage = "Preparing";
									}
									break;
								case "Ready":
								case "Completed":
								case "Steps":
									// These states are shown verbatim.
									statusMessage = map.get("ticketState");
									break;
								case "NotSet":
								default:
									statusMessage = "";
									break;
								}
						}
						else {
							// If both prepared and delivered are true, Delivered is shown.
							for (String key: new String[] {"prepared", "delivered"}) {
								switch (key) {
									case "prepared":
										// parseBoolean treats a missing key or any value other
										// than "true" (any case) as false, so the text stays empty
										// when neither flag is true.
										boolean prepared = Boolean.parseBoolean(map.get("prepared"));
										if (prepared) {
											statusMessage = "Prepared";
										}
										break;
									case "delivered":
										boolean delivered = Boolean.parseBoolean(map.get("delivered"));
										if (delivered) {
											statusMessage = "Delivered";
										}
										break;
								}
							}
						}
						statusView.setText(statusMessage);
					}
					else {
						// With no state entries, the service's plain status string is shown as is.
						statusView.setText(status.ticketStatus);
					}
					// The flag is cleared before navigating, so the notify-store screen opens only
					// once per request.
					if (this.navigateOnReady) {
						this.navigateOnReady = false;
						if (this.activity != null) {
							this.activity.showNotifyStore(this.order, LocationsActivity.Navigation.NavigateForward);
						}
					}
				}
			}
		}
	}

	/**
	 * Both buttons only dismiss the dialog, and setCancelable(false) keeps the back key from
	 * closing it.
	 */
	private void showAlert(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setTitle(title);
		builder.setMessage(message)
		.setCancelable(false)
	     .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	           @Override
	           public void onClick(DialogInterface dialog, int id) {
	                dialog.cancel();
	           }})
	     .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	         @Override
	         public void onClick(DialogInterface dialog, int id) {
	              dialog.cancel();
	         }
	     });

		AlertDialog alert = builder.create();
		alert.show();		
	}
	
    /**
     * Expects an order with a non-null item list and store, since both are dereferenced directly.
     * Steps run in display order: refill the list, recompute totals, set the address and title,
     * then ask for the ticket status, which arrives later through onResponse.
     */
    public void showOrder(Order order) {
    	this.order = order;
    	if (this.orderAdapter != null) {
    		this.orderAdapter.clear();
    		for (CartItem item: order.items) {
	    		this.orderAdapter.addItem(item);
    		}
    	}
    	this.updateTotals();

    	String address = formatAddress(order.store);
    	addressView.setText(address);

    	if (this.orderTitle != null) {
    		this.orderTitle.setText(String.format("Order %s", order.orderNumber));
    	}
    	// A new service is created per call with this view as listener. An exception while
    	// starting the request is only printed, leaving the status text unchanged.
    	TicketService service = new TicketService();
    	service.setServiceUrl(AppUtils.getTicketsUrl());
    	service.listener = this;
    	try {
    		Log.d("WebServer", "GetTicketStatus");
	        service.getTicketStatusAsync(order.store.storeGuid, order.store.storeIdentifier, order.store.storePassword, order.orderId);
	    } catch (Exception e) {
	        System.out.println(e.toString());
	    }
    }
    
	/**
	 * Nothing happens here; the status changes only through onResponse.
	 */
	@Override
	public void onSuccess() {
	}  
	
	/**
	 * May be called off the UI thread, so the alert is posted through runOnUiThread. A null
	 * message is shown as "Unknown error."
	 */
	@Override
	public void onError(Exception err) {
		String message = err.getLocalizedMessage();
        final String s = message != null ? message : "Unknown error.";
		System.out.println(err.toString());
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	showAlert("Error", s);
            }});
    }
	
	@Override
	public void onCancel() {	
	}

	/**
	 * Only GetTicketStatus responses are handled and others are ignored. The result is cast to
	 * GetTicketStatusResult and processed on the UI thread, since it updates views.
	 */
	@Override
	public void onResponse(String methodName, Object result) {
		if (methodName.equals("GetTicketStatus")) {
            final GetTicketStatusResult status = (GetTicketStatusResult)result;
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                	handleTicketStatus(status);
                }
            });
		}		
	}
}

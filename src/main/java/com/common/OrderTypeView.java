/*
 * Builds the order-type picker screen: it inflates the order_type layout, colors its back button,
 * title and seven option slots from the activity's store settings, and adds the result as its only
 * child. setOptions fills each slot with an order-type name and a label with today's hours
 * produced by formatHours, hiding slots beyond the given options. Tapping any option runs one
 * shared listener that stores the button's text as the activity's selectedMenuName and continues
 * to the delivery-customer screen for "Delivery" or to order confirmation otherwise. The back
 * button returns to the order screen.
 */
package com.common;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.menu.model.StoreHours;
import app.menu.model.StoreHoursList;

import com.LinkPOS.Hokulia.R;

import java.util.ArrayList;
import java.util.List;

public class OrderTypeView extends RelativeLayout
{
	/**
	 * Shared by all seven option buttons; it reads the tapped button's current text, so the name
	 * set by setOptions is what decides the next screen.
	 */
	private OnClickListener buttonListener;
	private List<String> labels;
	/**
	 * Slot N pairs optionNButton with optionNLabel and is filled from options[N-1] and
	 * hours.get(N-1); any of them can be null if the layout lacks that id.
	 */
	private Button option1Button;
	private TextView option1Label;
	private Button option2Button;
	private TextView option2Label;
	private Button option3Button;
	private TextView option3Label;
	private Button option4Button;
	private TextView option4Label;
	private Button option5Button;
	private TextView option5Label;
	private Button option6Button;
	private TextView option6Label;
    private Button option7Button;
    private TextView option7Label;
	/**
	 * Supplies store colors and receives navigation calls; every use is guarded against null.
	 */
	private LocationsActivity activity;
	
	public OrderTypeView(LocationsActivity activity)
	{
		super(activity);
		this.activity = activity;
		labels = new ArrayList<String>();
		
		LayoutInflater inflater = LayoutInflater.from(activity);
		
		// Inflated without a parent and attached to this layout only by addView at the end of the
		// constructor.
		View v = inflater.inflate(R.layout.order_type, null);
		
		if(activity != null)
			activity.setupAppPage(v);
	
		Button backButton = (Button)v.findViewById(R.id.buttonModifiersBack);
		
		if(backButton != null)
		{
			backButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{

					if(OrderTypeView.this.activity != null)
						OrderTypeView.this.activity.showOrder(LocationsActivity.Navigation.NavigateBackward);
				}
			});
			
			if(this.activity != null && this.activity.storeSettings != null)
				AppUtils.setButtonPressColors(this.activity, backButton, this.activity.storeSettings.buttonBackgroundColorInt, this.activity.storeSettings.buttonDownColorInt, this.activity.storeSettings.buttonTextColorInt);
		}
		
		buttonListener = new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(OrderTypeView.this.activity == null)
					return;

				// Safe as a cast only because this listener is attached solely to Button
				// instances.
				Button b = (Button)v;
				
				if(b == null)
					return;
				
				// The visible label is the only input, so renaming an option to anything other
				// than exactly "Delivery" sends it down the confirmation path.
				String text = buttonText(b);

				OrderTypeView.this.activity.selectedMenuName = text;
				
				// Delivery asks for the customer's address first; other order types go straight to confirmation
				if("Delivery".equals(text))
				{
					// With no current store, the activity keeps whatever delivery charge it
					// already held.
					if(OrderTypeView.this.activity.currentStore != null)
						OrderTypeView.this.activity.deliveryCharge = OrderTypeView.this.activity.currentStore.deliveryCharge;
					
					// A charge of 3.5 becomes "3.50"; zero or a negative charge leaves no text.
					// String.format uses the default locale, so the decimal separator can differ.
					if(OrderTypeView.this.activity.deliveryCharge > 0.0)
						OrderTypeView.this.activity.deliveryChargeText = String.format("%.02f", OrderTypeView.this.activity.deliveryCharge);
					else
						OrderTypeView.this.activity.deliveryChargeText = null;
					
					OrderTypeView.this.activity.showDeliveryCustomer(LocationsActivity.Navigation.NavigateForward);					
				}
				else
				{
					// Clears delivery state so a customer or charge from an earlier delivery
					// attempt does not carry into a non-delivery order.
					OrderTypeView.this.activity.pendingCustomer = null;
					OrderTypeView.this.activity.deliveryCharge = 0.0;
					OrderTypeView.this.activity.deliveryChargeText = null;

					OrderTypeView.this.activity.showConfirmOrder(LocationsActivity.Navigation.NavigateForward);
				}
			}
		};
		
		// Each slot is wired only if its button exists, so a layout with fewer buttons still
		// works.
		option1Button = (Button)v.findViewById(R.id.button1);
		
		option1Label = (TextView)v.findViewById(R.id.textView1);
		
		if(option1Button != null)
		{
			option1Button.setOnClickListener(buttonListener);

			if(this.activity != null && this.activity.storeSettings != null)
				AppUtils.setButtonPressColors(this.activity, option1Button, this.activity.storeSettings.buttonBackgroundColorInt, this.activity.storeSettings.buttonDownColorInt, this.activity.storeSettings.buttonTextColorInt);
		}
		
		option2Button = (Button)v.findViewById(R.id.button2);
		
		option2Label = (TextView)v.findViewById(R.id.textView2);
		
		if(option2Button != null)
		{
			option2Button.setOnClickListener(buttonListener);

			if(this.activity != null && this.activity.storeSettings != null)
				AppUtils.setButtonPressColors(this.activity, option2Button, this.activity.storeSettings.buttonBackgroundColorInt, this.activity.storeSettings.buttonDownColorInt, this.activity.storeSettings.buttonTextColorInt);
		}
		
		option3Button = (Button)v.findViewById(R.id.button3);
		
		option3Label = (TextView)v.findViewById(R.id.textView3);
		
		if(option3Button != null)
		{
			option3Button.setOnClickListener(buttonListener);

			if(this.activity != null && this.activity.storeSettings != null)
				AppUtils.setButtonPressColors(this.activity, option3Button, this.activity.storeSettings.buttonBackgroundColorInt, this.activity.storeSettings.buttonDownColorInt, this.activity.storeSettings.buttonTextColorInt);
		}
		
		option4Button = (Button)v.findViewById(R.id.button4);
		
		option4Label = (TextView)v.findViewById(R.id.textView4);
		
		if(option4Button != null)
		{
			option4Button.setOnClickListener(buttonListener);

			if(this.activity != null && this.activity.storeSettings != null)
				AppUtils.setButtonPressColors(this.activity, option4Button, this.activity.storeSettings.buttonBackgroundColorInt, this.activity.storeSettings.buttonDownColorInt, this.activity.storeSettings.buttonTextColorInt);
		}
		
		option5Button = (Button)v.findViewById(R.id.button5);
		
		option5Label = (TextView)v.findViewById(R.id.textView5);
		
		if(option5Button != null)
		{
			option5Button.setOnClickListener(buttonListener);

			if(this.activity != null && this.activity.storeSettings != null)
				AppUtils.setButtonPressColors(this.activity, option5Button, this.activity.storeSettings.buttonBackgroundColorInt, this.activity.storeSettings.buttonDownColorInt, this.activity.storeSettings.buttonTextColorInt);
		}
		
		option6Button = (Button)v.findViewById(R.id.button6);
		
		option6Label = (TextView)v.findViewById(R.id.textView6);
		
		if(option6Button != null)
		{
			option6Button.setOnClickListener(buttonListener);

			if(this.activity != null && this.activity.storeSettings != null)
				AppUtils.setButtonPressColors(this.activity, option6Button, this.activity.storeSettings.buttonBackgroundColorInt, this.activity.storeSettings.buttonDownColorInt, this.activity.storeSettings.buttonTextColorInt);
		}
		
		option7Button = (Button)v.findViewById(R.id.button7);
		
		option7Label = (TextView)v.findViewById(R.id.textView7);
		
		if(option7Button != null)
		{
			option7Button.setOnClickListener(buttonListener);

			if(this.activity != null && this.activity.storeSettings != null)
				AppUtils.setButtonPressColors(this.activity, option7Button, this.activity.storeSettings.buttonBackgroundColorInt, this.activity.storeSettings.buttonDownColorInt, this.activity.storeSettings.buttonTextColorInt);
		}

		if(this.activity != null && this.activity.storeSettings != null)
		{
			TextView textViewSelectOrderType = (TextView)v.findViewById(R.id.textViewSelectOrderType);
			
			if(textViewSelectOrderType != null)
				textViewSelectOrderType.setTextColor(this.activity.storeSettings.textColorInt);
		}

		// One variable is reused to color all seven hour labels with the store's text color.
		if(this.activity != null && this.activity.storeSettings != null)
		{
			TextView textView1 = (TextView)v.findViewById(R.id.textView1);
			
			if(textView1 != null)
				textView1.setTextColor(this.activity.storeSettings.textColorInt);
			
			textView1 = (TextView)v.findViewById(R.id.textView2);
			
			if(textView1 != null)
				textView1.setTextColor(this.activity.storeSettings.textColorInt);
			
			textView1 = (TextView)v.findViewById(R.id.textView3);
			
			if(textView1 != null)
				textView1.setTextColor(this.activity.storeSettings.textColorInt);
			
			textView1 = (TextView)v.findViewById(R.id.textView4);
			
			if(textView1 != null)
				textView1.setTextColor(this.activity.storeSettings.textColorInt);
			
			textView1 = (TextView)v.findViewById(R.id.textView5);
			
			if(textView1 != null)
				textView1.setTextColor(this.activity.storeSettings.textColorInt);
			
			textView1 = (TextView)v.findViewById(R.id.textView6);
			
			if(textView1 != null)
				textView1.setTextColor(this.activity.storeSettings.textColorInt);

			textView1 = (TextView)v.findViewById(R.id.textView7);
			
			if(textView1 != null)
				textView1.setTextColor(this.activity.storeSettings.textColorInt);
		}

		addView(v);
	}
	
	private String buttonText(Button b)
	{
		// A null button yields an empty string, which never matches "Delivery".
		if(b == null)
			return "";

		String text = b.getText().toString();

		return text;
	}
	
	// Today's hours as "h:mm AM - h:mm PM", or a notice when ordering is closed today
	private String formatHours(StoreHoursList hours)
	{
		if(hours == null)
			return null;
		
		// The first entry whose dayOfWeek equals AppUtils.getDayOfWeek() wins; later entries for
		// the same day are ignored.
		int day = AppUtils.getDayOfWeek();
		StoreHours todaysHours = null;

		for(StoreHours h : hours)
		{
			if(h.dayOfWeek == day)
			{
				todaysHours = h;
				break;
			}
		}
		
		// With no entry for today the label text becomes null, so it shows empty.
		if(todaysHours == null)
			return null;
		
		if(todaysHours.closed)
			return "Ordering not available today";
		
		String startTime = todaysHours.startTime;
		String endTime = todaysHours.endTime;

		// Stays -1 when the start time is null or has no colon; a time with seconds such as
		// "09:00:00" uses only its first two parts.
		int startHours = -1;
		int startMinutes = -1;

		if(startTime != null)
		{
			String[] parts = startTime.split(":");
			
			if(parts.length > 1)
			{
				try
				{
					startHours = Integer.parseInt(parts[0]);
					startMinutes = Integer.parseInt(parts[1]);
				}
				catch(Exception ex)
				{
					// A part that is not a number resets both fields to 0, which renders as "0:00
					// AM".
					startHours = 0;
					startMinutes = 0;
				}
			}
		}

		int endHours = -1;
		int endMinutes = -1;
		
		if(endTime != null)
		{
			String[] parts = endTime.split(":");
			
			if(parts.length > 1)
			{
				try
				{
					endHours = Integer.parseInt(parts[0]);
					endMinutes = Integer.parseInt(parts[1]);
				}
				catch(Exception ex)
				{
					endHours = 0;
					endMinutes = 0;
				}
			}
		}

		String startAmPm = "AM";
		
		// Converts 24-hour to 12-hour: 13 becomes 1 PM, 12 stays 12 PM, and 0 stays 0 AM.
		if(startHours > 11)
		{
			if(startHours > 12)
				startHours -= 12;
			
			startAmPm = "PM";
		}
		
		String endAmPm = "AM";
		
		if(endHours > 11)
		{
			if(endHours > 12)
				endHours -= 12;
			
			endAmPm = "PM";
		}
		
		// For example "09:00" and "21:30" produce "9:00 AM - 9:30 PM".
		return String.format("%d:%02d %s - %d:%02d %s", startHours, startMinutes, startAmPm, endHours, endMinutes, endAmPm);
	}

	/**
	 * A null options array hides every slot. Otherwise slot i shows options[i] and today's hours
	 * from hours.get(i), so hours must hold at least as many entries as the options used, and a
	 * null hours entry gives an empty label.
	 */
	public void setOptions(String[] options, List<StoreHoursList> hours)
	{
		labels.clear();

		if(options == null)
		{
			if(option1Button != null)
				option1Button.setVisibility(View.GONE);
			
			if(option1Label != null)
				option1Label.setVisibility(View.GONE);
			
			if(option2Button != null)
				option2Button.setVisibility(View.GONE);

			if(option2Label != null)
				option2Label.setVisibility(View.GONE);
			
			if(option3Button != null)
				option3Button.setVisibility(View.GONE);

			if(option3Label != null)
				option3Label.setVisibility(View.GONE);
			
			if(option4Button != null)
				option4Button.setVisibility(View.GONE);

			if(option4Label != null)
				option4Label.setVisibility(View.GONE);
			
			if(option5Button != null)
				option5Button.setVisibility(View.GONE);

			if(option5Label != null)
				option5Label.setVisibility(View.GONE);
			
			if(option6Button != null)
				option6Button.setVisibility(View.GONE);

			if(option6Label != null)
				option6Label.setVisibility(View.GONE);
			
            if(option7Button != null)
                option7Button.setVisibility(View.GONE);

            if(option7Label != null)
                option7Label.setVisibility(View.GONE);

			return;
		}
		
		if(option1Button != null)
		{
			if(options.length > 0)
			{
				option1Button.setText(options[0]);
				option1Label.setText(formatHours(hours.get(0)));
			}
			else
			{
				option1Button.setVisibility(View.GONE);
				option1Label.setVisibility(View.GONE);
			}
		}
		
		if(option2Button != null)
		{
			if(options.length > 1)
			{
				option2Button.setText(options[1]);
				option2Label.setText(formatHours(hours.get(1)));
			}
			else
			{
				option2Button.setVisibility(View.GONE);
				option2Label.setVisibility(View.GONE);
			}
		}
		
		if(option3Button != null)
		{
			if(options.length > 2)
			{
				option3Button.setText(options[2]);
				option3Label.setText(formatHours(hours.get(2)));
			}
			else
			{
				option3Button.setVisibility(View.GONE);
				option3Label.setVisibility(View.GONE);
			}
		}
		
		if(option4Button != null)
		{
			if(options.length > 3)
			{
				option4Button.setText(options[3]);
				option4Label.setText(formatHours(hours.get(3)));
			}
			else
			{
				option4Button.setVisibility(View.GONE);
				option4Label.setVisibility(View.GONE);
			}
		}
		
		if(option5Button != null)
		{
			if(options.length > 4)
			{
				option5Button.setText(options[4]);
				option5Label.setText(formatHours(hours.get(4)));
			}
			else
			{
				option5Button.setVisibility(View.GONE);
				option5Label.setVisibility(View.GONE);
			}
		}
		
		if(option6Button != null)
		{
			if(options.length > 5)
			{
				option6Button.setText(options[5]);
				option6Label.setText(formatHours(hours.get(5)));
			}
			else
			{
				option6Button.setVisibility(View.GONE);
				option6Label.setVisibility(View.GONE);
			}
		}
		
        if(option7Button != null)
        {
            if(options.length > 6)
            {
                option7Button.setText(options[6]);
                option7Label.setText(formatHours(hours.get(6)));
            }
            else
            {
                option7Button.setVisibility(View.GONE);
                option7Label.setVisibility(View.GONE);
            }
        }
	}
}

/*
 * Shows the customer's past orders in a list and lets them pick one to send as a new order.
 * Tapping a row, or pressing Select once a row has set selectedOrder, returns to the order screen
 * and passes that order to activity.sendOrder. Back returns to the order screen without sending.
 * The list stays empty until refresh is called, which reloads the history on the activity and
 * copies activity.myOrders into the adapter.
 */
package com.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LinkPOS.Hokulia.R;

public class OrderHistoryView extends RelativeLayout
{
	private LocationsActivity activity;
	private OrderItemAdapter orderAdapter;
	/**
	 * Set only by tapping a row; Select shows an alert instead of sending while this is null.
	 */
	private Order selectedOrder;

	public OrderHistoryView(LocationsActivity activity)
	{
		super(activity);
		this.activity = activity;

		LayoutInflater inflater = LayoutInflater.from(activity);
		View v = inflater.inflate(R.layout.order_history, null);

		if (activity != null)
		{
			activity.setupAppPage(v);
		}

		Button backButton = (Button) v.findViewById(R.id.buttonOrderBack);
		if (backButton != null)
		{
			backButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (OrderHistoryView.this.activity != null)
					{
						OrderHistoryView.this.activity.showOrder(LocationsActivity.Navigation.NavigateBackward);
					}
				}
			});

			if (this.activity != null)
			{
				AppAssetsConfig config = this.activity.storeSettings;
				if (config != null)
				{
					AppUtils.setButtonPressColors(this.activity, backButton, config.buttonBackgroundColorInt,
							config.buttonDownColorInt, config.buttonTextColorInt);
				}
			}
		}

		Button selectButton = (Button) v.findViewById(R.id.buttonSelect);
		if (selectButton != null)
		{
			selectButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (OrderHistoryView.this.activity != null)
					{
						if (OrderHistoryView.this.selectedOrder == null)
						{
							OrderHistoryView.this.showAlert("Message",
									"Please select an order before touching Select");
						} else
						{
							// Shows the order screen before calling sendOrder, the same sequence a
							// row tap uses.
							OrderHistoryView.this.activity.showOrder(LocationsActivity.Navigation.NavigateBackward);
							OrderHistoryView.this.activity.sendOrder(OrderHistoryView.this.selectedOrder);
						}
					}
				}
			});

			if (this.activity != null)
			{
				AppAssetsConfig config = this.activity.storeSettings;
				if (config != null)
				{
					AppUtils.setButtonPressColors(this.activity, selectButton, config.buttonBackgroundColorInt,
							config.buttonDownColorInt, config.buttonTextColorInt);
				}
			}
		}

		ListView orderList = (ListView) v.findViewById(R.id.listViewOrder);
		if (orderList != null)
		{
			this.orderAdapter = new OrderItemAdapter(activity, false);
			orderList.setAdapter(this.orderAdapter);
			orderList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
				}

				public void onNothingSelected(AdapterView<?> parent)
				{
				}
			});

			orderList.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
				{
					// A tap records the order and sends it immediately; selectedOrder keeps it, so
					// Select can send the same order again.
					OrderHistoryView.this.selectedOrder = OrderHistoryView.this.orderAdapter.getItem(position);
					if (OrderHistoryView.this.activity != null && OrderHistoryView.this.selectedOrder != null)
					{
						OrderHistoryView.this.activity.showOrder(LocationsActivity.Navigation.NavigateBackward);
						OrderHistoryView.this.activity.sendOrder(OrderHistoryView.this.selectedOrder);
					}
				}
			});
		}

		// Starts with no selection, so Select shows the alert until a row is tapped.
		this.selectedOrder = null;

		if (this.activity != null && this.activity.storeSettings != null)
		{
			TextView orderLabel = (TextView) v.findViewById(R.id.textViewMyLastOrders);
			if (orderLabel != null) orderLabel.setTextColor(this.activity.storeSettings.textColorInt);

			orderLabel = (TextView) v.findViewById(R.id.textViewOrder);
			if (orderLabel != null) orderLabel.setTextColor(this.activity.storeSettings.textColorInt);
		}

		this.addView(v);
	}

	/**
	 * Both buttons only close the alert, and setCancelable(false) leaves no other way to dismiss
	 * it.
	 */
	private void showAlert(String title, String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setTitle(title);
		builder.setMessage(message).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.cancel();
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	public void refresh()
	{
		if (this.activity != null)
		{
			// Reloading before reading myOrders lets the adapter see the refreshed history, and
			// clearing first keeps repeated refreshes from duplicating rows.
			this.activity.reloadHistory();

			if (this.orderAdapter != null)
			{
				this.orderAdapter.clear();
				for (Order order : this.activity.myOrders)
				{
					this.orderAdapter.addItem(order);
				}
			}
		}
	}
}

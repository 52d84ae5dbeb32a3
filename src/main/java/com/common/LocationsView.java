/*
 * Builds the store-selection screen. It inflates the locations layout into itself, wires the back
 * button and the list, and applies the theme's text color and title margin. When the activity has
 * no stores yet, it shows a progress dialog and starts an asynchronous store request with itself
 * as the callback. onResponse and onError pass their work to the activity's UI thread, where
 * onStoresLoaded fills activity.stores, refreshes the adapter and may jump straight to a
 * preselected store. Tapping a row sets activity.currentStore and navigates forward.
 */
package com.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LinkPOS.Hokulia.R;

import app.menu.model.AppStoreResponse;
import app.menu.model.Callback;
import app.menu.model.PosServiceClient;
import app.menu.model.StoreInfo;

import java.util.ArrayList;

public class LocationsView extends RelativeLayout implements Callback {

	private LocationsActivity activity;
	private LocationAdapter adapter;
	private ProgressDialog progressDialog;

	/**
	 * Changes margins only when the view's layout params support them; otherwise the view is left
	 * unchanged.
	 */
	private void setMargins2(View view, int left, int top, int right, int bottom) {
		if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
			params.setMargins(left, top, right, bottom);
			view.requestLayout();
		}
	}

	public LocationsView(LocationsActivity activity) {
		super(activity);
		this.activity = activity;

		View v = LayoutInflater.from(activity).inflate(R.layout.locations, null);
		if (activity != null) {
			activity.setupAppPage(v);
		}

		Button buttonBack = (Button)v.findViewById(R.id.buttonLocationBack);
		if (buttonBack != null) {
			buttonBack.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (activity != null) {
						activity.navigateBack();
					}
				}
			});
		}

		final ListView listView = (ListView)v.findViewById(R.id.listViewLocations);
		if (listView != null) {
			adapter = new LocationAdapter(activity, listView);

            listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) { }

                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (activity != null && activity.stores != null) {
                        // The size check covers a tap on a row whose store is gone. In that case
                        // currentStore becomes null and navigation still happens.
                        activity.currentStore = (activity.stores != null && activity.stores.size() > position) ? activity.stores.get(position) : null;
                        activity.navigate(LocationsActivity.Navigation.NavigateForward);
                    }
                }
            });
		}

		if (activity != null && activity.theme != null) {
			TextView tv = (TextView)v.findViewById(R.id.textView);
			if (tv != null) {
				tv.setTextColor(activity.theme.textColor);
				if (!activity.theme.noTitleMargin) {
					// Converts 40 dp to pixels for the screen density; at a density of 2.0 this is
					// an 80 px top margin.
					setMargins2(tv, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, activity.getResources().getDisplayMetrics()), 0, 0);
				}
			}
		}

		addView(v);

		// The fetch runs only when the activity holds no stores, so returning here with a filled
		// list skips both the network call and the dialog.
		if (activity != null && (activity.stores == null || activity.stores.size() < 1)) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setTitle(activity.getString(R.string.please_wait));
			progressDialog.setMessage("Loading Locations...");
			progressDialog.show();

			PosServiceClient posServiceClient = new PosServiceClient();
			posServiceClient.setUrl(AppUtils.getServiceUrl());
			// Results come back to this view through onResponse or onError.
			posServiceClient.events = this;

			String authkey = AppUtils.generateAppKey();
			try {

				Log.d("WebServer", "GetAppStores");
				posServiceClient.getAppStoresAsync(AppUtils.getAppName(activity), authkey);

			} catch (Exception ex) {
				String msg = ex.toString();
				System.out.println(msg);
				Log.e("Locations", String.format("GetAppStoresAsync failed: %s", msg));
			}
		}
	}

	@Override
	public void onError(Exception e) {

		// The message is captured now because the Runnable runs later on the UI thread.
		final String msg = e.getLocalizedMessage();
		System.out.println(e.toString());
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}

				String message = msg;
				if (message == null) {
					message = "Unknown error.";
				}
				showAlert("Error", message);
			}
		});
	}

	private void showAlert(String title, String message) {

		// Clears any progress dialog first so the alert is not drawn under it. A later call finds
		// null and skips this step.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onResponse(String name, Object value) {

		// Only the GetAppStores reply is handled; replies under other names are ignored.
		if (name.equals("GetAppStores")) {

			final AppStoreResponse response = (AppStoreResponse)value;
			activity.runOnUiThread(new Runnable() {
				public void run() {
					onStoresLoaded(response);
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

	private void onStoresLoaded(AppStoreResponse response) {

		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		// The list is replaced before anything else, so a failed or null response leaves an empty
		// list rather than the earlier stores.
		activity.stores = new ArrayList<StoreInfo>();
		if (response != null) {
			// A missing list with success true shows nothing to the user; only a failed response
			// raises the alert.
			if (response.appStoreList == null) {
				String successString = response.success ? "true" : "false";
				System.out.println(String.format("success:%s errorMessage:%s", successString, response.errorMessage));
				if (!response.success) {
					showAlert("Error", response.errorMessage != null ? response.errorMessage : "Unknown error.");
				}
			}

			if (response.appStoreList != null) {
				for (StoreInfo store : response.appStoreList) {
					activity.addStore(store);
				}

				// Sorting happens before the refresh so the rows appear in sorted order.
				activity.sortStores();
				adapter.notifyDataSetChanged();
				// A positive orderNowStoreId picks the store with that identifier; for example, id
				// 7 among stores 3, 7 and 9 selects the second. Otherwise, if saveRequested is set
				// and exactly one store exists, that store is chosen.
				if (activity.orderNowStore == null && activity.orderNowStoreId > 0) {
					for (StoreInfo store: activity.stores) {
						if (store.storeIdentifier == activity.orderNowStoreId) {
							activity.orderNowStore = store;
							break;
						}
					}
				} else if (activity.orderNowStore == null && activity.saveRequested && activity.stores != null && activity.stores.size() == 1) {
					activity.orderNowStore = activity.stores.get(0);
				}

				// A preselected store clears saveRequested and moves forward as if its row had
				// been tapped.
				if (activity.orderNowStore != null) {
					activity.currentStore = activity.orderNowStore;
					activity.saveRequested = false;
					activity.navigate(LocationsActivity.Navigation.NavigateForward);
				}
			}
		}
	}
}

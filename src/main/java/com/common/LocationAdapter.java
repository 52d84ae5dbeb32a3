/*
 * Feeds store rows to a ListView from the activity's stores list, not from the ArrayAdapter's own
 * storage, so callers change activity.stores and then call notifyDataSetChanged. Each row is a
 * LocationItemView, reused when the list passes one back.
 */
package com.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.menu.model.StoreInfo;

public class LocationAdapter extends ArrayAdapter<StoreInfo> {

	private LocationsActivity activity;

	public LocationAdapter(LocationsActivity activity, ListView listView) {
		// Resource id 0 is passed because getView builds its own row views instead of inflating a
		// layout.
		super(activity, 0);
		this.activity = activity;
		if (listView != null) {
			listView.setAdapter(this);
		}
	}

	@Override
	public int getCount() {
		if (activity != null && activity.stores != null) {
			return activity.stores.size();
		} else {
			return 0;
		}
	}

	@Override
	public StoreInfo getItem(int position) {
		if (activity != null && activity.stores != null) {
			return activity.stores.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LocationItemView view;
		if (convertView == null) {
			view = new LocationItemView(activity);
		} else {
			view = (LocationItemView)convertView;
		}

		if (activity.stores != null) {
			view.bind(activity.stores.get(position));
		}

		return view;
	}


}

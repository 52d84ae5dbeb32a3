/*
 * Supplies the rows of the home screen list: one filler row followed by the eleven home buttons,
 * ordered by position. rebuildItems starts from default positions 1 to 11 and replaces any
 * position the store settings give as non-zero. It then sorts by position and puts
 * HomeButtonFiller first; the constructor attaches the adapter to the list and runs rebuildItems
 * once. getView turns each row's button type into a HomeButtonLayout, reusing recycled views. It
 * tells the list to redraw when a layout reports that it changed.
 */
package com.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class HomeButtonAdapter extends ArrayAdapter<HomeButtonAdapter.HomeButton>
{
	/**
	 * HomeButtonNone is never placed by this adapter, and Filler always takes row 0.
	 */
	public enum HomeButton
	{
		HomeButtonFiller,
		HomeButtonNone,
		HomeButtonOffers,
		HomeButtonAbout,
		HomeButtonLocations,
		HomeButtonWeb,
		HomeButtonOrderNow,
		HomeButtonLogin,
		HomeButtonLogout,
		HomeButtonSettings,
		HomeButtonDeviceToDevice,
		HomeButtonImHere,
		HomeButtonMyOrders
	}

	private LocationsActivity activity;
	private ArrayList<HomeButton> items;
	private boolean compact;
	/**
	 * Passed through to every HomeButtonLayout created; only rebuildItems changes it.
	 */
	private int mode;
	/**
	 * Never assigned in this class; getView gives this value to each HomeButtonLayout both at
	 * construction and as availableHeight on every bind.
	 */
	public int selection;
	private ResultCallback listener;
	
	public HomeButtonAdapter(LocationsActivity activity, ListView listView, int mode, boolean compact, ResultCallback listener)
	{
		super(activity, 0);
		
		this.activity = activity;
		this.compact = compact;
		this.listener = listener;
		
		if (listView != null)
		{
			listView.setAdapter(this);
		}
		
		// Runs after setAdapter; until items exists, getView and getItem fall back to their fixed
		// switch order.
		rebuildItems(mode);
	}
	
	public void rebuildItems(int mode)
	{
		this.mode = mode;
		
		// Default positions; a non-zero position in the store settings overrides the default
		HashMap<HomeButton, Integer> locations = new HashMap<HomeButton, Integer>();
		locations.put(HomeButton.HomeButtonOffers, new Integer(1));
		locations.put(HomeButton.HomeButtonAbout, new Integer(2));
		locations.put(HomeButton.HomeButtonLocations, new Integer(3));
		locations.put(HomeButton.HomeButtonWeb, new Integer(4));
		locations.put(HomeButton.HomeButtonOrderNow, new Integer(5));
		locations.put(HomeButton.HomeButtonLogin, new Integer(6));
		locations.put(HomeButton.HomeButtonLogout, new Integer(7));
		locations.put(HomeButton.HomeButtonSettings, new Integer(8));
		locations.put(HomeButton.HomeButtonDeviceToDevice, new Integer(9));
		locations.put(HomeButton.HomeButtonImHere, new Integer(10));
		locations.put(HomeButton.HomeButtonMyOrders, new Integer(11));
		
		if (activity != null && activity.storeSettings != null)
		{
			// For example, an offersButtonPosition of 12 puts Offers after My Orders (11), giving
			// Filler, About, Locations, ..., My Orders, Offers.
			if (activity.storeSettings.offersButtonPosition != 0)
			{
				locations.remove(HomeButton.HomeButtonOffers);
				locations.put(HomeButton.HomeButtonOffers, new Integer(activity.storeSettings.offersButtonPosition));
			}
			if (activity.storeSettings.aboutButtonPosition != 0)
			{
				locations.remove(HomeButton.HomeButtonAbout);
				locations.put(HomeButton.HomeButtonAbout, new Integer(activity.storeSettings.aboutButtonPosition));
			}
			if (activity.storeSettings.locationsButtonPosition != 0)
			{
				locations.remove(HomeButton.HomeButtonLocations);
				locations.put(HomeButton.HomeButtonLocations, new Integer(activity.storeSettings.locationsButtonPosition));
			}
			if (activity.storeSettings.webButtonPosition != 0)
			{
				locations.remove(HomeButton.HomeButtonWeb);
				locations.put(HomeButton.HomeButtonWeb, new Integer(activity.storeSettings.webButtonPosition));
			}
			if (activity.storeSettings.orderNowButtonPosition != 0)
			{
				locations.remove(HomeButton.HomeButtonOrderNow);
				locations.put(HomeButton.HomeButtonOrderNow, new Integer(activity.storeSettings.orderNowButtonPosition));
			}
			if (activity.storeSettings.loginButtonPosition != 0)
			{
				locations.remove(HomeButton.HomeButtonLogin);
				locations.put(HomeButton.HomeButtonLogin, new Integer(activity.storeSettings.loginButtonPosition));
			}
			if (activity.storeSettings.logoutButtonPosition != 0)
			{
				locations.remove(HomeButton.HomeButtonLogout);
				locations.put(HomeButton.HomeButtonLogout, new Integer(activity.storeSettings.logoutButtonPosition));
			}
			if (activity.storeSettings.settingsButtonPosition != 0)
			{
				locations.remove(HomeButton.HomeButtonSettings);
				locations.put(HomeButton.HomeButtonSettings, new Integer(activity.storeSettings.settingsButtonPosition));
			}
			if (activity.storeSettings.deviceToDeviceButtonPosition != 0)
			{
				locations.remove(HomeButton.HomeButtonDeviceToDevice);
				locations.put(HomeButton.HomeButtonDeviceToDevice, new Integer(activity.storeSettings.deviceToDeviceButtonPosition));
			}
			if (activity.storeSettings.imHereButtonPosition != 0)
			{
				locations.remove(HomeButton.HomeButtonImHere);
				locations.put(HomeButton.HomeButtonImHere, new Integer(activity.storeSettings.imHereButtonPosition));
			}
			if (activity.storeSettings.myOrdersButtonPosition != 0)
			{
				locations.remove(HomeButton.HomeButtonMyOrders);
				locations.put(HomeButton.HomeButtonMyOrders, new Integer(activity.storeSettings.myOrdersButtonPosition));
			}
		}
		
		items = new ArrayList<HomeButton>();
		// Sorting the map entries by value turns position numbers into list order; the numbers
		// need not be consecutive, because only their relative order counts.
		ArrayList<Map.Entry<HomeButton, Integer>> sortedList = new ArrayList<Map.Entry<HomeButton, Integer>>();
		sortedList.addAll(locations.entrySet());
		Collections.sort(sortedList, new Comparator<Map.Entry<?, Integer>>()
		{
			@Override
			public int compare(Map.Entry<?, Integer> lhs, Map.Entry<?, Integer> rhs)
			{
				Integer a = lhs.getValue();
				Integer b = rhs.getValue();
				
				// Equal positions compare as 0, and since HashMap iteration order is unspecified,
				// two buttons given the same position end up in no defined order relative to each
				// other.
				if (a.intValue() == b.intValue()) return 0;
				else return (a > b) ? 1 : -1;
			}
		});
		
		// Filler is added before the sorted buttons, so the first real button is row 1.
		items.add(HomeButton.HomeButtonFiller);
		for (Map.Entry<HomeButton, Integer> item : sortedList)
		{
			items.add(item.getKey());
		}
	}
	
	@Override
	public int getCount()
	{
		// Fixed at 12: the filler plus the eleven positioned buttons that rebuildItems always
		// produces.
		return 12;
	}

	@Override
	public HomeButton getItem(int position)
	{
		// rebuildItems always yields 12 entries, so the switch only serves positions past the list
		// or calls made before items is built; its cases repeat the default order.
		if (items != null && position < items.size()) return items.get(position);
		
		switch (position)
		{
			case 0:
			{
				return HomeButton.HomeButtonFiller;
			}
			case 1:
			{
				return HomeButton.HomeButtonOffers;
			}
			case 2:
			{
				return HomeButton.HomeButtonAbout;
			}
			case 3:
			{
				return HomeButton.HomeButtonLocations;
			}
			case 4:
			{
				return HomeButton.HomeButtonWeb;
			}
			case 5:
			{
				return HomeButton.HomeButtonOrderNow;
			}
			case 6:
			{
				return HomeButton.HomeButtonLogin;
			}
			case 7:
			{
				return HomeButton.HomeButtonLogout;
			}
			case 8:
			{
				return HomeButton.HomeButtonSettings;
			}
			case 9:
			{
				return HomeButton.HomeButtonDeviceToDevice;
			}
			case 10:
			{
				return HomeButton.HomeButtonImHere;
			}
			case 11:
			{
				return HomeButton.HomeButtonMyOrders;
			}
			default: return HomeButton.HomeButtonFiller;
		}
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		HomeButton buttonType = HomeButton.HomeButtonFiller;

		// Uses the same fallback as getItem, with row 0 and any unlisted position becoming the
		// filler.
		if (items != null && position < items.size()) buttonType = items.get(position);
		else
		{
			switch (position)
			{
			case 1:
			{
				buttonType = HomeButton.HomeButtonOffers;
				break;
			}
			case 2:
			{
				buttonType = HomeButton.HomeButtonAbout;
				break;
			}
			case 3:
			{
				buttonType = HomeButton.HomeButtonLocations;
				break;
			}
			case 4:
			{
				buttonType = HomeButton.HomeButtonWeb;
				break;
			}
			case 5:
			{
				buttonType = HomeButton.HomeButtonOrderNow;
				break;
			}
			case 6:
			{
				buttonType = HomeButton.HomeButtonLogin;
				break;
			}
			case 7:
			{
				buttonType = HomeButton.HomeButtonLogout;
				break;
			}
			case 8:
			{
				buttonType = HomeButton.HomeButtonSettings;
				break;
			}
			case 9:
			{
				buttonType = HomeButton.HomeButtonDeviceToDevice;
				break;
			}
			case 10:
			{
				buttonType = HomeButton.HomeButtonImHere;
				break;
			}
			case 11:
			{
				buttonType = HomeButton.HomeButtonMyOrders;
				break;
			}
			default: buttonType = HomeButton.HomeButtonFiller; break;
			}
		}
		
		HomeButtonLayout buttonView = null;
		
		// A recycled view is cast and reused; refresh below switches it to this row's button type.
		if (convertView == null)
		{
			buttonView = new HomeButtonLayout(activity, buttonType, mode, compact, listener, selection);
		} else
		{
			buttonView = (HomeButtonLayout) convertView;
		}
		
		if (buttonView != null)
		{
			buttonView.availableHeight = selection;
			// refresh reports whether the row's layout changed, and notifyDataSetChanged then
			// makes the list redraw its rows.
			boolean needsLayoutUpdate = buttonView.refresh(buttonType);
			if (needsLayoutUpdate) notifyDataSetChanged();
		}
		
		return buttonView;
		
	}
}

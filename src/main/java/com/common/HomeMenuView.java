/*
 * Shows the home screen as a list of buttons built by HomeButtonAdapter and turns each tap into a
 * navigation call on the hosting LocationsActivity. Item clicks are routed into onResponse, and
 * the view also passes itself to the adapter as its result callback. Pages that need a signed-in
 * customer check activity.customerToken; when it is empty, the wanted page is saved in pendingPage
 * and the sign-in page opens instead. enableSelection and disableSelection set
 * activity.couponApplied and then refresh the list so the adapter can redraw from that flag.
 */
package com.common;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.LinkPOS.Hokulia.R;

public class HomeMenuView extends FrameLayout implements ResultCallback
{
    private LocationsActivity activity;
    /**
     * Built only when the layout contains the list view; the methods below check it for null
     * before use.
     */
    private HomeButtonAdapter adapter;

    public HomeMenuView(final LocationsActivity activity)
    {
        super(activity);

        this.activity = activity;

        LayoutInflater inflater = LayoutInflater.from(activity);
        View content = inflater.inflate(R.layout.buttons, null);

        if(activity != null)
        {
            activity.setupAppPage(content);
        }

        ListView listView = (ListView)content.findViewById(R.id.listViewButtons);

        if(listView != null)
        {
            // Row height comes from the store settings. It falls back to 80 when there are no
            // settings or the configured value is below 1; for example, a configured 0 becomes 80.
            int buttonHeight = 0;

            if(activity != null && activity.storeSettings != null)
            {
                buttonHeight = activity.storeSettings.buttonHeight;
            }
            else
            {
                buttonHeight = 80;
            }

            if(buttonHeight < 1)
            {
                buttonHeight = 80;
            }

            adapter = new HomeButtonAdapter(activity, listView, buttonHeight, false, this);

            // Selection events are deliberately ignored; only taps, handled by the click listener
            // below, trigger navigation.
            AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            };

            listView.setOnItemSelectedListener(listener);

            AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    if(activity != null)
                    {
                        // Looks up the tapped row's button kind and handles it exactly as an
                        // adapter callback would.
                        HomeButtonAdapter.HomeButton item = adapter.getItem(position);

                        onResponse(item);
                    }
                }
            };

            listView.setOnItemClickListener(itemListener);

            adapter.notifyDataSetChanged();
        }

        addView(content);
    }

    /**
     * Clears the activity's coupon flag and redraws the list; logout also uses this to refresh the
     * menu.
     */
    public void enableSelection()
    {
        if(activity != null)
        {
            activity.couponApplied = false;
        }
        if(adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResponse(HomeButtonAdapter.HomeButton button)
    {
        if(activity != null)
        {
            // Each button maps to one activity page, always navigating forward. Unknown values
            // fall through to the empty default.
            switch (button)
            {
                case HomeButtonLocations:
                {
                    // Clears any guest flag left by guest check-in, so ordering from Locations
                    // starts as a non-guest session. Order Now opens the same page but leaves the
                    // flag unchanged.
                    activity.isGuest = false;

                    activity.showLocations(LocationsActivity.Navigation.NavigateForward);
                } break;
                case HomeButtonAbout:
                {
                    activity.showAbout(LocationsActivity.Navigation.NavigateForward);
                } break;
                case HomeButtonImHere:
                {
                    activity.showMyOrders(LocationsActivity.Navigation.NavigateForward);
                } break;

                case HomeButtonMyOrders:
                {
                    activity.showMyOrdersList(LocationsActivity.Navigation.NavigateForward);
                } break;
                case HomeButtonOrderNow:
                {
                    activity.showLocations(LocationsActivity.Navigation.NavigateForward);
                }
                break;
                case HomeButtonDeviceToDevice:
                {
                    // Device-to-device needs a non-empty customer token. Without one, the page is
                    // stored as pending and sign-in is shown with false.
                    if(activity.customerToken != null && activity.customerToken.length() > 0)
                    {
                        activity.showDeviceToDevice(LocationsActivity.Navigation.NavigateForward);
                    }
                    else
                    {
                        activity.pendingPage = LocationsActivity.Page.DeviceToDevice;
                        activity.showSignInWith(false, LocationsActivity.Navigation.NavigateForward);
                    }
                } break;
                case HomeButtonOffers:
                {
                    activity.showOffers(LocationsActivity.Navigation.NavigateForward);
                }
                break;
                case HomeButtonLogin:
                {
                    // Explicit login returns to this button page afterwards and opens sign-in with
                    // true, unlike the gated pages, which pass false.
                    activity.pendingPage = LocationsActivity.Page.Buttons;
                    activity.showSignInWith(true, LocationsActivity.Navigation.NavigateForward);

                }
                break;
                case HomeButtonSettings:
                {
                    if(activity.customerToken != null && activity.customerToken.length() > 0)
                    {
                        activity.showAccountSettings(LocationsActivity.Navigation.NavigateForward);
                    }
                    else
                    {
                        activity.pendingPage = LocationsActivity.Page.AccountSettings;
                        activity.showSignInWith(false, LocationsActivity.Navigation.NavigateForward);
                    }
                }
                break;
                case HomeButtonWeb:
                {
                    activity.showFacebook(LocationsActivity.Navigation.NavigateForward);
                }
                break;
                case HomeButtonLogout:
                {
                    // Clears the saved token, then refreshes the list through enableSelection so
                    // it reflects the signed-out state.
                    activity.saveToken(null);
                    enableSelection();
                }
                break;
                default:
                {
                } break;
            }
        }
    }

    /**
     * Reapplies the row height after store settings change, with the same fallback to 80 as the
     * constructor. The adapter's items are rebuilt before the list is notified.
     */
    public void updateItemHeight()
    {
        if(adapter != null)
        {
            int buttonHeight = 0;

            if(activity != null && activity.storeSettings != null)
            {
                buttonHeight = activity.storeSettings.buttonHeight;
            }
            else
            {
                buttonHeight = 80;
            }

            if(buttonHeight < 1)
            {
                buttonHeight = 80;
            }

            adapter.rebuildItems(buttonHeight);

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the activity's coupon flag and redraws the list; this is the counterpart of
     * enableSelection.
     */
    public void disableSelection()
    {
        if(activity != null)
        {
            activity.couponApplied = true;
        }
        if(adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

}

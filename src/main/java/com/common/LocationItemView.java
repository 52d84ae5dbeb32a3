/*
 * Draws one store row in a list, either in a full three-line form or in a compact one-line form
 * chosen when the view is created. The inflated layout is fixed at construction, and bind sends
 * the call to the matching binder, which fills the text views from StoreInfo. Full rows take the
 * text color from the activity's store settings; compact rows end up dark gray.
 */
package com.common;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LinkPOS.Hokulia.R;

import app.menu.model.StoreInfo;

public class LocationItemView extends RelativeLayout {

    private LocationsActivity activity;
    /**
     * Fixed by init, because it picks both the inflated layout and the binder; changing it later
     * would make bind look up views the layout may not have.
     */
    private boolean compact;

    /**
     * Common setup: stores the activity, records the mode and inflates the matching layout with no
     * parent before adding it as the only child.
     */
    private void init(LocationsActivity c, boolean compact) {
        activity = c;

        this.compact = compact;

        LayoutInflater inflater = LayoutInflater.from(c);
        View layout = inflater.inflate(compact ? R.layout.location_item_short : R.layout.location_item, null);
        addView(layout);
    }

    public LocationItemView(LocationsActivity c) {
        super(c);

        // The public constructor always builds the full form, so bind goes to bindFull for views
        // made this way.
        init(c, false);
    }

    public void bind(StoreInfo storeInfo) {
        if (compact) {
            bindCompact(storeInfo);
        }
        else {
            bindFull(storeInfo);
        }
    }

    /**
     * Fills the three lines of the full layout. The name and address lines are set only when the
     * source text is non-null, so a null field leaves whatever text the view already held.
     */
    public void bindFull(StoreInfo storeInfo) {
        String s = "";

        TextView storeName = (TextView)findViewById(R.id.textViewLocationLine1);
        if (storeName != null) {
            if (activity != null && activity.storeSettings != null) {
                storeName.setTextColor(activity.storeSettings.textColorInt);
            }
            s = storeInfo.storeName;
            if (s != null) {
                storeName.setText(s);
            }
        }

        TextView storeAddress1 = (TextView)findViewById(R.id.textViewLocationLine2);
        if (storeAddress1 != null) {
            if (activity != null && activity.storeSettings != null) {
                storeAddress1.setTextColor(activity.storeSettings.textColorInt);
            }
            s = storeInfo.address1;
            if (s != null) {
                // A non-null address2 is joined with a space, even when it is empty, so "1 Main
                // St" with "" becomes "1 Main St ".
                if (storeInfo.address2 != null) {
                    s = String.format("%s %s", s, storeInfo.address2);
                }
                storeAddress1.setText(s);
            }
        }

        TextView storeAddress2 = (TextView)findViewById(R.id.textViewLocationLine3);
        if (storeAddress2 != null) {
            if (activity != null && activity.storeSettings != null) {
                storeAddress2.setTextColor(activity.storeSettings.textColorInt);
            }
            // Line three joins city, state, zip and phone, and skips null parts. Each of the first
            // three is followed by a space, so "Austin", "TX", "78701" and a phone give "Austin TX
            // 78701 " followed by the phone as formatted by the activity.
            StringBuilder sb = new StringBuilder();

            s = storeInfo.city;
            if (s != null) {
                sb.append(s);
                sb.append(" ");
            }

            s = storeInfo.state;
            if (s != null) {
                sb.append(s);
                sb.append(" ");
            }

            s = storeInfo.zipCode;
            if (s != null) {
                sb.append(s);
                sb.append(" ");
            }

            s = storeInfo.phoneNumber;
            if (s != null) {
                if (activity != null) {
                    // Without an activity, the raw phone number is shown.
                    s = activity.formatPhone(s);
                }
                sb.append(s);
            }

            storeAddress2.setText(sb.toString());
        }
    }

    /**
     * One-line compact form: "CITY STATE" in upper case. A missing state leaves only the city, and
     * a missing city blanks the line even if a state exists.
     */
    public void bindCompact(StoreInfo storeInfo) {
        String s = "";

        TextView storeCity = (TextView)findViewById(R.id.textViewLocationLine1);
        if (storeCity != null) {
            if (activity != null && activity.storeSettings != null) {
                storeCity.setTextColor(activity.storeSettings.textColorInt);
            }
            s = storeInfo.city;
            if (s != null) {
                if (storeInfo.state != null) {
                    s = storeInfo.city + " " + storeInfo.state;
                }
            } else {
                s = "";
            }

            storeCity.setText(s.toUpperCase());

            // Dark gray is set after the store color, so it always wins in compact rows.
            storeCity.setTextColor(Color.DKGRAY);
        }
    }
}

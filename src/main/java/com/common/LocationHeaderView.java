/*
 * Draws a header row in the store-list layout, reusing the location item layout with its three
 * text lines. bindHeader shows one display text and blanks the other two lines. setTitles fills
 * the first two lines and blanks the third. Both color their lines from the activity's store
 * settings when present.
 */
package com.common;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LinkPOS.Hokulia.R;

public class LocationHeaderView extends RelativeLayout  {

    private LocationsActivity activity;

    public LocationHeaderView(LocationsActivity c) {
        super(c);

        // Kept only to read storeSettings for text colors.
        activity = c;

        LayoutInflater inflater = LayoutInflater.from(c);
        // Same layout as a full store row, so headers line up with the store entries around them.
        View layout = inflater.inflate(R.layout.location_item, null);
        addView(layout);
    }

    /**
     * Header form: the card's display text goes on line one, and lines two and three are cleared
     * so no text from an earlier binding remains. Only line one gets the store text color.
     */
    public void bindHeader(CardInfo cardInfo) {
        TextView storeName = (TextView)findViewById(R.id.textViewLocationLine1);
        if (storeName != null) {
            if (activity != null && activity.storeSettings != null) {
                storeName.setTextColor(activity.storeSettings.textColorInt);
            }
            storeName.setText(cardInfo.displayText);
        }

        TextView storeAddress1 = (TextView)findViewById(R.id.textViewLocationLine2);
        if (storeAddress1 != null) {
            storeAddress1.setText("");
        }

        TextView storeAddress2 = (TextView)findViewById(R.id.textViewLocationLine3);
        if (storeAddress2 != null) {
            storeAddress2.setText("");
        }
    }

    /**
     * Two-line title form: the third line is always emptied, and each present line takes the store
     * text color.
     */
    public void setTitles(String tittle1, String title2) {
        TextView textLine1 = (TextView)findViewById(R.id.textViewLocationLine1);
        if (textLine1 != null) {
            if (activity != null && activity.storeSettings != null) {
                textLine1.setTextColor(activity.storeSettings.textColorInt);
            }
            textLine1.setText(tittle1);
        }

        TextView textLine2 = (TextView)findViewById(R.id.textViewLocationLine2);
        if (textLine2 != null) {
            if (activity != null && activity.storeSettings != null) {
                textLine2.setTextColor(activity.storeSettings.textColorInt);
            }
            textLine2.setText(title2);
        }

        TextView textLine3 = (TextView)findViewById(R.id.textViewLocationLine3);
        if (textLine3 != null) {
            if (activity != null && activity.storeSettings != null) {
                textLine3.setTextColor(activity.storeSettings.textColorInt);
            }
            textLine3.setText("");
        }
    }
}

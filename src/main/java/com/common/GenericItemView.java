/*
 * Builds one list item that is a single button: it inflates the generic_item layout, styles the
 * button from the hosting activity's store settings, and lets callers set the caption afterward.
 */
package com.common;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.LinkPOS.Hokulia.R;

public class GenericItemView extends RelativeLayout {
    private LocationsActivity activity;
    private Button itemButton;

    public GenericItemView(LocationsActivity activity) {
        super(activity);

        this.activity = activity;

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without a parent and attached through addView at the end of the constructor, so
        // the item's root is this RelativeLayout.
        View view = inflater.inflate(R.layout.generic_item, null);

        this.itemButton = (Button)view.findViewById(R.id.buttonItem);
        if (this.itemButton != null) {
            this.itemButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (GenericItemView.this.activity != null) {
                    }
                }
            });
            // Styling is applied only when both the activity and its store settings exist;
            // otherwise the button keeps its layout defaults.
            if (this.activity != null) {
                AppAssetsConfig settings = this.activity.storeSettings;
                if (settings != null) {
                    AppUtils.styleButtonFromConfig(this.activity, this.itemButton, settings);
                }
            }
        }

        addView(view);
    }

    /**
     * Does nothing when the layout has no buttonItem, so callers can set text without checking.
     */
    public void setItemText(String text) {
        if (this.itemButton != null) {
            this.itemButton.setText(text);
        }
    }
}

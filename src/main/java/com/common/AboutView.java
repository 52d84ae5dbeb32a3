/*
 * Builds the about page: inflates the about layout, lets the activity set up the page, wires two
 * order-now buttons to open the locations list going forward, and colors the about text from the
 * store settings. When settings exist, only one button stays visible. With an order-now bitmap the
 * first button shows it as a pressable image and the second is hidden. Without one, the first is
 * hidden and the second is drawn as a colored text button. If settings are null, both keep their
 * layout defaults.
 */
package com.common;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.LinkPOS.Hokulia.R;

public class AboutView extends FrameLayout {
    /**
     * Kept so the click listeners, which run later, can reach the activity; each use checks it for
     * null first.
     */
    private LocationsActivity activity;

    public AboutView(final LocationsActivity activity) {
        super(activity);

        this.activity = activity;

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without a parent; it becomes this frame's only child through the addView call
        // at the end.
        View view = inflater.inflate(R.layout.about, null);

        if (activity != null)
            activity.setupAppPage(view);

        Button orderNowButton = view.findViewById(R.id.buttonOrderNow);
        if (orderNowButton != null) {
            orderNowButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AboutView.this.activity != null)
                        AboutView.this.activity.showLocations(LocationsActivity.Navigation.NavigateForward);
                }
            });

            if (activity != null) {
                AppAssetsConfig settings = activity.storeSettings;
                if (settings != null) {
                    if (settings.orderNowButtonBitmap != null) {
                        // The configured height goes through dpToPx and is truncated to an int
                        // before being used for the pressable background.
                        int buttonHeight = (int)AppUtils.dpToPx(settings.buttonHeight);
                        AppUtils.setPressableBackground(activity, orderNowButton, buttonHeight, settings.orderNowButtonBitmap, settings.orderNowButtonDownBitmap);
                    } else
                        orderNowButton.setVisibility(View.GONE);
                }
            }
        }

        // The same variable is reused for the second button, which gets the same navigation action
        // but the opposite visibility rule.
        orderNowButton = view.findViewById(R.id.buttonOrderNow2);
        if (orderNowButton != null) {
            orderNowButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AboutView.this.activity != null)
                        AboutView.this.activity.showLocations(LocationsActivity.Navigation.NavigateForward);
                }
            });

            if (activity != null) {
                AppAssetsConfig settings = activity.storeSettings;
                if (settings != null) {
                    // If the App is doing the button override it
                    if (settings.orderNowButtonBitmap == null) {
                        String title = activity.getResources().getString(R.string.order_now);
                        int buttonHeight = (int)AppUtils.dpToPx(activity.storeSettings.buttonHeight);
                        AppUtils.setupButton(activity,orderNowButton,title,buttonHeight,settings.buttonBackgroundColorInt,settings.buttonDownColorInt,settings.buttonTextColorInt);
                    } else
                        orderNowButton.setVisibility(View.GONE);
                }
            }
        }

        // Text colors are applied only when settings exist; otherwise the layout's own colors
        // remain.
        if (activity != null && activity.storeSettings != null) {
            TextView aboutView = view.findViewById(R.id.textViewAbout);
            if (aboutView != null) {
                aboutView.setText(activity.storeSettings.aboutText);
                aboutView.setTextColor(activity.storeSettings.textColorInt);
            }

            aboutView = view.findViewById(R.id.textViewAboutTitle);
            if (aboutView != null) {
                aboutView.setTextColor(activity.storeSettings.textColorInt);
            }
        }

        addView(view);
    }
}

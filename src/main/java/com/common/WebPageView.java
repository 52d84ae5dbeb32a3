/*
 * Shows a web page inside the app with an order-now entry point that moves forward to the
 * locations screen. The page URL comes from the store settings when set and not blank, otherwise
 * from the website string resource. The layout has two order-now buttons, and store settings
 * decide which one appears. When the image-visible flag is on, the image button shows if an
 * order-now bitmap is configured and the text button shows if not; when the flag is off, both are
 * hidden.
 */
package com.common;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.LinkPOS.Hokulia.R;

public class WebPageView extends FrameLayout {

	private LocationsActivity activity;
    public WebPageView(LocationsActivity activity1) 
    {
        
        super(activity1);
        activity = activity1;
        
        // Inflate the view from a predefined XML layout
        View view = LayoutInflater.from(activity).inflate(R.layout.web, null);
        if (activity != null)
        {
            activity.setupAppPage(view);
        }
        WebView webView = (WebView) view.findViewById(R.id.webView);
        if (webView != null)
        {
        	// Pages load through InternalWebViewClient; JavaScript may run but cannot open windows
        	// on its own.
        	webView.setWebViewClient(new InternalWebViewClient());
        	// enable JavaScript
        	webView.getSettings().setJavaScriptEnabled(true);
        	webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        	// zoom out to fit contents
        	webView.getSettings().setLoadWithOverviewMode(true);
        	// Wide viewport together with overview mode lays the page out at its own width and
        	// scales it down to fit the view.
        	webView.getSettings().setUseWideViewPort(true); 
        	if (activity != null)
        	{
	        	String webUrl = this.activity.getString(R.string.website);
	        	if (this.activity.storeSettings != null && !AppUtils.isBlank(this.activity.storeSettings.webUrl))
	        	{
	        		webUrl = this.activity.storeSettings.webUrl;        		
	        	}
	            webView.loadUrl(webUrl);
        	}
        }
        
        Button buttonOrderNow = (Button) view.findViewById(R.id.buttonOrderNow);
        if (buttonOrderNow != null)
        {
        	// With the flag off this button is hidden. With it on, the button gets the navigation
        	// handler and stays visible only if a custom bitmap exists.
        	if (this.activity.storeSettings.orderNowButtonImageVisible)
        	{
	         	buttonOrderNow.setOnClickListener(new View.OnClickListener() {
	     			@Override
	     			public void onClick(View v) {
	     				if (activity != null)
	     				{
	     					activity.showLocations(LocationsActivity.Navigation.NavigateForward);
	     				}
	     			}
	             });
	         	if (activity != null)
                {
	         		if (activity.storeSettings != null)
		         	{	             	
	         			if (activity.storeSettings.orderNowButtonBitmap != null)
	    	         	{
			             	// set custom image
	    	             	int buttonHeight = (int) AppUtils.dpToPx(activity.storeSettings.buttonHeight);
	    	             	// Button height is stored in dp and converted to pixels before the
	    	             	// pressable bitmap background is sized.
	    	             	AppUtils.setPressableBackground(activity, buttonOrderNow, 
	    	             			buttonHeight, activity.storeSettings.orderNowButtonBitmap, 
	    	             			activity.storeSettings.orderNowButtonDownBitmap);
	    	         	}
	    	         	else
	    	         	{
	    	         		buttonOrderNow.setVisibility(View.GONE);
	    	         	}
		         	}
                }
        	}
        	else
        	{
        		buttonOrderNow.setVisibility(View.GONE);
        	}
        }
        
        Button buttonOrderNow2 = (Button) view.findViewById(R.id.buttonOrderNow2);
        if (buttonOrderNow2 != null)
        {
        	if (this.activity.storeSettings.orderNowButtonImageVisible)
        	{
	         	buttonOrderNow2.setOnClickListener(new View.OnClickListener() {
	     			@Override
	     			public void onClick(View v) {
	     				if (activity != null)
	     				{
	     					activity.showLocations(LocationsActivity.Navigation.NavigateForward);
	     				}
	     			}
	             });
	         	if (activity != null)
                {
	         		if (activity.storeSettings != null)
		         	{
	                	// This text-styled button is the counterpart of the image button. It is
	                	// set up only when no bitmap exists, so the two are never visible
	                	// together.
	                	if (activity.storeSettings.orderNowButtonBitmap == null)
	                	{
	                		// set button display color
			             	Resources res = activity.getResources();
			        		String orderNowText = res.getString(R.string.order_now);
			        		int buttonHeight = (int) AppUtils.dpToPx(activity.storeSettings.buttonHeight);
			        		AppUtils.setupButton(activity, buttonOrderNow2, orderNowText, 
			            			buttonHeight, 
			            			activity.storeSettings.buttonBackgroundColorInt, 
			            			activity.storeSettings.buttonDownColorInt, 
			            			activity.storeSettings.buttonTextColorInt);
	                	}
	                	else
	                	{
	                		buttonOrderNow2.setVisibility(View.GONE);
	                	}
		         	}
                }
        	}
        	else
        	{
        		buttonOrderNow2.setVisibility(View.GONE);
        	}
        }
        
        this.addView(view);
    }
    

	
}

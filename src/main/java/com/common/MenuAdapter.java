/*
 * Feeds a ListView from an in-memory list of Coupon rows that mixes section headers and coupon
 * items. addHeader records each header's index in headerPositions, and getItemViewType checks that
 * set so getView inflates and binds the matching layout. Coupon images come from the AppUtils
 * cache or are queued for a background load through a lazily created AppUtils that reports via
 * handler. Set handler before the first getView that misses the cache, because the loader copies
 * it only once, when it is created.
 */
package com.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.menu.model.Coupon;

import com.LinkPOS.Hokulia.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.TreeSet;

public class MenuAdapter extends BaseAdapter 
{
	/**
	 * Indexes into items that are header rows; filled only by addHeader at the moment the header
	 * is appended.
	 */
	private TreeSet<Integer> headerPositions = new TreeSet<Integer>();
	/**
	 * Copied into the image loader when it is first created, so later reassignment does not reach
	 * that loader.
	 */
	public Handler handler;
	private Context context;
	private LayoutInflater inflater;
	private AppUtils imageLoader;
	private ArrayList<Coupon> items;

	public MenuAdapter(Context context)
	{
		items = new ArrayList<Coupon>();
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Rebuilds items from a snapshot holding only the first count entries; count must not exceed
	 * the current size or temp[i] throws, and zero or a negative count empties the list.
	 */
	public void keepFirst(int count)
	{
		Object[] temp = items.toArray();
		items.clear();
		
		for(int i=0; i<count; i++)
		{
			items.add((Coupon) temp[i]);
		}

		notifyDataSetChanged();
	}
	
	public void addItem(final Coupon coupon) 
	{
		items.add(coupon);
		notifyDataSetChanged();
	}

	public void addHeader(final Coupon header) 
	{
		items.add(header);
		// The new header's index is size minus one, e.g. the third row added is recorded as 2.
		headerPositions.add(items.size() - 1);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() 
	{
		return items.size();
	}

	@Override
	public Coupon getItem(int position) 
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The row position doubles as the id, so ids are not stable across keepFirst or inserts.
		return position;
	}
	
	@Override
    public int getItemViewType(int position) 
	{
        return headerPositions.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }
	
	private final static int TYPE_ITEM = 0;
	private final static int TYPE_SEPARATOR = 1;

	@Override
	public int getViewTypeCount() 
	{
		// Must cover both TYPE_ITEM and TYPE_SEPARATOR so the ListView recycles only views of the
		// same type, which keeps the tagged holder's fields matching the layout.
		return 2;
	}

	@Override
	public View getView(final int position, View itemView, final ViewGroup parent) 
	{
	    ViewHolder holder = null;
	    int type = getItemViewType(position);

	    if (itemView == null) 
	    {
	        holder = new ViewHolder();
	        switch (type) 
	        {
	            case TYPE_ITEM:
	                itemView = inflater.inflate(R.layout.coupon_item, null);
	                holder.title = (TextView) itemView.findViewById(R.id.textViewTitle);
	                holder.subtitle = (TextView) itemView.findViewById(R.id.textViewSubTitle);
	                holder.image = (ImageView) itemView.findViewById(R.id.imageViewCoupon);
	                holder.webView = (WebView) itemView.findViewById(R.id.webView);
	                holder.itemView = itemView;
	                break;
	            case TYPE_SEPARATOR:
	                itemView = inflater.inflate(R.layout.menu_header, null);
	                holder.title = (TextView) itemView.findViewById(R.id.textViewMenuSectionName);
	                holder.subtitle = (TextView) itemView.findViewById(R.id.textViewMenuSectionDescription);
	                
					// Header colors come from the hosting LocationsActivity's store settings when
					// it has them; otherwise the layout defaults stay.
					if(context != null && context instanceof LocationsActivity)
					{
						LocationsActivity locationsActivity = (LocationsActivity)context;
						
						if(locationsActivity.storeSettings != null)
						{
							holder.title.setTextColor(locationsActivity.storeSettings.buttonTextColorInt);
							holder.subtitle.setTextColor(locationsActivity.storeSettings.textColorInt);
							itemView.setBackgroundColor(locationsActivity.storeSettings.buttonBackgroundColorInt);
						}
					}
	                break;
	        }
	        itemView.setTag(holder);
	    } 
	    else 
	    {
	        holder = (ViewHolder) itemView.getTag();
	    }
	    
	    Coupon coupon = items.get(position);
	    
	    // Header holders leave image, webView and itemView null, so only the title and subtitle
	    // blocks run for header rows.
	    if(holder.title != null)
	    {
	    	if(coupon.name != null)
	    		holder.title.setText(coupon.name);
	    	else
	    		holder.title.setText("");
	    }
	    
	    if(holder.subtitle != null)
	    {
	    	// A couponId of -1 or 0 marks a row without a coupon code, so the subtitle is blanked.
	    	if(coupon.couponId != -1 && coupon.couponId != 0)
	    		holder.subtitle.setText(coupon.couponCode);
	    	else
	    		holder.subtitle.setText("");
	    }

	    if(holder.image != null)
	    {
			int id = coupon.imageId;
			// Cleared first because a recycled view may still show the previous row's image.
			holder.image.setBackgroundDrawable(null);
			
			// An imageId of 0 or -1 means the coupon has no image.
			if(id != 0 && id != -1)
			{
				Bitmap bitmap = AppUtils.getImage(context, id);
						
				if(bitmap == null)
				{
					// Not cached yet: queue a background load that reports through the handler
					if(imageLoader == null)
					{
						imageLoader = new AppUtils();
						imageLoader.handler = handler;
					}
	
					imageLoader.queueImageLoad(context, coupon.imageId);
				}
				else if(context != null && bitmap != null)
				{
					BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
			
					// setBackground exists only from API 16, so older devices use the older
					// setter.
					if(Build.VERSION.SDK_INT < 16)
						holder.image.setBackgroundDrawable(bitmapDrawable);
					else
				        holder.image.setBackground(bitmapDrawable);
				}
			}
		
			// Visibility follows couponId, not imageId, so a row with no coupon keeps its space
			// but shows nothing.
			if(coupon.couponId != -1 && coupon.couponId != 0)
				holder.image.setVisibility(View.VISIBLE);
			else
				holder.image.setVisibility(View.INVISIBLE);
	    }
	    
	    if(holder.webView != null)
	    {
	    	// A couponId of -1 makes the row a web row whose name is loaded as a URL.
	    	if(coupon.couponId == -1)
	    	{
	    		if(coupon.name != null && coupon.name.length() > 0)
	    		{
					holder.webView.setVisibility(View.VISIBLE);
	    			InternalWebViewClient internalWebViewClient = new InternalWebViewClient();
	    			holder.webView.setWebViewClient(internalWebViewClient);
	    			holder.webView.loadUrl(coupon.name);
	    		}
	    		else
					holder.webView.setVisibility(View.GONE);
	    	}
	    	else
				holder.webView.setVisibility(View.GONE);
	    }
	    
	    if(holder.itemView != null)
	    {
	    	float alpha = 1.0f;

        	// Only real coupons (couponId above 0) that AppUtils reports unavailable now are
        	// dimmed to half opacity; all other rows are reset to fully opaque.
        	if(coupon != null && coupon.couponId > 0 && !AppUtils.isAvailableAt(coupon, new Date()))
        		alpha = 0.5f;

	    	holder.itemView.setAlpha(alpha);
	    }

	    return itemView;
	}
	
	public static class ViewHolder
	{
		public TextView title;
		public TextView subtitle;
		public ImageView image;
		public WebView webView;
		public View itemView;
	}
}

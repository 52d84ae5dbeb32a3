/*
 * Supplies rows for a list of saved orders, each showing a short summary of its items and its due
 * date. addItem appends orders and clear drops them, and each change tells the list to redraw.
 * getView recycles rows through a ViewHolder stored as the row's tag.
 */
package com.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.LinkPOS.Hokulia.R;

import java.util.ArrayList;

public class OrderItemAdapter extends BaseAdapter {
    private ArrayList<Order> items = new ArrayList<Order>();
    private LayoutInflater inflater;
    /**
     * Fixed at construction; decides whether each newly inflated row shows its delete icon.
     */
    private boolean showDeleteButtons;

    public OrderItemAdapter(Context context, boolean showDeleteButtons) {
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.showDeleteButtons = showDeleteButtons;
    }
    
    public void clear() {
    	items.clear();
    	notifyDataSetChanged();
    }

    public void addItem(final Order item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public int getCount() {
        return items.size();
    }

    public Order getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // Rows have no stable id, so the position doubles as the id.
        return position;
    }
    
	public static class ViewHolder
	{
	    public TextView nameView;
	    public TextView descriptionView;
	    public TextView priceView;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
	    final ViewHolder holder;
	    getItemViewType(position);

	    // View lookups and the delete icon's visibility happen only when a row is first inflated;
	    // recycled rows reuse the holder from their tag.
	    if (view == null)
	    {
	        holder = new ViewHolder();
            view = inflater.inflate(R.layout.order_item, null);
            holder.nameView = (TextView)view.findViewById(R.id.textViewMenuItemName);
        	holder.descriptionView = (TextView)view.findViewById(R.id.textViewMenuItemDescription);
        	holder.priceView = (TextView)view.findViewById(R.id.textViewMenuItemPrice);
    		ImageView imageViewDelete = (ImageView)view.findViewById(R.id.imageViewDelete);
    		if (imageViewDelete != null) {
    			imageViewDelete.setVisibility(showDeleteButtons ? View.VISIBLE : View.INVISIBLE);
    		}
            view.setTag(holder);
	    } else
	        holder = (ViewHolder)view.getTag();

	    // get the order from the order collection
	    final Order menuItem = items.get(position);

	    if (holder.nameView != null && menuItem != null)
	    {
	    	// The name text depends on the item count: none gives empty text, one or two give
	    	// their names, e.g. Poke, Rice, and three or more give a count such as 3 items.
	    	if (menuItem.items.size() == 0) {
	    		holder.nameView.setText("");
	    	} else if (menuItem.items.size() == 1) {
	    		CartItem orderItem = menuItem.items.get(0);
	    		holder.nameView.setText(orderItem.name);
	    	} else if (menuItem.items.size() == 2) {
	    		CartItem orderItem0 = menuItem.items.get(0);
	    		CartItem orderItem1 = menuItem.items.get(1);
	    		String text = String.format("%s, %s", orderItem0.name, orderItem1.name);
	    		holder.nameView.setText(text);
	    	} else {
	    		// more than 2 items
	    		String text = String.format("%d items", menuItem.items.size());
	    		holder.nameView.setText(text);
	    	}
	    }

	    if (holder.descriptionView != null)
        {
            // The due date is shown in Date.toString form, or as empty text when unset.
            if (menuItem.dueDate == null) {
            	holder.descriptionView.setText("");
            } else {
            	holder.descriptionView.setText(menuItem.dueDate.toString());
            }
        }

	    if (holder.priceView != null)
	    {
	        // The price column is always cleared for orders.
	        holder.priceView.setText("");
	    }

	    return view;
	}
}

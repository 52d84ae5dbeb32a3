/*
 * Backs a list of gift cards kept in an in-memory list and shows each one as a GiftCardItemView
 * bound to its card; every add, remove or clear notifies the list so it redraws.
 */
package com.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class OfferListAdapter extends BaseAdapter
{
    private LocationsActivity activity;
    private ArrayList<GiftCard> items = new ArrayList<GiftCard>();

    public OfferListAdapter(LocationsActivity _activity)
    {
        super();
        activity = _activity;
    }

    public void clear()
    {
        items.clear();
        this.notifyDataSetChanged();
    }

    public void addItem(GiftCard item)
    {
        items.add(item);
        this.notifyDataSetChanged();
    }

    /**
     * Removes the first equal item; if none matches, the list is unchanged.
     */
    public void removeItem(GiftCard item)
    {
        items.remove(item);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public GiftCard getItem(int i)
    {
        return items.get(i);
    }

    /**
     * The position doubles as the id, so ids shift when earlier items are removed.
     */
    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public int getItemViewType(int position)
    {
        return 0;
    }

    @Override
    public int getViewTypeCount()
    {
        return 1;
    }

    /**
     * Recycled views are cast straight to GiftCardItemView, which holds because this adapter
     * reports a single view type.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        GiftCardItemView cardView;
        if (view == null)
        {
            cardView = new GiftCardItemView(activity);
        }
        else
        {
            cardView = (GiftCardItemView)view;
        }
        if (items != null)
        {
            GiftCard card = items.get(i);
            cardView.bindCard(card);
        }
        return cardView;
    }
}

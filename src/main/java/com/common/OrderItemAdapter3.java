/*
 * Adapts a list of past receipts into rows of the order item layout for a ListView. Callers fill
 * the list through clear and add, and each change notifies the list to redraw. getView reuses
 * recycled rows through a ViewHolder tag. It summarizes the receipt entries on the name line,
 * shows the formatted receipt date, and blanks the price line. The delete icon's visibility is
 * fixed by the constructor flag.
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

import app.checkout.model.Receipt;
import app.checkout.model.ReceiptEntry;

import java.util.ArrayList;
import java.util.Date;

public class OrderItemAdapter3 extends BaseAdapter {

    /**
     * Caches the row's text views so recycled rows skip findViewById; stored as the row's tag.
     */
    public static class ViewHolder {
        public TextView nameView;
        public TextView descriptionView;
        public TextView priceView;
    }

    /**
     * Backing list in display order; list positions are indices into it.
     */
    private ArrayList<Receipt> items = new ArrayList<Receipt>();
    private LayoutInflater inflater = null;
    /**
     * Applies to every row the adapter creates, because it is read only when a row is inflated.
     */
    private boolean showDeleteButtons = false;

    public OrderItemAdapter3(Context c, boolean showDeleteButtons) {
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.showDeleteButtons = showDeleteButtons;
    }

    /**
     * Notifies after every change so the ListView never reads a stale count.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void add(Receipt receipt) {
        items.add(receipt);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Receipt getItem(int position) {
        return items.get(position);
    }

    /**
     * The position doubles as the row id, so ids are not stable across clear or add.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder viewHolder;
        getItemViewType(position);

        // A null convertView means no recycled row exists: the row is inflated, its views are
        // looked up once and the holder is saved as the tag. Otherwise the tag holder from earlier
        // is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            view = inflater.inflate(R.layout.order_item, null);

            viewHolder.nameView = (TextView) view.findViewById(R.id.textViewMenuItemName);
            viewHolder.descriptionView = (TextView) view.findViewById(R.id.textViewMenuItemDescription);
            viewHolder.priceView = (TextView) view.findViewById(R.id.textViewMenuItemPrice);

            ImageView deleteButton = (ImageView)view.findViewById(R.id.imageViewDelete);
            if (deleteButton != null) {
                // INVISIBLE keeps the icon's space, so row layout is the same with or without
                // delete buttons.
                deleteButton.setVisibility(showDeleteButtons ? View.VISIBLE : View.INVISIBLE);
            }

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ReceiptEntry receiptEntry = null;
        Receipt receipt = items.get(position);
        if (viewHolder.nameView != null && receipt != null) {
            // Name summary by entry count: none gives an empty line, one shows its item name, two
            // show "A, B", and three or more show a count such as "3 items".
            switch (receipt.receiptEntries.size()) {
                case 0:
                    viewHolder.nameView.setText("");
                    break;
                case 1:
                    receiptEntry = receipt.receiptEntries.get(0);
                    viewHolder.nameView.setText(receiptEntry.itemName);
                    break;
                case 2:
                    receiptEntry = receipt.receiptEntries.get(0);
                    ReceiptEntry receiptEntry2 = receipt.receiptEntries.get(1);
                    viewHolder.nameView.setText(String.format("%s, %s", receiptEntry.itemName, receiptEntry2.itemName));
                    break;
                default:
                    viewHolder.nameView.setText(String.format("%d items", receipt.receiptEntries.size()));
                    break;
            }
        }

        if (viewHolder.descriptionView != null) {
            // The stored date string is parsed and then reformatted in long form; a null date
            // clears the line, so a recycled row does not keep the date of a receipt shown
            // earlier.
            if (receipt.date != null) {
                Date date = AppUtils.parseDate(receipt.date);
                String s = AppUtils.formatLongDate(date);
                viewHolder.descriptionView.setText(s);
            } else {
                viewHolder.descriptionView.setText("");
            }
        }

        if (viewHolder.priceView != null) {
            // The price line is always cleared, so a recycled row never keeps an old value there.
            viewHolder.priceView.setText("");
        }

        return view;
    }
}

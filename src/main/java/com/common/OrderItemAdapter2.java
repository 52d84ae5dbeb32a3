/*
 * Binds a list of cart items to order rows in an Android list. Each row shows the item's name, a
 * description built from its modifiers and removed extras, its total price, an optional menu
 * image, a delete button and a loyalty-redemption toggle. Callers fill the list through clear,
 * addItem and removeItem, and each of these triggers a redraw. getView then builds a new row or
 * recycles an old one, keeping a ViewHolder in the row's tag. Delete and loyalty clicks are not
 * applied to the list here but handed to the item's modifierGroup, and loyalty eligibility is
 * checked against the hosting activity's adjustedPoints on every bind.
 */
package com.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.LinkPOS.Hokulia.R;

import app.menu.model.MenuItem;

import java.util.ArrayList;

public class OrderItemAdapter2 extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Backing list in display order; the positions passed to getView and stored in delete-button
     * tags index into it.
     */
    private ArrayList<CartItem> items = new ArrayList<CartItem>();
    private boolean showDelete;
    private boolean showLoyalty;
    /**
     * Created lazily for the first image that is not yet available, so it picks up whatever
     * handler holds at that moment.
     */
    private AppUtils imageLoader;
    private LocationsActivity activity;
    /**
     * Must be assigned before the first image load is queued, because its value is copied into the
     * loader only once, when the loader is created.
     */
    public Handler handler;

    /**
     * The activity serves as the inflater source and is also kept for its adjustedPoints balance
     * and its resources.
     */
    public OrderItemAdapter2(LocationsActivity context, boolean show_delete, boolean show_loyalty) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        showDelete = show_delete;
        showLoyalty = show_loyalty;
        activity = context;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItem(final CartItem item) {
        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * ArrayList.remove(Object) matches by equals, so only the first matching entry is dropped; an
     * absent item leaves the list unchanged but still forces a redraw.
     */
    public void removeItem(final CartItem item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CartItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it does not stay with an item once rows shift.
        return position;
    }

    /**
     * Caches a row's child views so recycled rows skip the findViewById lookups; a field is null
     * when the layout lacks that view, and every use below checks for that.
     */
    public static class ViewHolder {
        public TextView nameView;
        public TextView descriptionView;
        public TextView priceView;
        public ImageView imageView;
        public ImageView loyaltyView;
    };

    /**
     * The String.format calls below use the device's default locale, so decimal separators may not
     * be periods; the lint warning about this is suppressed.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        // A null convertView means a new row: inflate it, look up its children once and wire the
        // delete listener. That listener survives recycling because it reads the row index from
        // the tag instead of capturing it.
        if (convertView == null) {
            holder = new ViewHolder();
            vi = inflater.inflate(R.layout.order_item, null);

            holder.nameView = (TextView) vi.findViewById(R.id.textViewMenuItemName);
            holder.descriptionView = (TextView) vi.findViewById(R.id.textViewMenuItemDescription);
            holder.priceView = (TextView) vi.findViewById(R.id.textViewMenuItemPrice);
            holder.imageView = (ImageView) vi.findViewById(R.id.imageViewItem);

            // Visibility is set only at inflation, which is enough because showDelete is fixed at
            // construction.
            final ImageView deleteView = (ImageView) vi.findViewById(R.id.imageViewDelete);
            if (deleteView != null) {
                deleteView.setVisibility(showDelete ? View.VISIBLE : View.INVISIBLE);
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag holds the position written on each bind further down, so a
                        // recycled row deletes the item it now shows, not the one it was created
                        // for.
                        int boundPosition = (Integer) v.getTag();
                        CartItem item = items.get(boundPosition);
                        OrderView group = item.modifierGroup;
                        if (group != null) {
                            group.removeItem(boundPosition);
                        }
                    }
                });
            }

            holder.loyaltyView = (ImageView) vi.findViewById(R.id.imageViewLoyalty);
            if (holder.loyaltyView != null) {
                if (showLoyalty) {
                    CartItem item = items.get(position);
                    double price = item.getTotalPrice();

                    // An item counts as redeemed only when its discount code equals the
                    // loyalty-redemption type; a null code means not redeemed.
                    boolean usedCredit = (item.discountCode != null && item.discountCode.equals(DiscountTypes.loyaltyRedemption));

                    if (usedCredit ) {
                        holder.loyaltyView.setImageResource(R.drawable.loyalty_used);
                    }
                    else {
                        holder.loyaltyView.setImageResource(R.drawable.loyalty_unused);
                    }

                    // The toggle is offered when the item is already redeemed, so it can be
                    // undone, or when it has a positive price that the balance covers. For
                    // example, a price of 4.50 with 5 points shows it, while 4 points hides it
                    // unless the item is already redeemed.
                    boolean hasPrice = (activity != null &&
                            (usedCredit || ((price > 0) && (activity.adjustedPoints >= price))));
                    if (hasPrice) {
                        final ViewHolder capturedHolder = holder;

                        holder.loyaltyView.setVisibility(View.VISIBLE);
                        holder.loyaltyView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The position captured here comes from this bind; the listener is
                                // replaced on every bind, so it always matches the row's current
                                // item.
                                CartItem item = items.get(position);

                                boolean usedCredit = (item.discountCode != null && item.discountCode.equals(DiscountTypes.loyaltyRedemption));
                                if (usedCredit) {
                                    capturedHolder.loyaltyView.setImageResource(R.drawable.loyalty_unused);
                                } else {
                                    capturedHolder.loyaltyView.setImageResource(R.drawable.loyalty_used);
                                }


                                OrderView group = item.modifierGroup;
                                if (group != null) {
                                    // Passes the opposite of the state the item had at click time.
                                    // The icon is switched above even when the group is null, in
                                    // which case no payment change is made.
                                    group.setItemPayment(item, !usedCredit);
                                }
                            }
                        });
                    }
                    else {
                        holder.loyaltyView.setOnClickListener(null);
                        holder.loyaltyView.setVisibility(View.INVISIBLE);
                    }
                }
                else {
                    holder.loyaltyView.setVisibility(View.GONE);
                }
            }

            // Stored so the recycling branch can recover the holder.
            vi.setTag(holder);
        } else {
            // Recycled row: loyalty state depends on the item now shown, so it is recomputed in
            // full with the same rules as for a new row.
            holder = (ViewHolder) vi.getTag();


            if (holder.loyaltyView != null) {
                if (showLoyalty) {
                    CartItem item = items.get(position);
                    double price = item.getTotalPrice();
                    boolean usedCredit = (item.discountCode != null && item.discountCode.equals(DiscountTypes.loyaltyRedemption));

                    if (usedCredit ) {
                        holder.loyaltyView.setImageResource(R.drawable.loyalty_used);
                    }
                    else {
                        holder.loyaltyView.setImageResource(R.drawable.loyalty_unused);
                    }

                    boolean hasPrice = (activity != null &&
                            (usedCredit || ((price > 0) && (activity.adjustedPoints >= price))));
                    if (hasPrice) {
                        final ViewHolder capturedHolder = holder;
                        holder.loyaltyView.setVisibility(View.VISIBLE);
                        holder.loyaltyView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CartItem item = items.get(position);

                                boolean usedCredit = (item.discountCode != null && item.discountCode.equals(DiscountTypes.loyaltyRedemption));
                                if (usedCredit) {
                                    capturedHolder.loyaltyView.setImageResource(R.drawable.loyalty_unused);
                                } else {
                                    capturedHolder.loyaltyView.setImageResource(R.drawable.loyalty_used);
                                }


                                OrderView group = item.modifierGroup;
                                if (group != null) {
                                    group.setItemPayment(item, !usedCredit);
                                }
                            }
                        });
                    }
                    else {
                        holder.loyaltyView.setOnClickListener(null);
                        holder.loyaltyView.setVisibility(View.INVISIBLE);
                    }
                }
                else {
                    // Unlike a fresh row, a recycled row may still carry a listener from an
                    // earlier bind, so it is cleared here.
                    holder.loyaltyView.setOnClickListener(null);
                    holder.loyaltyView.setVisibility(View.GONE);
                }
            }
        }

        CartItem item = items.get(position);

        // Rewritten on every bind so the delete listener set at inflation resolves to this row's
        // current position.
        View deleteView = vi.findViewById(R.id.imageViewDelete);
        if (deleteView != null) {
            deleteView.setTag(position);
        }

        // fill in values
        if (holder.imageView != null) {
            // Hidden first so a recycled row never shows the previous item's picture while this
            // one is missing or still loading.
            holder.imageView.setVisibility(View.GONE);

            if (item != null && item.menuItem != null &&
                    activity != null && item.menuItem != null) {
                MenuItem menuItem = item.menuItem;

                // Image ids 0 and -1 are skipped, leaving the image hidden.
                if (menuItem.imageId != 0 && menuItem.imageId != -1) {
                    Bitmap bm = AppUtils.getImage(activity, menuItem.imageId);
                    if (bm == null) {
                        // Cache miss: queue a background load and leave the image hidden; the
                        // picture appears only on a later bind, once getImage returns a bitmap.
                        if (imageLoader == null) {
                            imageLoader = new AppUtils();
                            imageLoader.handler = handler;
                        }
                        imageLoader.queueImageLoad(activity, menuItem.imageId);
                    } else {
                        if (activity != null && bm != null) {
                            Drawable drawable = new BitmapDrawable(activity.getResources(), bm);
                            // setBackground exists only from API 16 (Jelly Bean), so older devices
                            // use setBackgroundDrawable.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                holder.imageView.setBackgroundDrawable(drawable);
                            } else {
                                holder.imageView.setBackground(drawable);
                            }
                            holder.imageView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
        // Setting empty text for a null name clears any name left over from a recycled row.
        if (holder.nameView != null) {
            if (item.name != null)
                holder.nameView.setText(item.name);
            else
                holder.nameView.setText("");
        }
        if (holder.descriptionView != null) {
            boolean is_default_text = true;
            StringBuilder descBuilder = null;

            // add modifiers
            if (item.modifiers != null && item.modifiers.size() > 0) {
                is_default_text = false;

                descBuilder = new StringBuilder();
                for (int i = 0; i < item.modifiers.size(); ++i) {
                    CartItem modifier = item.modifiers.get(i);

                    String quantityText = "";
                    // Quantity is shown only above one and unit price only above zero. For
                    // example, Cheese with quantity 2 and price 0.5 becomes "add Cheese x2
                    // @$0.50", while Bacon with quantity 1 and price 0 becomes "add Bacon".
                    if (modifier.quantity > 1) {
                        quantityText = String.format(" x%d", modifier
                                .quantity);
                    }

                    String priceText = "";
                    if (modifier.price > 0) {
                        priceText = String.format(" @$%.02f", modifier.price);
                    }

                    String dt = "";
                    // Every entry except the last gets a trailing separator, so the joined text
                    // has no dangling comma.
                    if (i < item.modifiers.size() - 1)
                        dt = String.format("add %s%s%s, ", modifier.name,
                                quantityText, priceText);
                    else
                        dt = String.format("add %s%s%s", modifier.name,
                                quantityText, priceText);

                    descBuilder.append(dt);
                }
            }

            // add removed ingredients
            if (item.extras != null && item.extras.size() > 0) {
                is_default_text = false;

                // Joins the extras onto any modifier text: with the Cheese and Bacon modifiers
                // above and an extra named Onion, the result is "add Cheese x2 @$0.50, add Bacon,
                // w/o Onion".
                if (descBuilder != null)
                    descBuilder.append(", ");
                else
                    descBuilder = new StringBuilder();

                for (int i = 0; i < item.extras.size(); ++i) {
                    CartItem extra = item.extras.get(i);
                    String dt = "";

                    if (i < item.extras.size() - 1)
                        dt = String.format("w/o %s, ", extra.name);
                    else
                        dt = String.format("w/o %s", extra.name);

                    descBuilder.append(dt);
                }
            }

            // The item's own description shows only when it has neither modifiers nor extras; a
            // null description becomes empty text.
            if (is_default_text) {
                if (item.description != null)
                    holder.descriptionView.setText(item.description);
                else
                    holder.descriptionView.setText("");
            } else {
                holder.descriptionView.setText(descBuilder.toString());
            }
        }
        if (holder.priceView != null) {
            // A null priceText blanks the price, even though the figure shown comes from
            // getTotalPrice rather than from priceText.
            if (item.priceText != null) {
                double total_price = item.getTotalPrice();

                String priceText = "";
                // The price is blank only when both the total and the base price are zero, so a
                // total of 0 with a base price of 2 still prints "$0.00".
                if (total_price != 0 || item.price != 0)
                    priceText = String.format("$%.02f", total_price);
                holder.priceView.setText(priceText);
            }
            else {
                holder.priceView.setText("");
            }
        }

        return vi;
    }
}

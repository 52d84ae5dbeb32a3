/*
 * Draws one CartItem modifier row with name, description, price, count, and add and delete buttons
 * that change the item's quantity and selection flags in place. bind must run before any click,
 * since both button listeners act on the bound item. The add button toggles a single-choice item
 * or counts up a multiple-choice one; a single-choice selection asks adapter or listAdapter to
 * clear the item's siblings. The delete button, shown only for multiple-choice items, counts down
 * and below zero marks the item for removal.
 */
package com.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LinkPOS.Hokulia.R;


/**
 *
 * Specialized view to display modifiers in a list, distinct from menu items in UI
 *
 */
public class ModifierItemView extends RelativeLayout {
    private TextView nameView;
    private TextView descriptionView;
    private TextView priceView;
    private TextView countView;

    private ImageView deleteButton;
    private ImageView addButton;

    private RelativeLayout centerLayout;

    /**
     * The item currently bound; the button listeners read and change it directly, so a rebind
     * points them at the new item.
     */
    private CartItem item;
    private Context context;

    /**
     * When set, it is used instead of listAdapter for single-choice selections.
     */
    public ModifierSelectionAdapter adapter;
    public ModifierExpandableAdapter listAdapter;

    public ModifierItemView(Context con) {
        super(con);
        this.context = con;

        LayoutInflater layoutInflater = LayoutInflater.from(con);
        // Inflated separately and added as this view's child at the end of the constructor.
        View view = layoutInflater.inflate(R.layout.modifier_item, null);

        this.centerLayout = (RelativeLayout) view.findViewById(R.id.relativeLayoutCenter);
        this.nameView = (TextView) view.findViewById(R.id.textViewMenuItemName);
        this.descriptionView = (TextView) view.findViewById(R.id.textViewMenuItemDescription);
        this.priceView = (TextView) view.findViewById(R.id.textViewMenuItemPrice);
        this.countView = (TextView) view.findViewById(R.id.textViewCount);
        this.deleteButton = (ImageView) view.findViewById(R.id.imageViewDelete);

        if (this.deleteButton != null) {
            this.deleteButton.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    // Pressing delete on an item already marked for removal undoes the mark and
                    // resets quantity to 0.
                    if (item.removeSelected) {
                        item.removeSelected = false;
                        item.quantity = 0;
                    }
                    else {
                        // Counting down goes 1, 0, then -1, which sets removeSelected and turns
                        // the icon red; the next press returns to 0.
                        item.quantity--;

                        if (item.quantity < 0) {
                            item.removeSelected = true;
                            item.quantity = -1;
                        }
                    }

                    updateCount();

                    int imageId = item.removeSelected ? R.drawable.remove_red : R.drawable.remove_gray;

                    Drawable drawable = context.getDrawable(imageId);

                    deleteButton.setImageDrawable(drawable);

                    // An item marked for removal is never left selected.
                    if (item.removeSelected) {
                        item.selected = false;
                    }

                    // At zero or below, the add icon returns to gray.
                    if (item.quantity <= 0) {
                        imageId = R.drawable.add_gray;

                        drawable = context.getDrawable(imageId);

                        addButton.setImageDrawable(drawable);
                    }
                }
            });
        }

        this.addButton = (ImageView) view.findViewById(R.id.imageViewAdd);

        if (this.addButton != null) {
            this.addButton.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    // Multiple-choice items count up and are selected once quantity is positive:
                    // -1 to 0 stays unselected, 0 to 1 selects.
                    if (item.allowMultiple) {
                        item.quantity++;
                        item.selected = item.quantity > 0;
                    }
                    else {
                        // Single-choice items toggle between quantity 1 selected and quantity 0
                        // unselected.
                        item.selected = !item.selected;
                        item.quantity = item.selected ? 1 : 0;
                    }

                    updateCount();

                    int imageId = item.selected ? R.drawable.add_green : R.drawable.add_gray;

                    Drawable drawable = context.getDrawable(imageId);
                    addButton.setImageDrawable(drawable);

                    // Selecting a single-choice item clears its siblings, and any selection drops
                    // the removal mark.
                    if (item.selected) {
                        if (!item.allowMultiple) {
                            if (adapter != null) {
                                adapter.onItemSelected(item);
                            }
                            else if (listAdapter != null) {
                                listAdapter.deselectOthersInGroup(item);
                            }
                        }

                        item.removeSelected = false;
                    }

                    // A non-negative quantity resets the delete icon to gray.
                    if (item.quantity >= 0) {
                        imageId = R.drawable.remove_gray;

                        drawable = context.getDrawable(imageId);

                        deleteButton.setImageDrawable(drawable);
                    }
                }
            });
        }

        this.addView(view);
    }

    /**
     * Shows the count only above 1, so 0, 1 and the removal value -1 leave it blank.
     */
    private void updateCount() {
        if (this.countView != null) {
            this.countView.setText(this.item.quantity > 1 ? String.format("%d", this.item.quantity) : "");
        }
    }

    public void bind(CartItem item) {
        this.item = item;

        if (this.nameView != null) {
            if (item.name != null) {
                this.nameView.setText(item.name);
            }
            else {
                this.nameView.setText("");
            }
        }

        if (this.descriptionView != null) {
            if (item.description != null) {
                this.descriptionView.setText(item.description);
            }
            else {
                this.descriptionView.setText("");
            }
        }

        if (this.priceView != null) {
            if (item.priceText != null && item.price > 0) {
                this.priceView.setText(item.priceText);
            }
            else {
                this.priceView.setText("");
            }
        }

        this.updateCount();

        // Only multiple-choice items show the delete button, red when marked for removal.
        if (item.allowMultiple) {
            int imageId = item.removeSelected ? R.drawable.remove_red : R.drawable.remove_gray;

            Drawable drawable = context.getDrawable(imageId);

            this.deleteButton.setImageDrawable(drawable);
            this.deleteButton.setVisibility(View.VISIBLE);
        }
        else {
            this.deleteButton.setVisibility(View.GONE);
        }

        int imageId = item.selected ? R.drawable.add_green : R.drawable.add_gray;

        Drawable drawable = context.getDrawable(imageId);

        this.addButton.setImageDrawable(drawable);

        // Highlights the row orange when the item's itemId appears in its menuItem's
        // selectedModifiers, otherwise white.
        if (this.centerLayout != null) {
            boolean selected = false;
            if (item.menuItem != null && item.menuItem.selectedModifiers != null && item.menuItem.selectedModifiers.size() > 0) {
                for (Number selectedModifier : item.menuItem.selectedModifiers) {
                    if (selectedModifier.intValue() == item.itemId) {
                        selected = true;
                        break;
                    }
                }
            }

            if (selected) {
                this.centerLayout.setBackgroundColor(Color.rgb(255, 128, 0));
            }
            else {
                this.centerLayout.setBackgroundColor(Color.rgb(255, 255, 255));
            }
        }
    }
}

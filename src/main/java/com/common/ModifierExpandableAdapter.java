/*
 * Backs an expandable list of modifier choices: headers holds one title per group and items holds,
 * at the same index, that group's list of CartItems. Callers set both lists directly;
 * getGroupCount follows headers while child lookups follow items, so the two must line up. Each
 * child is a ModifierItemView bound to one CartItem, which calls deselectOthersInGroup when a
 * single-choice item is selected so its siblings are cleared and the list rebinds.
 */
package com.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.LinkPOS.Hokulia.R;

import java.util.List;

/**
 *
 * adapter to display hierarchy of headers and items in an expandable list view
 *
 */
public class ModifierExpandableAdapter extends BaseExpandableListAdapter {
	private Context context;
	private LayoutInflater inflater;
	public List<String> headers;
	/**
	 * Raw lists of CartItem; deselectOthersInGroup casts each group to List<CartItem>.
	 */
	public List<List> items; 

	public ModifierExpandableAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Clears selected on every other item in the first group holding item, then calls
	 * notifyDataSetChanged so visible rows rebind.
	 */
	public void deselectOthersInGroup(CartItem item) {
		if (item == null) {
			return;
		}

		if (this.items == null) {
			return;
		}

		for (List groupList : items) {
			if (groupList == null) {
				continue;
			}

			// contains relies on equals, which CartItem does not override, so only the same
			// instance matches.
			if (groupList.contains(item)) {
				for (CartItem cartItem : (List<CartItem>) groupList) {
					// Identity comparison keeps the chosen item selected.
					if (cartItem == item) {
						continue;
					}

					cartItem.selected = false;
				}

				// Only the first group containing the item is changed.
				break;
			}
		}

		this.notifyDataSetChanged();
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (items != null && groupPosition < items.size()) {
			List groupList = items.get(groupPosition);

			if (groupList != null && childPosition < groupList.size()) {
				return groupList.get(childPosition);
			}
		}

		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
		ModifierHeaderHolder holder;

		CartItem item = (CartItem)getChild(groupPosition, childPosition);
		ModifierItemView modifierItemView;
		
		if (view == null) {
			holder = new ModifierHeaderHolder();

			// The row view is its own tag, so a recycled view is cast straight back to
			// ModifierItemView and rebound to the current item.
			modifierItemView = new ModifierItemView(this.context);
			view = modifierItemView;
			// Lets the row reach deselectOthersInGroup when a single-choice item is picked.
			modifierItemView.listAdapter = this;
			modifierItemView.bind(item);
			view.setTag(view);
		}
		else {
			modifierItemView = (ModifierItemView)view.getTag();
		}

		modifierItemView.bind(item);
		
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (items != null && groupPosition < items.size()) {
			List groupList = items.get(groupPosition);

			if (groupList != null) {
				return groupList.size();
			}
		}

		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		if (headers != null && groupPosition < headers.size()) {
			return headers.get(groupPosition);
		}

		return null;
	}

	@Override
	public int getGroupCount() {
		if (this.headers != null) {
			return this.headers.size();
		}

		return 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
		ModifierHeaderHolder holder;

		if (view == null) {
			holder = new ModifierHeaderHolder();

			// Group headers reuse the menu section header layout and take store colours from
			// LocationsActivity when first inflated.
			view = inflater.inflate(R.layout.menu_header, null);
			holder.nameView = (TextView)view.findViewById(R.id.textViewMenuSectionName);
			holder.descriptionView = (TextView)view.findViewById(R.id.textViewMenuSectionDescription);
			holder.subtitleView = null;

            if (this.context != null && this.context instanceof LocationsActivity) {
                LocationsActivity locations = (LocationsActivity)this.context;

                if (locations.storeSettings != null) {
                    holder.nameView.setTextColor(locations.storeSettings.buttonTextColorInt);
                    holder.descriptionView.setTextColor(locations.storeSettings.textColorInt);

                    AppUtils.tintView(view, locations.storeSettings.buttonBackgroundColorInt);
                }
            }

			view.setTag(holder);
		}
		else {
			holder = (ModifierHeaderHolder)view.getTag();
		}

		if (holder.nameView != null) {
			String headerName = null;

			if (this.headers != null && groupPosition < this.headers.size()) {
				headerName = this.headers.get(groupPosition);
			}

			if (headerName != null) {
				holder.nameView.setText(headerName);
			}
			else {
				holder.nameView.setText("");
			}
		}
		
		if (holder.descriptionView != null) {
			// Modifier groups carry only a title string, so the description is blanked.
			holder.descriptionView.setText("");
		}

		if (holder.subtitleView != null) {
			holder.subtitleView.setText("");
		}
		
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public static class ModifierHeaderHolder {
		public TextView nameView;
		public TextView descriptionView;
		public TextView subtitleView;
	}
}

/*
 * Feeds an expandable list from a MenuInfo, showing each MenuSection as a group header and its
 * MenuItems as children. Callers assign menu and handler directly; every lookup checks menu, its
 * sections and the positions, returning null or 0 when something is missing. Child rows show name,
 * description, price and an image from the AppUtils cache, or queue a load through a lazily
 * created AppUtils given this adapter's handler. Rows are recycled through MenuItemHolder tags, so
 * each bind resets every view it touches.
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
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.menu.model.MenuInfo;
import app.menu.model.MenuItem;
import app.menu.model.MenuSection;

import com.LinkPOS.Hokulia.R;

/**
 *
 * adapter to use sections and items to expand and list items in each section
 *
 */
public class MenuExpandableAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	public MenuInfo menu;
	private Context context;
	private AppUtils imageLoader;
	/**
	 * Handed to the AppUtils loader only when that loader is first created; assigning it later
	 * does not reach an existing loader.
	 */
	public Handler handler;

	public MenuExpandableAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Returns null for a missing section or an out-of-range position instead of throwing.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		if (menu != null && menu.sections != null && groupPosition < menu.sections.size()) {
			MenuSection section = menu.sections.get(groupPosition);

			if (section != null && section.items != null && childPosition < section.items.size()) {
				return section.items.get(childPosition);
			}
		}

		return null;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
		MenuItemHolder holder;

		if (view == null) {
			holder = new MenuItemHolder();

			// Inflated only when no recycled view is supplied; the holder kept in the tag saves
			// repeated findViewById calls.
			view = inflater.inflate(R.layout.menu_item, null);
			
			holder.nameView = (TextView)view.findViewById(R.id.textViewMenuItemName);
			holder.descriptionView = (TextView)view.findViewById(R.id.textViewMenuItemDescription);
			holder.priceView = (TextView)view.findViewById(R.id.textViewMenuItemPrice);
			holder.imageView = (ImageView)view.findViewById(R.id.imageViewItem);
			view.setTag(holder);
		}
		else {
			holder = (MenuItemHolder)view.getTag();
		}

		MenuItem item = (MenuItem)getChild(groupPosition, childPosition);
		if (holder.imageView != null) {
			// Hidden first because a recycled row may still show the previous item's image.
			holder.imageView.setVisibility(View.GONE);

			// Image ids 0 and -1 are treated as no image.
			if (item != null && item.imageId != 0 && item.imageId != -1) {
				Bitmap bitmap = AppUtils.getImage(context, item.imageId);

				// On a cache miss the image is only queued, so the row stays imageless until
				// getChildView binds it again.
				if (bitmap == null) {
					if (imageLoader == null) {
						imageLoader = new AppUtils();
						imageLoader.handler = handler;
					}
					
					imageLoader.queueImageLoad(context, item.imageId);
				}
				else if (context != null && bitmap != null) {
					BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);

					// setBackground exists only from Jelly Bean on, so older versions use
					// setBackgroundDrawable.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						holder.imageView.setBackgroundDrawable(drawable);
					}
					else {
						holder.imageView.setBackground(drawable);
					}

					holder.imageView.setVisibility(View.VISIBLE);
				}
			}
		}
		
		if (holder.nameView != null) {
			if (item.title != null) {
				holder.nameView.setText(item.title);
			}
			else {
				holder.nameView.setText("");
			}
		}

		if (holder.descriptionView != null) {
			if (item.description != null) {
				holder.descriptionView.setText(item.description);
			}
			else {
				holder.descriptionView.setText("");
			}
		}

		if (holder.priceView != null) {
			// A price of 0 or less leaves the field blank; 3.5 shows as $3.50.
			if (item.price > 0) {
				holder.priceView.setText(String.format("$%.02f", item.price));
			}
			else {
				holder.priceView.setText("");
			}
		}
		
		return view;
	}

	public int getChildrenCount(int groupPosition) {
		if (menu != null && menu.sections != null && groupPosition < menu.sections.size()) {
			MenuSection section = menu.sections.get(groupPosition);

			if (section != null && section.items != null) {
				return section.items.size();
			}
		}

		return 0;
	}

	public Object getGroup(int groupPosition) {
		if (menu != null && menu.sections != null && groupPosition < menu.sections.size()) {
			return menu.sections.get(groupPosition);
		}

		return null;
	}

	public int getGroupCount() {
		if (menu != null && menu.sections != null) {
			return menu.sections.size();
		}

		return 0;
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
		MenuItemHolder holder;

		if (view == null) {
			holder = new MenuItemHolder();

			view = inflater.inflate(R.layout.menu_header, null);
			holder.nameView = (TextView)view.findViewById(R.id.textViewMenuSectionName);
			holder.descriptionView = (TextView)view.findViewById(R.id.textViewMenuSectionDescription);
			// Header rows have no price or image view, so the null checks below skip them.
			holder.priceView = null;
			holder.imageView = null;

            // Store colours are applied only when a header is first inflated; recycled headers
            // keep them.
            if (context != null && context instanceof LocationsActivity) {
                LocationsActivity locations = (LocationsActivity)context;

                if (locations.storeSettings != null) {
                    holder.nameView.setTextColor(locations.storeSettings.buttonTextColorInt);
                    holder.descriptionView.setTextColor(locations.storeSettings.textColorInt);

                    AppUtils.tintView(view, locations.storeSettings.buttonBackgroundColorInt);
                }
            }

			view.setTag(holder);
		}
		else {
			holder = (MenuItemHolder)view.getTag();
		}

		MenuSection section = (MenuSection)getGroup(groupPosition);
		if (holder.imageView != null) {
			holder.imageView.setVisibility(View.GONE);
		}

		if (holder.nameView != null) {
			if (section.title != null) {
				holder.nameView.setText(section.title);
			}
			else {
				holder.nameView.setText("");
			}
		}
		
		if (holder.descriptionView != null) {
			if (section.subTitle != null) {
				holder.descriptionView.setText(section.subTitle);
			}
			else {
				holder.descriptionView.setText("");
			}
		}

		if (holder.priceView != null) {
			holder.priceView.setText("");
		}
		
		return view;
	}

	/**
	 * Ids are positions, which shift when the menu changes, so they are not reported as stable.
	 */
	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Caches a row's child views in its tag; header rows leave imageView and priceView null.
	 */
	public static class MenuItemHolder {
		public ImageView imageView;
		public TextView nameView;
		public TextView descriptionView;
		public TextView priceView;
	}
}

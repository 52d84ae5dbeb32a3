/*
 * Shows one cart item with its menu's modifier options and turns the user's choices into a new
 * cart entry. setItem must run before the Save button is used. It fills three parallel lists
 * (group titles, child rows and the menu's ModifierGroup objects) and hands the first two to the
 * expandable list adapter. The Save handler walks those same lists by index, reads each row's
 * selected and removeSelected flags, prices the chosen modifiers, checks required groups and then
 * appends the result to the activity's cart. Back, Cancel and a successful Save all return to the
 * order screen.
 */
package com.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LinkPOS.Hokulia.R;

import app.menu.model.MenuItem;
import app.menu.model.MenuSection;
import app.menu.model.Modifier;
import app.menu.model.ModifierGroup;
import app.menu.model.ModifierRef;

import java.util.ArrayList;
import java.util.List;

public class ModifiersView extends RelativeLayout {

	/**
	 * Header text for each expandable group; index i matches groupChildren index i. The adapter
	 * holds this same list object, so clearing it in setItem also empties the adapter's headers.
	 */
	private List<String> groupTitles;
	/**
	 * One list of CartItem rows per group; the selection flags set on these rows are what Save
	 * reads.
	 */
	private List<List> groupChildren;
	/**
	 * Menu groups aligned by index with groupChildren when rows come from section groups. It stays
	 * empty in the id-only fallback, so Save then applies no pricing and no required check.
	 */
	private List<ModifierGroup> groups;
	
	private LocationsActivity activity;
	
	private OrderItemAdapter2 itemAdapter;
	private ExpandableListView modifiersList;
	private ModifierExpandableAdapter modifiersAdapter;

	private CartItem item;
	/**
	 * Menu section whose items include the current item; its modifierGroups supply the options.
	 * Null when no section matches or the item has no menu item.
	 */
	private MenuSection selectedGroup;

   	/**
   	 * Blocking message dialog: the back key can't dismiss it and both buttons only close it, so
   	 * the user stays on this screen.
   	 */
   	private void showAlert(String title, String message)
	{
	    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	    builder.setTitle(title);
	    builder.setMessage(message)
	    	.setCancelable(false)
	    	.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int id) {
	    			dialog.cancel();
	    		}
	    	})
	    	 .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	             public void onClick(DialogInterface dialog, int id) {
	                  dialog.cancel();
	             }
	         });
	    	AlertDialog alert = builder.create();
	    	alert.show();
	};

	/**
	 * Inflates the layout, wires the three buttons to the activity and applies store colors. The
	 * list adapters are created here and filled later by setItem, so setItem needs both list views
	 * to exist in the layout.
	 */
	public ModifiersView(LocationsActivity activity1) 
    {
        
        super(activity1);
        activity = activity1;
    
        this.groupTitles = new ArrayList<String>();
    	this.groupChildren = new ArrayList<List>();
    	this.groups = new ArrayList<ModifierGroup>();
    	this.selectedGroup = null;
        
        // Inflate the view from a predefined XML layout
        View view = LayoutInflater.from(activity).inflate(R.layout.modifiers, null);
        if (activity != null)
        {
	        activity.setupAppPage(view);
        }
        
        Button buttonBack = (Button) view.findViewById(R.id.buttonModifiersBack);
        if (buttonBack != null)
        {
            buttonBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (activity != null)
					{
						activity.showOrder(LocationsActivity.Navigation.NavigateBackward);
					}				
				}
            });
            // set button display color 
            if (this.activity != null)
            {
            	if (this.activity.storeSettings != null)
            	{
            		AppUtils.setButtonPressColors(activity, buttonBack, 
            				this.activity.storeSettings.buttonBackgroundColorInt, 
            				this.activity.storeSettings.buttonDownColorInt, 
            				this.activity.storeSettings.buttonTextColorInt);
            	}
            }
        }

        Button buttonSave = (Button) view.findViewById(R.id.buttonModifiersSave);
        if (buttonSave != null)
        {
        	buttonSave.setOnClickListener(new View.OnClickListener() {
    			@Override
				public void onClick(View v) {
					if (activity != null)
					{
						// copy existing item
						CartItem saved = new CartItem(item.name, item.description, item.priceText, item.taxRate);
						saved.menuItem = item.menuItem;
						saved.itemId = item.itemId;
						
						// save selected options to cart
						int groupPos = 0;
						while (groupPos < groupChildren.size())
						{
							// groups can be shorter than groupChildren (the id-only fallback adds
							// no group), so g is null there and that group gets neither pricing
							// nor the required check.
							ModifierGroup g = groupPos < groups.size() ? groups.get(groupPos) : null;
							// selected children 
							int count = 0;
							int itemPos = 0;
							List<CartItem> children = groupChildren.get(groupPos);
							while (itemPos < children.size())
							{
								CartItem child = children.get(itemPos);
								if (child.selected)
								{
									// The first freeModifiers selected rows, in list order, cost
									// nothing; later ones take the price of the menu modifier with
									// the same id. Example: freeModifiers 2 and three selected
									// rows priced 1.00, 0.50 and 0.75 give 0, 0 and 0.75.
									if (g != null && count < g.freeModifiers)
									{
										child.price = 0.0;
									}
									else if (g != null)
									{
										// No break: if several modifiers share the id, the last
										// one's price is used. With no match the row keeps the
										// price it already has.
										for (Modifier m : g.modifiers)
										{
											if (m.modifierId == child.itemId)
											{
												child.price = m.price;
											}
										}
									}
									saved.modifiers.add(child);
									count++;
								}
								// Removal is tracked apart from selection, so a row can land in
								// both modifiers and extras.
								if (child.removeSelected)
								{
									saved.extras.add(child);
								}
								itemPos++;
							}
							if (g != null && g.required)
							{
								// A required group with no selection stops the save: nothing is
								// added to the cart and the screen stays open. Prices already set
								// on rows of earlier groups stay on those rows.
								if (count ==  0)
								{
									// validation error
									final String groupName = (String) modifiersAdapter.getGroup(groupPos);
									String message = String.format("Please select an option from the %s group", groupName);
									showAlert("Missing Selection", message);
									return;
								}
							}
							groupPos++;
						}	
						activity.cartItems.add(saved);
						activity.showOrder(LocationsActivity.Navigation.NavigateBackward);
					}
				}
    				
           });
            // set button display color 
            if (this.activity != null)
            {
            	if (this.activity.storeSettings != null)
            	{
            		AppUtils.setButtonPressColors(activity, buttonSave, 
            				this.activity.storeSettings.buttonBackgroundColorInt, 
            				this.activity.storeSettings.buttonDownColorInt, 
            				this.activity.storeSettings.buttonTextColorInt);
            	}
            }
        }
        
        Button buttonCancel = (Button) view.findViewById(R.id.buttonModifiersCancel);
        if (buttonCancel != null)
        {
        	buttonCancel.setOnClickListener(new View.OnClickListener() {
    			@Override
				public void onClick(View v) {
					if (activity != null)
					{
						activity.showOrder(LocationsActivity.Navigation.NavigateBackward);
					}
				}				           		
           });
            // set button display color 
            if (this.activity != null)
            {
            	if (this.activity.storeSettings != null)
            	{
            		AppUtils.setButtonPressColors(activity, buttonCancel, 
            				this.activity.storeSettings.buttonBackgroundColorInt, 
            				this.activity.storeSettings.buttonDownColorInt, 
            				this.activity.storeSettings.buttonTextColorInt);
            	}
            }
        }

        ListView itemList = (ListView) view.findViewById(R.id.listViewItem);
        if (itemList != null)
        {
            // Initializing a new OrderItemAdapter2 
            itemAdapter = new OrderItemAdapter2(activity, false, false);
            // Assign adapter to ListView
            itemList.setAdapter(itemAdapter);
            // Set an OnItemSelectedListener on the ListView
            itemList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){ 
                			
    			@Override 
                public void onNothingSelected(AdapterView <?> parent){
           
                }
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				}            
            });
        }
        
        modifiersList = (ExpandableListView) view.findViewById(R.id.listViewModifiers);
        if (modifiersList != null)
        {
            // Initializing a new ModifierExpandableAdapter 
            modifiersAdapter = new ModifierExpandableAdapter(activity);
            // Assign adapter to ListView
            modifiersList.setAdapter(modifiersAdapter);        
            // Set an OnItemSelectedListener on the ListView
            modifiersList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){ 
                			
    			@Override 
                public void onNothingSelected(AdapterView <?> parent){
           
                }
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				}    
            
            });
            // Set an OnChildClickListener on the ListView
            modifiersList.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){  
				@Override
				public boolean onChildClick(ExpandableListView parent, View v,
						int groupPosition, int childPosition, long id) {
            	
					// Returning false leaves the click unconsumed, so the list's default
					// child-click handling still runs.
					return false;
				}
            	
            });
        }
        
        // Use the store text color for the labels
        if (activity != null)
        {
        	if (activity.storeSettings != null)
        	{          		        		
            	TextView textViewItemSelected = (TextView) view.findViewById(R.id.textViewItemSelected);
            	if (textViewItemSelected != null)
	   	   		{
            		textViewItemSelected.setTextColor(activity.storeSettings.textColorInt);
	   	   		}
            	TextView textViewMenuItemHasOptions = (TextView) view.findViewById(R.id.TextViewMenuItemHasOptions);
            	if (textViewMenuItemHasOptions != null)
	   	   		{
            		textViewMenuItemHasOptions.setTextColor(activity.storeSettings.textColorInt);
	   	   		}
        	}
        }
        
        this.addView(view);
    }
	
	/**
	 * Rebuilds the option lists for x and refreshes both adapters. It must be called before Save,
	 * because the Save handler reads item.
	 */
	public void setItem(CartItem x)
	{
		item = x;
		
		// clear any existing options
		groupTitles.clear();
		// The lists are cleared in place, not replaced, because the adapter still references these
		// same objects.
		groupChildren.clear();
		groups.clear();
		selectedGroup = null;

		// set item
		itemAdapter.clear();
		itemAdapter.addItem(item);
		itemAdapter.notifyDataSetChanged();

    	// find selected group based on item's menu item id
		if (item.menuItem == null)
		{
			// Without a menu item there is nothing to match against sections. The adapter gets the
			// empty lists, and the section search, which reads item.menuItem, is skipped.
			modifiersAdapter.headers = groupTitles;
			modifiersAdapter.items = groupChildren;
			modifiersAdapter.notifyDataSetChanged();
			return;
		}
		if (activity != null && activity.menuInfo != null && activity.menuInfo.sections != null)
		{
			for (MenuSection s : activity.menuInfo.sections)  
			{
				if (s.items != null)
				{
					for (MenuItem i : s.items)
					{
						// Matches on either the cart item's id or its menu item's id. There is no
						// break, so when several sections contain the item the last one scanned
						// wins.
						if (i.menuItemId == item.itemId || i.menuItemId == item.menuItem.menuItemId)
						{
							selectedGroup = s;
						}
					}
				}
			}
		}
		
        // populate group modifiers
        if (item.menuItem.modifiers != null && item.menuItem.modifiers.size() > 0)
        {
        	// The item lists its own modifier refs. Only section groups that contain at least one
        	// referenced modifier are shown, and within them only those modifiers.
        	if (selectedGroup != null && selectedGroup.modifierGroups != null && selectedGroup.modifierGroups.size() > 0)
           	{
        		int groupNo = 1;
	        	for (ModifierGroup g : selectedGroup.modifierGroups)
	        	{
	        		boolean sectionItem = false;

	        		for (Modifier m : g.modifiers)
		        	{
	        			for (ModifierRef mr : item.menuItem.modifiers)
		        		{
	        				if (mr.modifierId == m.modifierId)
		        			{
		        				sectionItem = true;
		        				break;
		        			}
		        		}
		        	}
	        		
	        		// A skipped group adds nothing to any of the three lists and does not advance
	        		// groupNo, which keeps the lists aligned.
	        		if (sectionItem == false)
	        		{
	        			continue;
	        		}
	        		
		        	// Title rule: the description if present; otherwise blank when the section has
		        	// at most one group, else the running number of shown groups. The size check
		        	// counts skipped groups too. Example: groups A and C shown without
		        	// descriptions and B skipped give titles 1 and 2.
		        	if (TextUtils.isEmpty(g.description))
		        	{
		        		if (selectedGroup.modifierGroups.size() <= 1)
		        		{
		        			groupTitles.add("");
		        		}
		        		else
		        		{
		        			groupTitles.add(String.format("%d", groupNo));
		        		}
		        	}
		        	else
		        	{
		        		groupTitles.add(g.description);
		        	}
		        	groupNo++;
		        	// add group modifiers
	        		List<CartItem> modifierList = new ArrayList<CartItem>();
		        	// only include section item modifiers
		        	for (Modifier m : g.modifiers)
		        	{
		        		for (ModifierRef mr : item.menuItem.modifiers)
		        		{
		        			// No break here: a modifier id listed twice in the item's refs yields
		        			// two rows.
		        			if (mr.modifierId == m.modifierId)
		        			{
		        				CartItem i2 = new CartItem(m.name, "", m.price, 0);
		        				i2.menuItem = item.menuItem;
		        				i2.itemId = m.modifierId;
		        				i2.allowMultiple = g.allowMultiple;
		        				modifierList.add(i2);
		        			}
		        		}
		        	}        		
		        	groupChildren.add(modifierList);
		        	// copy group properties
		        	groups.add(g);
		        }
           	}
        	else
        	{
           		// no group
	        	groupTitles.add("");
	        	// modifier ids only
	        	List<CartItem> children = new ArrayList<CartItem>();
	        	// Fallback when the section has no groups: one untitled group is built from the
	        	// refs alone. Each row is labelled by modifier id, priced 0 and allows multiple
	        	// picks, and groups gets no entry.
	        	for (ModifierRef r : item.menuItem.modifiers)
	        	{
    				CartItem child = new CartItem(String.format("%d", r.modifierId), "", 0, 0);
    				child.menuItem = item.menuItem;
    				child.itemId = r.modifierId;
    				child.allowMultiple = true;
    				children.add(child);
	        	}
	        	groupChildren.add(children);
        	}
        }
        else
        {
        	// The item lists no refs, so every group of the matched section is shown with all its
        	// modifiers. If no section or no groups matched, the lists stay empty.
        	if (selectedGroup != null && selectedGroup.modifierGroups != null && selectedGroup.modifierGroups.size() > 0)
           	{
	        	int groupNo = 1;
	        	for (ModifierGroup g : selectedGroup.modifierGroups)
	        	{
	        		if (TextUtils.isEmpty(g.description))
		        	{
		        		if (selectedGroup.modifierGroups.size() <= 1)
		        		{
		        			groupTitles.add("");
		        		}
		        		else
		        		{
		        			groupTitles.add(String.format("%d", groupNo));
		        		}
		        	}
		        	else
		        	{
		        		groupTitles.add(g.description);
		        	}
		        	groupNo++;
		        	// add group modifiers
	        		List<CartItem> modifierList = new ArrayList<CartItem>();
		        	for (Modifier m : g.modifiers)
		        	{
		        		CartItem child = new CartItem(m.name, "", m.price, 0);
        				child.menuItem = item.menuItem;
        				child.itemId = m.modifierId;
        				child.allowMultiple = g.allowMultiple;
        				modifierList.add(child);
		        	}        		
		        	groupChildren.add(modifierList);
		        	groups.add(g);
		        }
           	}
        }
        
        // Hand the filled lists to the adapter; it shares these list objects with this view.
        modifiersAdapter.headers = groupTitles;
		modifiersAdapter.items = groupChildren;
		modifiersAdapter.notifyDataSetChanged();
		// expand single group
		if (modifiersList != null && groupChildren != null && groupChildren.size() == 1)
		{
			// A lone group is opened up front so its options are visible without a tap.
			modifiersList.expandGroup(0);
	    }
	}

	
}

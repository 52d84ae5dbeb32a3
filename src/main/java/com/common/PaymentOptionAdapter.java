/*
 * Lists the payment choices for the activity's current store and draws each one as a
 * LocationHeaderView. getCount, getItem and getView must agree on one row layout. With payment
 * profiles, saved cards come first, then a credit card row, guest checkout and a gift card row.
 * Without profiles, there are only a credit card row and a gift card row. The compact flag lowers
 * the count so that only the leading rows show.
 */
package com.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class PaymentOptionAdapter extends ArrayAdapter<String> {

	private LocationsActivity activity;
	/**
	 * When true, the count drops the trailing fixed rows: profiles plus 1 instead of plus 3, or 1
	 * row instead of 2.
	 */
	private boolean compact;

	public PaymentOptionAdapter(LocationsActivity activity, ListView listView) {
		super(activity, 0);
		this.activity = activity;
		this.compact = false;
		if (listView != null) {
			listView.setAdapter(this);
		}
	}

	public PaymentOptionAdapter(LocationsActivity activity, ListView listView, boolean compact) {
		super(activity, 0);
		this.activity = activity;
		this.compact = compact;
		if (listView != null) {
			listView.setAdapter(this);
		}
	}

	@Override
	public int getCount() {
		if (this.activity.currentStore != null && this.activity.currentStore.usePaymentProfiles) {

			// Two saved cards give 5 rows normally (two cards, credit card, guest, gift card) and
			// 3 in compact mode (two cards and credit card).
			int offset = compact ? 1 : 3;
			if (activity != null && activity.profiles != null) {
				return activity.profiles.size() + offset;
			} else {
				return offset;
			}
		} else {
			if (!compact) {
				return 2;
			} else {
				return 1;
			}
		}
	}

	@Override
	public String getItem(int position) {

		if (activity != null) {
			if (activity.currentStore != null && activity.currentStore.usePaymentProfiles && activity.profiles != null) {

				// With two cards, positions 0 and 1 return the cards' displayText, 2 is "New
				// Credit Card", 3 is guest checkout and 4 is the gift card.
				if (position < activity.profiles.size()) {
					CardInfo card = activity.profiles.get(position);
					return card.displayText;
				}

				if (position == activity.profiles.size()) {
					if (activity.profiles.size() > 0) {
						return "New Credit Card";
					} else {
						return "Credit Card";
					}
				}

				if (position == (activity.profiles.size() + 1)) {
					return "Guest Checkout";
				}

				// Once a gift card is set, the row shows its number and balance; an amount of 12.5
				// prints as "$12.50".
				if (position == (activity.profiles.size() + 2)) {

					if (this.activity.currentGiftCard != null) {
						return String.format("%s: $%.02f", activity.currentGiftCard.cardNumber, activity.currentGiftCard.amount);
					}

					return "Gift Card";
				}
			} else if (activity.currentStore != null && activity.currentStore.usePaymentProfiles) {

				if (position == 0) {
					// Inside this branch usePaymentProfiles is already true, so this returns
					// "Credit Card" and position 1 returns "Guest Checkout".
					return (activity.currentStore != null && activity.currentStore.usePaymentProfiles == true) ? "Credit Card" : "";
				}

				if (position == 1) {
					if (activity.currentStore != null && activity.currentStore.usePaymentProfiles == true) {
						return "Guest Checkout";
					} else {
						return "Credit Card";
					}
				}

				if (position == 2) {

					if (this.activity.currentGiftCard != null) {
						return String.format("%s: $%.02f", activity.currentGiftCard.cardNumber, activity.currentGiftCard.amount);
					}

					return "Gift Card";
				}
			} else {

				if (position == 0) {
					return "Credit Card";
				}

				if (position == 1) {

					if (this.activity.currentGiftCard != null) {
						return String.format("%s: $%.02f", activity.currentGiftCard.cardNumber, activity.currentGiftCard.amount);
					}

					return "Gift Card";
				}
			}
		}

		// Positions past the known rows, or a null activity, give null.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final LocationHeaderView view;
		// Rows are reused when the list hands one back; the cast expects every recycled view to be
		// one made here.
		if (convertView == null) {
			view = new LocationHeaderView(activity);
		} else {
			view = (LocationHeaderView)convertView;
		}

		if (view == null) {
			return view;
		}

		if (activity == null) {
			return view;
		}

		// Uses the same three layouts as getItem, but each row also gets a subtitle. Saved-card
		// rows bind the CardInfo directly.
		if (activity.currentStore != null && activity.currentStore.usePaymentProfiles && activity.profiles != null) {

			if (position < activity.profiles.size()) {
				CardInfo card = activity.profiles.get(position);
				view.bindHeader(card);
			}

			if (position == activity.profiles.size()) {
				if (activity.profiles.size() > 0) {
					view.setTitles("New Credit Card", "Enter payment info for a credit card");
				} else {
					view.setTitles("Credit Card", "Enter payment info for a credit card");
				}
			}

			if (position == (activity.profiles.size() + 1)) {
				view.setTitles("Guest Checkout", "Enter payment info for a one-time purchase");
			}

			if (position == (activity.profiles.size() + 2)) {

				if (activity.currentGiftCard != null) {
					// A zero or negative balance leaves the subtitle empty instead of showing
					// $0.00.
					if (activity.currentGiftCard.amount > 0) {
						view.setTitles(String.format("Gift Card %s", activity.currentGiftCard.getMaskedCardNumber()), String.format("Available balance: $%.02f", activity.currentGiftCard.amount));
					} else {
						view.setTitles(String.format("Gift Card %s", activity.currentGiftCard.getMaskedCardNumber()), "");
					}
				} else {
					view.setTitles("Gift Card", "Enter a gift card");
				}
			}
		} else if (activity.currentStore != null && activity.currentStore.usePaymentProfiles) {

			if (position == 0) {
				view.setTitles("Credit Card", "Enter payment info for a credit card");
			}

			if (position == 1) {
				view.setTitles("Guest Checkout", "Enter payment info for a one-time purchase");
			}

			if (position == 2) {

				if (activity.currentGiftCard != null) {
					if (activity.currentGiftCard.amount > 0) {
						view.setTitles(String.format("Gift Card %s", activity.currentGiftCard.getMaskedCardNumber()), String.format("Available balance: $%.02f", activity.currentGiftCard.amount));
					} else {
						view.setTitles(String.format("Gift Card %s", activity.currentGiftCard.getMaskedCardNumber()), "");
					}
				} else {
					view.setTitles("Gift Card", "Enter a gift card");
				}
			}
		} else {

			if (position == 0) {
				view.setTitles("Credit Card", "Enter payment info for a credit card");
			}

			if (position == 1) {
				if (activity.currentGiftCard != null) {
					if (activity.currentGiftCard.amount > 0) {
						view.setTitles(String.format("Gift Card %s", activity.currentGiftCard.getMaskedCardNumber()), String.format("Available balance: $%.02f", activity.currentGiftCard.amount));
					} else {
						view.setTitles(String.format("Gift Card %s", activity.currentGiftCard.getMaskedCardNumber()), "");
					}
				} else {
					view.setTitles("Gift Card", "Enter a gift card");
				}
			}
		}

		return view;
	}
}

/*
 * Serializes a receipt into a compact ticket string, and compares receipts or modifier lists for
 * equality regardless of order. formatTicket walks each entry and its added and removed modifiers,
 * building nested fields with distinct separators. areOrdersEqual matches entries one to one and
 * calls areItemListsEqual for both modifier lists of each candidate pair. All three methods are
 * static and share no state.
 */
package com.common;

import android.text.TextUtils;

import app.checkout.model.ItemModifier;
import app.checkout.model.Receipt;
import app.checkout.model.ReceiptEntry;
import app.checkout.model.ReceiptModifierList;

import java.util.ArrayList;

public class OrderFormatter extends Receipt {
    /**
     * Returns an empty string for a null receipt or one with no entries. Otherwise the form is
     * ticket@entry#entry, where each entry is itemId,itemName,quantity,added,removed and the
     * modifiers are id+name+count joined by %. Example: ticket 12 with item 5 Burger, quantity 2
     * and added modifier 3 Cheese with count 1 gives "12@5,Burger,2,3+Cheese+1," with the removed
     * field empty.
     */
    static String formatTicket(Receipt receipt, int ticketNumber) {
        String result = "";

        if (receipt != null)
            if (receipt.receiptEntries != null)
                if (receipt.receiptEntries.size() >= 1) {
                    result = String.format("%d@", ticketNumber);

                    ArrayList<String> entries = new ArrayList<>();
                    for (ReceiptEntry entry : receipt.receiptEntries) {
                        String added = "";
                        if (entry.addedModifiers != null)
                            if (entry.addedModifiers.size() > 0) {
                                ArrayList<String> addedModifiers = new ArrayList<>();
                                for (ItemModifier modifier : entry.addedModifiers) {
                                    // Skips modifiers that have neither a positive id nor a name;
                                    // a null name is written as empty.
                                    if (modifier.modifierId > 0 || (modifier.modifierName != null && modifier.modifierName.length() > 0)) {
                                        String modifierName = modifier.modifierName == null ? "" : modifier.modifierName;
                                        addedModifiers.add(String.format("%d+%s+%d", modifier.modifierId, modifierName, modifier.modifierCount));
                                    }
                                }

                                added = TextUtils.join("%", addedModifiers);
                            }

                        String removed = "";
                        if (entry.removedModifiers != null)
                            if (entry.removedModifiers.size() > 0) {
                                ArrayList<String> removedModifiers = new ArrayList<>();
                                for (ItemModifier modifier : entry.removedModifiers) {
                                    if (modifier.modifierId > 0 || (modifier.modifierName != null && modifier.modifierName.length() > 0)) {
                                        String modifierName = modifier.modifierName == null ? "" : modifier.modifierName;
                                        removedModifiers.add(String.format("%d+%s+%d", modifier.modifierId, modifierName, modifier.modifierCount));
                                    }
                                }

                                removed = TextUtils.join("%", removedModifiers);
                            }

                        // %.0f prints the quantity with no decimals and rounds half up, so 1.5
                        // becomes 2.
                        String entryValue = String.format("%d,%s,%.0f,%s,%s", entry.itemId, entry.itemName, entry.quantity, added, removed);

                        entries.add(entryValue);
                    }

                    String join = TextUtils.join("#", entries);

                    result = result.concat(join);
                }

        return result;
    }

    /**
     * Order-independent comparison that counts duplicates. Both null gives true and exactly one
     * null gives false, so null and an empty list differ. Modifiers match on id, count and the
     * name field.
     */
    static boolean areItemListsEqual(ReceiptModifierList left, ReceiptModifierList right) {
        boolean result = false;

        if (left == null && right == null)
            return true;

        if (left != null && right != null) {
            if (left.size() == right.size()) {
                result = true;

                ArrayList<ItemModifier> potentialMatches = new ArrayList<>();
                potentialMatches.addAll(right);

                for (ItemModifier leftModifier : left) {
                    ItemModifier matchingModifier = null;
                    for (ItemModifier rightModifier : potentialMatches)
                        if (leftModifier.modifierId == rightModifier.modifierId &&
                                leftModifier.modifierCount == rightModifier.modifierCount &&
                                AppUtils.equalsNullSafe(leftModifier.name, rightModifier.name)) {
                            matchingModifier = rightModifier;
                            break;
                        }
                    if (matchingModifier == null) {
                        result = false;
                        break;
                    }
                    else {
                        // Removing the used candidate stops one right modifier from matching two
                        // equal left ones. For example, left [A, A] against right [A, B] fails.
                        potentialMatches.remove(matchingModifier);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Receipts are equal when their entries pair up one to one, in any order. A candidate pair
     * must also match on quantity exactly and on both modifier lists.
     */
    static boolean areOrdersEqual(Receipt left, Receipt right) {
        boolean result = false;

        if (left == null && right == null)
            return true;

        if (left != null && right != null) {
            if (left.receiptEntries == null && right.receiptEntries == null)
                return true;

            result = true;

            ArrayList<ReceiptEntry> potentialMatches = new ArrayList<>();
            ArrayList<ReceiptEntry> leftItems = new ArrayList<>();

            // A null entry list on one side is copied as empty, so null against an empty list
            // compares equal here, unlike in areItemListsEqual.
            if (left.receiptEntries != null)
                leftItems.addAll(left.receiptEntries);

            if (right.receiptEntries != null)
                potentialMatches.addAll(right.receiptEntries);

            if (leftItems.size() == potentialMatches.size()) {
                for (ReceiptEntry leftItem : leftItems) {
                    ReceiptEntry matchingItem = null;
                    // && binds tighter than ||, so two entries pair when both ids are positive and
                    // equal, or when their names are equal null-safely. A name match pairs them
                    // even when their ids differ.
                    for (ReceiptEntry rightItem : potentialMatches)
                        if (leftItem.itemId > 0 && rightItem.itemId > 0 && leftItem.itemId == rightItem.itemId || AppUtils.equalsNullSafe(leftItem.itemName, rightItem.itemName)
                        )
                            if (leftItem.quantity == rightItem.quantity &&
                                    areItemListsEqual(leftItem.addedModifiers, rightItem.addedModifiers) &&
                                    areItemListsEqual(leftItem.removedModifiers, rightItem.removedModifiers)
                            ) {
                                matchingItem = rightItem;
                                break;
                            }
                    if (matchingItem == null) {
                        result = false;
                        break;
                    } else {
                        potentialMatches.remove(matchingItem);
                    }
                }
            } else
                result = false;
        }

        return result;
    }
}

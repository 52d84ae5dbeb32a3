package com.common;

import android.widget.BaseAdapter;

/**
 *
 * Adapter notified when a single-choice modifier gets selected
 *
 */
public abstract class ModifierSelectionAdapter extends BaseAdapter {

    /**
     * Subclasses override this. The base body throws NullPointerException.
     */
    public void onItemSelected(CartItem item) {
        throw null;
    }
}

/*
 * A FrameLayout subclass whose protected constructor passes a null context.
 */
package com.common;

import android.widget.FrameLayout;

public class EmptyFrameLayout extends FrameLayout {
	protected EmptyFrameLayout() {
		super(null);
	}
}

/*
 * Declares a single refresh method for implementing classes to define.
 */
package com.common;

public interface Refreshable {
	void refresh();
}

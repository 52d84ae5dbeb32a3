/*
 * Holds one public mutable int that callers can share and change.
 */
package com.common;

public class SelectionHolder
{
	public int value;
}

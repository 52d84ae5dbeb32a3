/*
 * Listener interface with one method that is invoked when an operation completes.
 */
package com.common;

public interface Callback {
    public void onComplete();
}

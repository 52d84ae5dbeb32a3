/*
 * Declares a package-private callback that receives one HomeButtonAdapter.HomeButton result.
 */
package com.common;

interface ResultCallback {
	void onResponse(HomeButtonAdapter.HomeButton result);
}

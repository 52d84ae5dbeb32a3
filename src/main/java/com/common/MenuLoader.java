/*
 * Fetches the menu of a chosen store from the POS service and installs it in the activity.
 * loadMenu stores the activity and starts GetMenu with this loader as callback. The reply comes to
 * onResponse, which posts handleMenuResponse to the UI thread to set the menu and refresh prices.
 * The response handler and onError both dismiss the activity's progress dialog. The callbacks use
 * the activity stored by loadMenu, so loadMenu has to run first.
 */
package com.common;

import android.util.Log;

import app.menu.model.MenuResponse;
import app.menu.model.PosServiceClient;
import app.menu.model.StoreInfo;

public class MenuLoader implements app.menu.model.Callback
{
    private LocationsActivity activity;

    /**
     * Sets the menu and refreshes prices only for a successful response with empty error text;
     * every outcome still dismisses the progress dialog.
     */
    private void handleMenuResponse(MenuResponse response)
    {
        if (response != null)
        {
            boolean ok = response.success;

            if (ok)
            {
                String errorString = response.errorMessage;

                if (errorString != null && errorString.length() > 0)
                {
                    System.out.println(String.format("GetMenu: success:%s errorMessage:%s", ok ? "true" : "false", response.errorMessage));
                }
                else if (this.activity != null) // Set the menu data
                {
                    this.activity.setMenu(response.menu);

                    // Refresh the menu display
                    this.activity.refreshItemPrices();
                }
            }
        }

        // Dismiss the "loading" dialog now
        if (this.activity != null)
        {
            this.activity.dismissProgress();
        }
    }

    // Fetches the menu of the selected store
    public void loadMenu(LocationsActivity activity, StoreInfo selectedStore)
    {
        // Stored before the null checks, so the callbacks use whatever activity was passed. With a
        // null store no request starts, and nothing here dismisses the progress dialog.
        this.activity = activity;

        if (this.activity != null && selectedStore != null)
        {
            PosServiceClient checkoutServer = new PosServiceClient();
            checkoutServer.setUrl(AppUtils.getServiceUrl());
            checkoutServer.events = this;

            String appKey = AppUtils.generateAppKey();

            try
            {
                Log.d("WebServer", "GetMenu");
                // Get the menu.
                checkoutServer.getMenuAsync(selectedStore.storeGuid, selectedStore.storeIdentifier, selectedStore.storePassword, selectedStore.defaultMenuId, null);
            }
            catch (Exception e)
            {
                System.out.println(e.toString());
            }
        }
    }

    /**
     * Prints the error and posts the progress dismissal to the UI thread; nothing else is done for
     * a failed load.
     */
    @Override
    public void onError(Exception errorParam)
    {
        String msg = errorParam.toString();

        System.out.println(msg);

        this.activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                if (activity != null)
                {
                    activity.dismissProgress();
                }
            }
        });
    }

    @Override
    public void onResponse(String operation, Object responseParam)
    {
        // Only the GetMenu operation is handled; any other reply is ignored.
        if (operation.equals("GetMenu"))
        {
            final MenuResponse response = (MenuResponse) responseParam;

            this.activity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    handleMenuResponse(response);
                }
            });
        }
    }

    @Override
    public void onSuccess()
    {
    }

    @Override
    public void onCancel()
    {
    }
}

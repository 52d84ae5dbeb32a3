/*
 * Lets a customer tell the store they have arrived. The user enters a stall and presses notify,
 * which disables the button, shows a progress dialog and sends a "CustomerArrived" app alert whose
 * message joins the order id and stall with a colon. The view is its own callback for the
 * asynchronous service client; onResponse and onError switch to the UI thread to close the
 * progress dialog and show a result alert. setStore must be called before the button is pressed,
 * because the message reads the order id from it. After a successful send, the notified flag makes
 * either alert button return the activity to home.
 */
package com.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.menu.model.AlertResponse;
import app.menu.model.Callback;
import app.menu.model.PosServiceClient;
import com.LinkPOS.Hokulia.R;

public class ImHereView extends RelativeLayout implements Callback {
    private Order store;
    private Button notifyButton;
    private EditText stallInput;
    private LocationsActivity activity;
    /**
     * Set only after a successful send; showAlert's buttons check it to decide whether closing the
     * alert navigates home.
     */
    private boolean notified = false;
    private String stallNumber;
    private ProgressDialog progressDialog;

    public ImHereView(final LocationsActivity     activity) {
        super(activity);

        this.activity = activity;

        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.i_am_here, null);

        if (activity != null)
            activity.setupAppPage(view);

        notifyButton = view.findViewById(R.id.buttonNotifyStore);
        if (notifyButton != null) {
            notifyButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ImHereView.this.activity == null)
                        return;

                    // Empty input stops here with an alert, before the button is disabled or a
                    // progress dialog is shown.
                    stallNumber = readText(stallInput);
                    if (stallNumber.length() < 1) {
                        showAlert("Missing Input",activity.getString(R.string.missing_im_here_message));
                        stallInput.requestFocus();
                        return;
                    }

                    // Disabled so a second send cannot start while one is pending; each failure
                    // path enables it again.
                    notifyButton.setEnabled(false);
                    progressDialog = new ProgressDialog(ImHereView.this.activity);
                    progressDialog.setTitle(ImHereView.this.activity.getString(R.string.please_wait));
                    progressDialog.setMessage("Notifying the store...");
                    progressDialog.show();

                    sendNotification();
                }
            });

            if (activity != null) {
                AppAssetsConfig settings = activity.storeSettings;
                if (settings != null)
                    AppUtils.setButtonPressColors(activity, notifyButton, settings.buttonBackgroundColorInt, settings.buttonDownColorInt, settings.buttonTextColorInt);
            }
        }

        stallInput = view.findViewById(R.id.editTextStall);
        if (activity != null) {
            AppAssetsConfig settings = activity.storeSettings;
            if (settings != null) {
                AppUtils.setTextFieldColorFromConfig(stallInput, settings);

                TextView text = view.findViewById(R.id.textView);
                if (text != null)
                    text.setTextColor(activity.storeSettings.textColorInt);
            }
        }

        addView(view);
    }

    /**
     * A missing field reads as an empty string, so callers only need a length check.
     */
    private String readText(EditText editText) {
        if (editText == null)
            return "";

        return editText.getText().toString();
    }

    public void setStore(Order store) {
        this.store = store;
    }

    private void sendNotification() {
        if (activity == null) {
            notifyButton.setEnabled(true);
            if (progressDialog != null)
                progressDialog.dismiss();
            return;
        }

        // The field is read and checked again so this method guards itself. On failure it undoes
        // the disabled button and progress dialog set up by the click handler.
        stallNumber = readText(stallInput);
        if ((stallNumber == null) || (stallNumber.length() < 1)) {
            showAlert("Missing Field",activity.getString(R.string.im_here));
            notifyButton.setEnabled(true);
            if (progressDialog != null)
                progressDialog.dismiss();
            return;
        }

        // For example, order id 1234 and stall 7 give the message "1234:7".
        String message = String.format("%s:%s",store.orderId,stallNumber);

        PosServiceClient createAppAlert = new PosServiceClient();
        createAppAlert.setUrl(AppUtils.getServiceUrl());
        // Results come back through this view's Callback methods rather than a return value.
        createAppAlert.events = this;

        String appKey = AppUtils.generateAppKey();

        try {
            Log.d("WebServer","CreateAppAlert");
            // The call is asynchronous, so only exceptions thrown while starting it are caught
            // here; later failures arrive in onError.
            createAppAlert.createAppAlertAsync(AppUtils.getAppName(activity),appKey,"CustomerArrived",message,15);
        } catch (Exception ex) {
            System.out.println(ex.toString());
            notifyButton.setEnabled(true);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Reached on the UI thread through onResponse. notified is set before the alert is shown so
     * that closing it goes home.
     */
    private void onMessageSent(AlertResponse alertResponse) {
        notified = true;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        showAlert("Message Sent",activity.getString(R.string.store_notified_message));
    }

    private void showAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        if (notified) {
                            if (activity != null)
                                activity.showHome();
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        if (notified) {
                            if (activity != null)
                                activity.showHome();
                        }
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(Exception ex) {
        final String msg = ex.getLocalizedMessage();
        System.out.println(ex.toString());

        // UI changes are posted to the UI thread because the callback is not assumed to run on it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyButton.setEnabled(true);
                if (progressDialog != null)
                    progressDialog.dismiss();
                String message = (msg != null) ? msg : "Unknown error.";
                showAlert("Error", message);
            }
        });
    }

    @Override
    public void onResponse(String methodName, Object data) {
        if (activity == null) {
            System.out.println(String.format("WebService finished but mainContext is null: %s",methodName));
            return;
        }

        // Only "CreateAppAlert" responses are handled; any other method name is logged and
        // ignored.
        switch (methodName) {
            default:
                System.out.println(String.format("Unknown web service method: %s",methodName));
                break;

            case "CreateAppAlert":
                // For this method name the response data is cast to AlertResponse and captured for
                // the UI-thread runnable.
                final AlertResponse alertResponse = (AlertResponse)data;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onMessageSent(alertResponse);
                    }
                });
                break;
        }
    }

    @Override
    public void onCancel() {
    }
}

/*
 * Builds a gift card screen where the customer enters a card number, looks up its balance through
 * the payment gateway, and passes the card to payment selection as the activity's current gift
 * card. The Use Card button, the Get Balance button and setCardNumber all store the number on
 * activity.currentGiftCard, show balanceProgress, disable Get Balance and call fetchBalance.
 * fetchBalance starts an asynchronous gateway request with this view as its listener. The reply
 * comes back through onResponse or onError, which move the work to the UI thread. onBalanceResult
 * then re-enables the button, dismisses the progress dialog and caches positive balances per card
 * number. navigateOnSuccess records whether a successful lookup should also return to payment
 * selection, and Use Card skips the request entirely when a balance is already cached.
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

import com.LinkPOS.Hokulia.R;

import app.checkout.model.AccountStatusResponse;
import app.checkout.model.Callback;
import app.checkout.model.PaymentGatewayClient;
import app.tickets.TicketEvents;

import java.util.Hashtable;

public class GiftCardPaymentView extends RelativeLayout implements TicketEvents, Callback, Refreshable
{
	private LocationsActivity activity;

	/**
	 * Holds the last number read from the field; onBalanceResult caches the balance under whatever
	 * value this holds when the reply arrives.
	 */
	private String cardNumber;
	/**
	 * Dismissed and cleared by refresh, setCardNumber and onError; balance lookups use
	 * balanceProgress instead.
	 */
	private ProgressDialog progress;

	/**
	 * Balances from successful lookups, keyed by the exact card number string, so "1234" and "1234
	 * " are separate entries; Use Card reads it to skip the network call, and only balances above
	 * zero on existing, active cards are stored.
	 */
	private Hashtable<String, Number> balanceCache;
	private Button getBalanceButton;
	private EditText cardNumberField;
	private TextView balanceView;
	/**
	 * Created and shown before every fetchBalance call; fetchBalance and onBalanceResult dismiss
	 * it without a null check, so that order must be kept.
	 */
	private ProgressDialog balanceProgress;
	/**
	 * True when Use Card started the lookup, so a successful reply navigates to payment selection;
	 * Get Balance and setCardNumber set it false so the balance is only shown.
	 */
	private boolean navigateOnSuccess;

	public GiftCardPaymentView(LocationsActivity activity)
	{
		super(activity);

		this.activity = activity;

		LayoutInflater inflater = LayoutInflater.from(activity);
		View v = inflater.inflate(R.layout.gift_card_payment, null);

		if (activity != null)
		{
			activity.setupAppPage(v);
		}
		
		// Captured for the scan listener, where a plain this would refer to the click listener.
		final GiftCardPaymentView giftCardPaymentView = this;

		balanceCache = new Hashtable<String, Number>();

		Button cancelButton = (Button) v.findViewById(R.id.buttonCancel);
		if (cancelButton != null)
		{
			cancelButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Cancel ends guest mode and empties the cart before showing the home screen.
					if (GiftCardPaymentView.this.activity != null)
					{
						GiftCardPaymentView.this.activity.isGuest = false;
						if (GiftCardPaymentView.this.activity.cartItems != null)
						{
							GiftCardPaymentView.this.activity.cartItems.clear();
						}

						GiftCardPaymentView.this.activity.showHome();
					}
				}
			});

			if (this.activity != null)
			{
				AppAssetsConfig config = this.activity.storeSettings;
				if (config != null)
				{
					AppUtils.setButtonPressColors(this.activity, cancelButton, config.buttonBackgroundColorInt, config.buttonDownColorInt,
							config.buttonTextColorInt);
				}
			}
		}

		Button useCardButton = (Button) v.findViewById(R.id.buttonUseCard);
		if (useCardButton != null)
		{
			useCardButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (GiftCardPaymentView.this.activity != null)
					{
						GiftCardPaymentView.this.cardNumber = GiftCardPaymentView.this.getCardNumber(GiftCardPaymentView.this.cardNumberField);
						// getCardNumber returns "" rather than null, so this length check also
						// covers a missing field.
						if (GiftCardPaymentView.this.cardNumber.length() < 1)
						{
							GiftCardPaymentView.this.showAlert("Missing Input", "Please enter the card number on the selected gift card");
							GiftCardPaymentView.this.cardNumberField.requestFocus();
							return;
						}

						if (GiftCardPaymentView.this.activity.currentGiftCard == null)
						{
							GiftCardPaymentView.this.activity.currentGiftCard = new Charge();
						}
						
						GiftCardPaymentView.this.activity.currentGiftCard.cardNumber = GiftCardPaymentView.this.cardNumber;

						// A cached balance lets Use Card go straight to payment selection without
						// a request; for example, a card looked up earlier at 25.00 sets amount to
						// 25.0 and navigates immediately.
						Number balance = GiftCardPaymentView.this.balanceCache.get(GiftCardPaymentView.this.cardNumber);
						if (balance != null)
						{
							// Set before navigating, as onBalanceResult also does on its navigate
							// path.
							GiftCardPaymentView.this.activity.needsPaymentRefresh = true;
							GiftCardPaymentView.this.activity.currentGiftCard.cardNumber = GiftCardPaymentView.this.cardNumber;
							GiftCardPaymentView.this.activity.currentGiftCard.amount = balance.floatValue();
							GiftCardPaymentView.this.activity.showPaymentSelection(LocationsActivity.Navigation.NavigateBackward);
						} else
						{
							// With no cached balance, mark that the reply should navigate, then
							// start the same lookup Get Balance runs.
							GiftCardPaymentView.this.navigateOnSuccess = true;

							// Disabling Get Balance blocks a second request while this one is
							// outstanding; onBalanceResult, onError and the early exits in
							// fetchBalance re-enable it.
							GiftCardPaymentView.this.getBalanceButton.setEnabled(false);
							GiftCardPaymentView.this.balanceProgress = new ProgressDialog(GiftCardPaymentView.this.activity);
							GiftCardPaymentView.this.balanceProgress.setTitle(GiftCardPaymentView.this.activity.getString(R.string.please_wait));
							GiftCardPaymentView.this.balanceProgress.setMessage("Getting the balance...");
							GiftCardPaymentView.this.balanceProgress.show();

							GiftCardPaymentView.this.fetchBalance();
						}
					}
				}
			});

			if (this.activity != null)
			{
				AppAssetsConfig config = this.activity.storeSettings;
				if (config != null)
				{
					AppUtils.setButtonPressColors(this.activity, useCardButton, config.buttonBackgroundColorInt, config.buttonDownColorInt,
							config.buttonTextColorInt);
				}
			}
		}

		Button scanButton = (Button) v.findViewById(R.id.buttonScan);
		if (scanButton != null)
		{
			scanButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (GiftCardPaymentView.this.activity != null)
					{
						// The scan button only registers this view with the activity as its
						// Refreshable payment callback; no scan is started from this class.
						GiftCardPaymentView.this.activity.setPaymentCallback((Refreshable) giftCardPaymentView);
					}
				}
			});

			if (this.activity != null)
			{
				AppAssetsConfig config = this.activity.storeSettings;
				if (config != null)
				{
					AppUtils.setButtonPressColors(this.activity, scanButton, config.buttonBackgroundColorInt, config.buttonDownColorInt,
							config.buttonTextColorInt);
				}
			}
		}

		this.getBalanceButton = (Button) v.findViewById(R.id.buttonGetBalance);
		if (this.getBalanceButton != null)
		{
			this.getBalanceButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (GiftCardPaymentView.this.activity != null)
					{
						GiftCardPaymentView.this.cardNumber = GiftCardPaymentView.this.getCardNumber(GiftCardPaymentView.this.cardNumberField);
						if (GiftCardPaymentView.this.cardNumber == null || GiftCardPaymentView.this.cardNumber.length() < 1)
						{
							GiftCardPaymentView.this.showAlert("Missing Input", "Please enter the card number on the selected gift card");
							GiftCardPaymentView.this.cardNumberField.requestFocus();							
							return;
						}

						if (GiftCardPaymentView.this.activity.currentGiftCard == null)
						{
							GiftCardPaymentView.this.activity.currentGiftCard = new Charge();
						}

						GiftCardPaymentView.this.activity.currentGiftCard.cardNumber = GiftCardPaymentView.this.cardNumber;

						// Get Balance only displays the result and stays on this screen.
						GiftCardPaymentView.this.navigateOnSuccess = false;

						GiftCardPaymentView.this.getBalanceButton.setEnabled(false);
						GiftCardPaymentView.this.balanceProgress = new ProgressDialog(GiftCardPaymentView.this.activity);
						GiftCardPaymentView.this.balanceProgress.setTitle(GiftCardPaymentView.this.activity.getString(R.string.please_wait));
						GiftCardPaymentView.this.balanceProgress.setMessage("Getting the balance...");
						GiftCardPaymentView.this.balanceProgress.show();

						GiftCardPaymentView.this.fetchBalance();
					}
				}
			});

			if (this.activity != null)
			{
				AppAssetsConfig config = this.activity.storeSettings;
				if (config != null)
				{
					AppUtils.setButtonPressColors(
							this.activity,
							this.getBalanceButton,
							config.buttonBackgroundColorInt,
							config.buttonDownColorInt,
							config.buttonTextColorInt);
				}
			}
		}

		this.cardNumberField = (EditText) v.findViewById(R.id.editTextCardNumber);
		if (this.cardNumberField != null)
		{
			if (this.activity != null)
			{
				AppUtils.setTextFieldColorFromConfig(this.cardNumberField, this.activity.storeSettings);
			}
		}

		// Prefills the field from an existing current gift card, so coming back to this screen
		// shows the number used last.
		if (this.activity != null && this.activity.currentGiftCard != null && this.cardNumberField != null)
		{
			this.cardNumberField.setText(this.activity.currentGiftCard.cardNumber);
		}

		this.balanceView = (TextView) v.findViewById(R.id.textViewBalance);

		if (this.activity != null && this.activity.storeSettings != null)
		{
			TextView labelView = (TextView) v.findViewById(R.id.textView);
			if (labelView != null) labelView.setTextColor(this.activity.storeSettings.textColorInt);
			
			if (this.balanceView != null) this.balanceView.setTextColor(this.activity.storeSettings.textColorInt);
		}

		this.addView(v);
	}

	/**
	 * Returns an empty string when the field is missing, so callers can call length() without a
	 * null check.
	 */
	private String getCardNumber(EditText cardNumberField)
	{
		return (cardNumberField == null) ? "" : cardNumberField.getText().toString();
	}

	private void onBalanceResult(AccountStatusResponse response)
	{
		// This is treated as a failure when there is no response, when success is false, or when
		// errorMessage is non-empty (&& binds before ||). For example, success=true with
		// errorMessage "Card not found" lands here and shows that message, while success=false
		// shows the generic text.
		if (response == null || !response.success || response.errorMessage != null && response.errorMessage.length() > 0)
		{
			if (response != null && response.success)
			{
				// Logs only the case where the gateway reports success yet also returns an error
				// message.
				System.out.println(String.format("GetGiftCardBalance: success:%s errorMessage:%s", ((response.success) ? "true" : "false"),
						response.errorMessage));
			}

			// Either outcome ends the request, so the button and progress dialog are reset before
			// any alert.
			this.getBalanceButton.setEnabled(true);
			this.balanceProgress.dismiss();
			
			if (response != null && response.success)
			{
				this.showAlert("Error", response.errorMessage);
				this.balanceView.setText("");
			} else
			{
				this.showAlert("Error", "Get balance failed");
			}
			
		} else
		{
			this.getBalanceButton.setEnabled(true);
			this.balanceProgress.dismiss();

			// Only a positive balance on a card that exists and is active becomes the current gift
			// card and is cached; otherwise currentGiftCard is cleared, so payment selection gets
			// no gift card from this lookup.
			if (response.currentBalance > 0 && response.exists && response.active)
			{
				if (this.activity.currentGiftCard == null)
				{
					this.activity.currentGiftCard = new Charge();
				}
				
				this.activity.currentGiftCard.amount = response.currentBalance;
				this.activity.currentGiftCard.cardNumber = this.cardNumber;

				this.balanceCache.put(this.cardNumber, response.currentBalance);

				if (this.navigateOnSuccess)
				{
					this.activity.needsPaymentRefresh = true;
					this.activity.showPaymentSelection(LocationsActivity.Navigation.NavigateBackward);
				}
			} else
			{
				this.activity.currentGiftCard = null;
			}
			// Shown in both cases; a balance of 12.5 reads "Balance: $12.50" and an empty card
			// reads "Balance: $0.00".
			this.balanceView.setText(String.format("Balance: $%.02f", response.currentBalance));
		}
	}

	/**
	 * Both buttons only close the dialog, and setCancelable(false) means the back key does not
	 * close it.
	 */
	private void showAlert(String title, String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setTitle(title);
		builder.setMessage(message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.cancel();
			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.cancel();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	private void fetchBalance()
	{
		if (this.activity != null)
		{
			// Re-reads the field, so cardNumber matches the number that is actually sent.
			this.cardNumber = this.getCardNumber(this.cardNumberField);
			if (this.cardNumber.length() < 1)
			{
				// After this alert, control falls through to the button and dialog reset at the
				// end.
				this.showAlert("Missing Field", "Please enter the card number on the gift card before proceeding");
			} else
			{
				PaymentGatewayClient gatewayClient = new PaymentGatewayClient();
				gatewayClient.setUrl(AppUtils.getPaymentsUrl());
				gatewayClient.listener = this;

				AppUtils.generateAppKey();

				try
				{
					Log.d("WebServer", "GetGiftCardBalance");

					// The call returns before the reply arrives; onResponse or onError continue
					// the flow, so the button stays disabled and the dialog stays up here.
					gatewayClient.getGiftCardBalanceAsync(this.activity.currentStore.storeGuid, this.activity.currentStore.storeIdentifier,
							this.activity.currentStore.storePassword, this.cardNumber);
				} catch (Exception e)
				{
					System.out.println(e.toString());

					this.getBalanceButton.setEnabled(true);
					this.balanceProgress.dismiss();
					this.showAlert("Error", "Get balance failed");
				}

				// Returning here means the reset below runs only for the missing-activity and
				// empty-number cases.
				return;
			}
		}

		this.getBalanceButton.setEnabled(true);
		this.balanceProgress.dismiss();
	}

	@Override
	public void onSuccess()
	{
	}

	@Override
	public void onCancel()
	{
	}

	@Override
	public void refresh()
	{
		if (this.progress != null)
		{
			this.progress.dismiss();
		}
		this.progress = null;

		this.cardNumberField.setText("");
		this.cardNumber = "";
	}

	@Override
	public void onError(Exception error)
	{
		// Widget updates are posted with runOnUiThread because this is reached from the
		// asynchronous gateway call.
		String message = error.getLocalizedMessage();

		System.out.println(error.toString());

		final String finalMessage = message;
		this.activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				GiftCardPaymentView.this.getBalanceButton.setEnabled(true);
				// Unlike onBalanceResult, this path null-checks both dialogs and clears them after
				// dismissing.
				if (GiftCardPaymentView.this.balanceProgress != null)
				{
					GiftCardPaymentView.this.balanceProgress.dismiss();
				}
				GiftCardPaymentView.this.balanceProgress = null;

				if (GiftCardPaymentView.this.progress != null)
				{
					GiftCardPaymentView.this.progress.dismiss();
				}
				GiftCardPaymentView.this.progress = null;

				// getLocalizedMessage can be null, for example for an exception built without a
				// message, hence the fallback text.
				String messageToUse = (finalMessage == null) ? "Unknown error." : finalMessage;

				GiftCardPaymentView.this.showAlert("Error", messageToUse);
			}
		});
	}

	@Override
	public void onResponse(String method, Object response)
	{
		// Replies for any other method name are ignored; the cast expects a GetGiftCardBalance
		// reply to carry an AccountStatusResponse.
		if (method.equals("GetGiftCardBalance"))
		{
			final AccountStatusResponse responseToUse = (AccountStatusResponse) response;
			this.activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					GiftCardPaymentView.this.onBalanceResult(responseToUse);
				}
			});
		}
	}

	/**
	 * Puts a number into the field from outside this view and, when it is non-empty, runs a Get
	 * Balance style lookup that stays on this screen.
	 */
	public void setCardNumber(String cardNumber)
	{
		if (this.progress != null)
		{
			this.progress.dismiss();
		}
		this.progress = null;

		this.cardNumberField.setText(cardNumber);
		this.cardNumber = cardNumber;

		// A null or empty number only focuses the field for manual entry.
		if (this.cardNumber == null || this.cardNumber.length() < 1)
		{
			this.cardNumberField.requestFocus();
			return;
		}

		if (this.activity.currentGiftCard == null)
		{
			this.activity.currentGiftCard = new Charge();
		}

		this.activity.currentGiftCard.cardNumber = this.cardNumber;

		this.navigateOnSuccess = false;

		this.getBalanceButton.setEnabled(false);
		this.balanceProgress = new ProgressDialog(this.activity);
		this.balanceProgress.setTitle(this.activity.getString(R.string.please_wait));
		this.balanceProgress.setMessage("Getting the balance...");
		this.balanceProgress.show();

		this.fetchBalance();
	}
}

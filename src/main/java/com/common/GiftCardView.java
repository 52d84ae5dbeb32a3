/*
 * Lets the user register a gift card by number, with an optional photo of the card and a QR code
 * of its number. The camera and scan buttons register this view with the host activity, so the
 * activity can later deliver a photo through setGiftCardBitmap and a number through setCardNumber.
 * setGiftCardImage scales and rotates a photo file into qrBitmap. The add button saves qrBitmap
 * with the typed number and navigates back. refresh clears the number for a new entry.
 */
package com.common;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LinkPOS.Hokulia.R;

public class GiftCardView extends RelativeLayout implements Refreshable, Callback {
	private Bitmap qrBitmap;
	private LocationsActivity activity;

    private EditText cardNumberField;
    private ImageView qrImageView;
    private ImageView cardImageView;
    private String cardNumber;
    private ProgressDialog progressDialog;

    public GiftCardView(LocationsActivity activity) {
        super(activity);

        this.activity = activity;
        
        LayoutInflater li = LayoutInflater.from(activity);
		View customView = li.inflate(R.layout.gift_card_management, null);
		if (activity != null) {
			activity.setupAppPage(customView);
		}
			
    	Button button = (Button)customView.findViewById(R.id.buttonCamera);
    	if (button != null) {
    		final Callback self = this;
    		button.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				if (GiftCardView.this.activity != null) {
    					// The click only registers this view with the activity as its listener, so
    					// later callbacks reach it.
    					GiftCardView.this.activity.setActivityListener(self);
    				}
    			}
    		});
    		if (this.activity != null) {
    			AppAssetsConfig config = this.activity.storeSettings;
    			if (config != null) {
    				AppUtils.styleButtonFromConfig(this.activity, button, config);
    			}
    		}
    	}
    	
        cardNumberField = (EditText)customView.findViewById(R.id.editTextGiftCardNumber); 
        
    	button = (Button)customView.findViewById(R.id.buttonScan);
    	if (button != null) {
    		final Refreshable self = this;
    		button.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				if (GiftCardView.this.activity != null) {
    					// Registered as a Refreshable payment callback, the view can be reset
    					// through refresh.
    					GiftCardView.this.activity.setPaymentCallback(self);
    				}
    			}
    		});
    		if (this.activity != null) {
    			AppAssetsConfig config = this.activity.storeSettings;
    			if (config != null) {
    				AppUtils.styleButtonFromConfig(this.activity, button, config);
    			}
    		}
    	}
    	
    	button = (Button)customView.findViewById(R.id.buttonAdd);
    	if (button != null) {
    		button.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				if (GiftCardView.this.activity != null) {
    					// no number, let the user type one (an empty number makes no QR code)
    					if (readText(cardNumberField).length() < 1) {
    						cardNumberField.requestFocus();
    						return;
    					}
    					// save the gift card to the gift card list
    					GiftCard giftCard = new GiftCard();
						// The number is read again from the field, so edits made after a scan are
						// kept.
						giftCard.cardNumber = readText(cardNumberField);
						giftCard.imageId = -1;
						// The qrBitmap field holds the card photo shown by setGiftCardImage or
						// setGiftCardBitmap, not the QR code; it is null when no photo was loaded.
						giftCard.image = qrBitmap;
						AppUtils.saveGiftCard(GiftCardView.this.activity, giftCard);
    					
    					// navigate back to the previous view
    					GiftCardView.this.activity.showDeviceToDevice(LocationsActivity.Navigation.NavigateBackward);
    				}
    			}
    		});
    		if (this.activity != null) {
    			AppAssetsConfig config = this.activity.storeSettings;
    			if (config != null) {
    				AppUtils.styleButtonFromConfig(this.activity, button, config);
    			}
    		}
    	}
    	
    	HorizontalListView giftCardListView = (HorizontalListView)customView.findViewById(R.id.horizontalListViewGiftCards);
    	
    	if (this.activity != null && this.activity.storeSettings != null) {
    		TextView textView = (TextView)customView.findViewById(R.id.textViewTitle);
    	    if (textView != null) {
    	    	textView.setTextColor(this.activity.storeSettings.textColorInt);
    	    }

    	    textView = (TextView)customView.findViewById(R.id.textViewStep1);
    	    if (textView != null) {
    	    	textView.setTextColor(this.activity.storeSettings.textColorInt);
    	    }

    	    textView = (TextView)customView.findViewById(R.id.textViewStep2);
    	    if (textView != null) {
    	    	textView.setTextColor(this.activity.storeSettings.textColorInt);
    	    }
    	    
    	    textView = (TextView)customView.findViewById(R.id.textViewStep3);
    	    if (textView != null) {
    	    	textView.setTextColor(this.activity.storeSettings.textColorInt);
    	    }
    	}
    	
    	// get the image views
    	qrImageView = (ImageView)customView.findViewById(R.id.imageViewQRCode);
    	cardImageView = (ImageView)customView.findViewById(R.id.imageViewGiftCard);

	    addView(customView);
    }
    
    private String readText(EditText editText) {
		if (editText == null) {
			return "";
		}
		
		return editText.getText().toString();
	}
    
    /**
     * Loads the photo at photoPath at reduced size, fitting it into a 400 by 200 box, or 200 by
     * 400 when it will be turned a quarter. The result is kept in qrBitmap and shown in
     * cardImageView.
     */
    private void setGiftCardImage(String photoPath) {
    	try {
    		cardImageView.setVisibility(View.VISIBLE);

	    	// get the dimensions of the bitmap
	    	BitmapFactory.Options bmOptions = new BitmapFactory.Options();
	    	bmOptions.inJustDecodeBounds = true;
	    	// This first pass reads only the width and height, without allocating pixels.
	    	BitmapFactory.decodeFile(photoPath, bmOptions);
	    	int photoWidth = bmOptions.outWidth;
	    	int photoHeight = bmOptions.outHeight;
	    	
	    	int orientation = AppUtils.getExifRotation(photoPath);
			// With no EXIF rotation, a portrait photo gets 270 degrees so it ends up landscape.
			if (orientation == -1) {
				orientation = 0;
				// determine if the image is landscape or portrait
				if (photoHeight > photoWidth) {
					orientation = 270;
				}
			}

			// determine how much to scale down the image
			int cameraWidth = 200;
    		int cameraHeight = 400;
    		if (orientation != 90 && orientation != 270) {
    			cameraWidth = 400;
    			cameraHeight = 200;
    		}
			
	    	// Without positive dimensions there is nothing to scale, so the image view is hidden.
	    	if (photoWidth < 1 || photoHeight < 1) {
	    		cardImageView.setVisibility(View.INVISIBLE);
	    		return;
	    	}
    		
	    	double ratioX = (double)cameraWidth / (double)photoWidth;
	    	double ratioY = (double)cameraHeight / (double)photoHeight;
	    	// The smaller ratio keeps the whole photo inside the box; e.g. a 4000 by 2000
	    	// landscape photo gives ratios 0.1 and 0.1, so inSampleSize becomes 10.
	    	double ratio = Math.min(ratioX, ratioY);
	    	
	    	photoHeight = (int)((double)photoHeight * ratio);
	    	bmOptions.outHeight = photoHeight;
	    	photoWidth = (int)((double)photoWidth * ratio);
	    	bmOptions.outWidth = photoWidth;
	    	
	    	bmOptions.inJustDecodeBounds = false;
	    	// Sample size is the reciprocal of the ratio, at least 1, so photos already smaller
	    	// than the box are decoded at full size.
	    	bmOptions.inSampleSize = Math.max(1, (int)(1.0 / ratio));
	    	qrBitmap = BitmapFactory.decodeFile(photoPath, bmOptions);
	
	    	// rotate the photo if necessary
	    	if (orientation != 0) {
				Matrix matrix = new Matrix();
				matrix.postRotate(orientation);
				// The rotated copy replaces qrBitmap, so the saved image has the corrected
				// orientation.
				qrBitmap = Bitmap.createBitmap(qrBitmap, 0, 0, qrBitmap.getWidth(), qrBitmap.getHeight(), matrix, true);
			}

	    	cardImageView.setImageBitmap(qrBitmap);
    	} catch (OutOfMemoryError e) {
    		// A photo too large to decode is replaced by a placeholder image.
    		cardImageView.setImageResource(R.drawable.add_gray);
    	}
    }

	@Override
	public void onComplete() {
	}

	@Override
	public void refresh() {
		// Resets the view for a new card: any progress dialog is closed and the number cleared.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = null;
		cardNumberField.setText("");
		cardNumber = "";
	}
	
	// show the given bitmap, or load the current photo when there is none
	public void setGiftCardBitmap(Bitmap cardBitmap) {
		if (cardImageView != null && cardBitmap != null) {
			qrBitmap = cardBitmap;
			cardImageView.setImageBitmap(cardBitmap);
		} else if (activity != null) {
			setGiftCardImage(activity.currentPhotoPath);
		}
	}
	
	// show the gift card number and its QR code
	public void setCardNumber(String number) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = null;
		cardNumberField.setText(number);
		cardNumber = number;
		
		if (cardNumber == null || cardNumber.length() < 1) {
			// no number, let the user type one
			cardNumberField.requestFocus();
		} else if (qrImageView != null) {
			// build a QR code from the gift card number
			Bitmap qrBitmap = AppUtils.createQrCode(cardNumber);
			qrImageView.setImageBitmap(qrBitmap);
			qrImageView.setVisibility(View.VISIBLE);
		}
	}    
}

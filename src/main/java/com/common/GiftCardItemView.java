/*
 * Shows one gift card as a list row: inflates the item layout, keeps references to the number text
 * and image, and lets bindCard fill them for a card, so one view can be rebound to different
 * cards. The delete icon hands the currently bound card to the activity's device-to-device view
 * for removal, and does nothing until a card is bound.
 */
package com.common;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LinkPOS.Hokulia.R;

public class GiftCardItemView extends RelativeLayout {
    private LocationsActivity activity;
    /**
     * The card last passed to bindCard; the delete listener reads it at click time, so rebinding
     * changes which card gets deleted.
     */
    private GiftCard card;
    private TextView numberText;
    private ImageView cardImage;

    public GiftCardItemView(LocationsActivity activity) {
        super(activity);

        this.activity = activity;

        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.gift_card_item, null);

        ImageView deleteButton = view.findViewById(R.id.imageViewDelete);
        if (deleteButton != null)
            deleteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((GiftCardItemView.this.activity != null) && (card != null))
                        if (GiftCardItemView.this.activity.deviceToDeviceView != null)
                            GiftCardItemView.this.activity.deviceToDeviceView.deleteGiftCard(card);
                }
            });

        numberText = view.findViewById(R.id.textViewGiftCardNumber);
        cardImage = view.findViewById(R.id.imageViewGiftCard);

        addView(view);
    }

    /**
     * A null card, or one without a number, leaves the text empty; a null card also leaves the
     * image hidden.
     */
    public void bindCard(GiftCard card) {
        this.card = card;

        if (numberText != null) {
            String text = ((card != null) && (card.cardNumber != null)) ? card.cardNumber : "";
            numberText.setText(text);
        }

        if (cardImage != null) {
            // Hidden first so a reused row does not keep the previous card's picture; it becomes
            // visible only once a bitmap is found.
            cardImage.setVisibility(View.GONE);

            if (card != null) {
                if (activity != null) {
                    Bitmap bitmap = null;

                    // An in-memory image on the card takes precedence over looking one up by
                    // imageId.
                    if (card.image != null) {
                        bitmap = card.image;

                        cardImage.setVisibility(View.VISIBLE);
                        AppUtils.fitImageToView(cardImage, bitmap);
                    } else {
                        // Both 0 and -1 count as no image id, leaving the image hidden.
                        if ((card.imageId != 0) && (card.imageId != -1)) {
                            bitmap = AppUtils.getGiftCardImage(activity, card.imageId);
                            if ((bitmap != null) && (activity != null)) {
                                if (bitmap != null) {
                                    cardImage.setVisibility(View.VISIBLE);
                                    AppUtils.fitImageToView(cardImage, bitmap);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

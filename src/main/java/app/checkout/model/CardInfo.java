/*
 * Holds one saved card's profile identifier, card type, last four digits and expiry date, all as
 * strings. The k constructor copies them from keys spelled exactly like the fields. The indexed
 * getter, the descriptor method and the count of 4 from s1 all use the order 0 profileIdentifier,
 * 1 cardType, 2 cardLastFour, 3 cardExpDate.
 */
package app.checkout.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

import java.util.Hashtable;

/**
 * Class representing saved card info.
 */
public class CardInfo implements g {

    public CardInfo() {
    }

    public String profileIdentifier;
    public String cardType;
    public String cardLastFour;
    public String cardExpDate;

    /**
     * A null holder or a missing key leaves the field null. A value whose class is exactly l is
     * read through toString, a String is used as is, and other types are skipped, so a number sent
     * for cardLastFour is not stored.
     */
    public CardInfo(k propertyHolder) {
        if (propertyHolder == null) return;

        if (propertyHolder.d("profileIdentifier")) {
            Object obj = propertyHolder.c("profileIdentifier");
            if (obj != null && obj.getClass().equals(l.class)) {
                profileIdentifier = ((l) obj).toString();
            } else if (obj != null && obj instanceof String) {
                profileIdentifier = (String) obj;
            }
        }

        if (propertyHolder.d("cardType")) {
            Object obj = propertyHolder.c("cardType");
            if (obj != null && obj.getClass().equals(l.class)) {
                cardType = ((l) obj).toString();
            } else if (obj != null && obj instanceof String) {
                cardType = (String) obj;
            }
        }

        if (propertyHolder.d("cardLastFour")) {
            Object obj = propertyHolder.c("cardLastFour");
            if (obj != null && obj.getClass().equals(l.class)) {
                cardLastFour = ((l) obj).toString();
            } else if (obj != null && obj instanceof String) {
                cardLastFour = (String) obj;
            }
        }

        if (propertyHolder.d("cardExpDate")) {
            Object obj = propertyHolder.c("cardExpDate");
            if (obj != null && obj.getClass().equals(l.class)) {
                cardExpDate = ((l) obj).toString();
            } else if (obj != null && obj instanceof String) {
                cardExpDate = (String) obj;
            }
        }
    }

    @Override
    public Object a(int index) {
        // Returns a field by position; indices other than 0 to 3 return null rather than throwing.
        switch (index) {
            case 0:
                return profileIdentifier;
            case 1:
                return cardType;
            case 2:
                return cardLastFour;
            case 3:
                return cardExpDate;

            default:
                return null;
        }
    }

    @Override
    public void a(int index, Object o) {

    }

    @SuppressWarnings("unchecked")
    @Override
    public void a(int index, Hashtable hashtable, j info) {
        // All four entries are tagged j.k, and the key written to info.c is identical to the
        // constructor key for the same field.
        switch (index) {
            case 0:
                info.c = "profileIdentifier";
                info.g = j.k;
                break;
            case 1:
                info.c = "cardType";
                info.g = j.k;
                break;
            case 2:
                info.c = "cardLastFour";
                info.g = j.k;
                break;
            case 3:
                info.c = "cardExpDate";
                info.g = j.k;
                break;
            default:
                break;
        }
    }

    @Override
    public int s1() {
        return 4;
    }
}

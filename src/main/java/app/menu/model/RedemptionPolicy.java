/*
 * Holds redemption rules: a minimum amount, six yes/no flags and a list of conversion rates. An
 * instance can be built from a k source by key, read by position through the g methods (indices 0
 * to 7, with s1 returning 8), and passed between Android components as a Parcelable. The Parcel
 * path writes and reads fields in one fixed order, the float first and then each flag as an int,
 * so writeToParcel and the private Parcel constructor must be changed together.
 */
package app.menu.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Hashtable;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

public class RedemptionPolicy implements g, Parcelable {
    public float minimumRedemptionAmount;
    public boolean alwaysChargedMinimum;
    public boolean redeemOverMinimum;
    public boolean includesTexts;
    public boolean includesEmails;
    public boolean allowPartialRedemptions;
    public boolean receiptTexts;
    /**
     * Not written to or read from a Parcel.
     */
    public ConversionRateList conversionRates;

    public RedemptionPolicy()
    {

    }

    /**
     * Reads values in exactly the order writeToParcel writes them; reading one out of order would
     * shift every later value. A flag comes back true only for the int 1, so a written 1 or 0
     * round-trips to true or false.
     */
    private RedemptionPolicy(Parcel in) {
        minimumRedemptionAmount = in.readFloat();
        alwaysChargedMinimum = in.readInt() == 1;
        redeemOverMinimum = in.readInt() == 1;
        includesTexts = in.readInt() == 1;
        includesEmails = in.readInt() == 1;
        allowPartialRedemptions = in.readInt() == 1;
        receiptTexts = in.readInt() == 1;
    }

    /**
     * Lets Android rebuild instances from a Parcel: createFromParcel delegates to the private
     * constructor, and newArray returns an array of the requested size whose slots are all null.
     */
    public static final Creator CREATOR = new Creator() {

        @Override
        public RedemptionPolicy createFromParcel(Parcel source) {
            return new RedemptionPolicy(source);
        }

        @Override
        public RedemptionPolicy[] newArray(int size) {
            return new RedemptionPolicy[size];
        }
    };

    /**
     * The minimum amount accepts any Number through floatValue, so an Integer 5 gives 5.0f and a
     * Double 5.5 gives 5.5f, while text of class l is parsed, so "2.50" gives 2.5f. Each flag
     * takes either a Boolean or text of class l read by Boolean.parseBoolean, where only "true",
     * ignoring case, gives true. Any other type, a null source or an absent key leaves the field
     * at 0 or false.
     */
    public RedemptionPolicy(k source)
    {
        if(source == null)
            return;


        if(source.d("minimumRedemptionAmount")) {
            Object minimumRedemptionAmountObject =  source.c("minimumRedemptionAmount");
            if(minimumRedemptionAmountObject != null && minimumRedemptionAmountObject.getClass().equals(l.class)) {
                minimumRedemptionAmount = Float.parseFloat(((l) minimumRedemptionAmountObject).toString());
            } else if(minimumRedemptionAmountObject != null && minimumRedemptionAmountObject instanceof Number) {
                minimumRedemptionAmount = ((Number) minimumRedemptionAmountObject).floatValue();
            }
        }

        if(source.d("alwaysChargedMinimum")) {
            Object alwaysChargedMinimumObject =  source.c("alwaysChargedMinimum");
            if(alwaysChargedMinimumObject != null && alwaysChargedMinimumObject.getClass().equals(l.class)) {
                alwaysChargedMinimum = Boolean.parseBoolean(((l) alwaysChargedMinimumObject).toString());
            } else if(alwaysChargedMinimumObject != null && alwaysChargedMinimumObject instanceof Boolean) {
                alwaysChargedMinimum = (Boolean) alwaysChargedMinimumObject;
            }
        }

        if(source.d("redeemOverMinimum")) {
            Object redeemOverMinimumObject =  source.c("redeemOverMinimum");
            if(redeemOverMinimumObject != null && redeemOverMinimumObject.getClass().equals(l.class)) {
                redeemOverMinimum = Boolean.parseBoolean(((l) redeemOverMinimumObject).toString());
            } else if(redeemOverMinimumObject != null && redeemOverMinimumObject instanceof Boolean) {
                redeemOverMinimum = (Boolean) redeemOverMinimumObject;
            }
        }

        if(source.d("includesTexts")) {
            Object includesTextsObject =  source.c("includesTexts");
            if(includesTextsObject != null && includesTextsObject.getClass().equals(l.class)) {
                includesTexts = Boolean.parseBoolean(((l) includesTextsObject).toString());
            } else if(includesTextsObject != null && includesTextsObject instanceof Boolean) {
                includesTexts = (Boolean) includesTextsObject;
            }
        }

        if(source.d("includesEmails")) {
            Object includesEmailsObject =  source.c("includesEmails");
            if(includesEmailsObject != null && includesEmailsObject.getClass().equals(l.class)) {
                includesEmails = Boolean.parseBoolean(((l) includesEmailsObject).toString());
            } else if(includesEmailsObject != null && includesEmailsObject instanceof Boolean) {
                includesEmails = (Boolean) includesEmailsObject;
            }
        }

        if(source.d("allowPartialRedemptions")) {
            Object allowPartialRedemptionsObject =  source.c("allowPartialRedemptions");
            if(allowPartialRedemptionsObject != null && allowPartialRedemptionsObject.getClass().equals(l.class)) {
                allowPartialRedemptions = Boolean.parseBoolean(((l) allowPartialRedemptionsObject).toString());
            } else if(allowPartialRedemptionsObject != null && allowPartialRedemptionsObject instanceof Boolean) {
                allowPartialRedemptions = (Boolean) allowPartialRedemptionsObject;
            }
        }

        if(source.d("receiptTexts")) {
            Object receiptTextsObject =  source.c("receiptTexts");
            if(receiptTextsObject != null && receiptTextsObject.getClass().equals(l.class)) {
                receiptTexts = Boolean.parseBoolean(((l) receiptTextsObject).toString());
            } else if(receiptTextsObject != null && receiptTextsObject instanceof Boolean) {
                receiptTexts = (Boolean) receiptTextsObject;
            }
        }

        // The nested value is cast to k and handed to ConversionRateList; when the key is absent
        // the field stays null.
        if(source.d("conversionRates")) {
            k t = (k) source.c("conversionRates");
            conversionRates = new ConversionRateList(t);
        }

    }

    /**
     * Index order matches the names set in the describer below; index 7 returns the list object
     * the field holds.
     */
    @Override
    public Object a(int i) {
        switch(i) {
            case 0:
                return minimumRedemptionAmount;
            case 1:
                return alwaysChargedMinimum;
            case 2:
                return redeemOverMinimum;
            case 3:
                return includesTexts;
            case 4:
                return includesEmails;
            case 5:
                return allowPartialRedemptions;
            case 6:
                return receiptTexts;
            case 7:
                return conversionRates;
            default:
                return null;
        }
    }

    @Override
    public void a(int i, Object value) {
        // no assign
    }

    /**
     * Indices outside 0 to 7 leave propertyInfo untouched.
     */
    @Override
    public void a(int i, Hashtable properties, j propertyInfo)
    {
        switch(i) {
            case 0:
                propertyInfo.c = "minimumRedemptionAmount";
                propertyInfo.g = Float.class;
                break;
            case 1:
                propertyInfo.c = "alwaysChargedMinimum";
                propertyInfo.g = j.n;
                break;
            case 2:
                propertyInfo.c = "redeemOverMinimum";
                propertyInfo.g = j.n;
                break;
            case 3:
                propertyInfo.c = "includesTexts";
                propertyInfo.g = j.n;
                break;
            case 4:
                propertyInfo.c = "includesEmails";
                propertyInfo.g = j.n;
                break;
            case 5:
                propertyInfo.c = "allowPartialRedemptions";
                propertyInfo.g = j.n;
                break;
            case 6:
                propertyInfo.c = "receiptTexts";
                propertyInfo.g = j.n;
                break;
            case 7:
                propertyInfo.c = "conversionRates";
                propertyInfo.g = j.o;
                break;
        }
    }

    @Override
    public int s1() {
        return 8;
    }


    /**
     * Returns 0 because the written data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the amount as a float and then each of the six flags as 1 or 0, seven values in all.
     * For example, a policy with a minimum of 10.0 and only includesEmails set writes 10.0, 0, 0,
     * 0, 1, 0, 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(minimumRedemptionAmount);
        dest.writeInt(alwaysChargedMinimum ? 1 : 0);
        dest.writeInt(redeemOverMinimum ? 1 : 0);
        dest.writeInt(includesTexts ? 1 : 0);
        dest.writeInt(includesEmails ? 1 : 0);
        dest.writeInt(allowPartialRedemptions ? 1 : 0);
        dest.writeInt(receiptTexts ? 1 : 0);
    }
}

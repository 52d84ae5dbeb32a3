/*
 * Reads a profile result from a k container by name and exposes its five fields through numbered
 * slots. The constructor sets a field only when its name is present with a non-null value of a
 * type it accepts. a(int) and a(int, Hashtable, j) use the same index order as the field
 * declarations, and s1() returns five to bound it.
 */
package app.checkout.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;
import java.util.Hashtable;

public class ProfileResponse implements g
{
    public String errorMessage;

    /**
     * Both booleans default to false, so a missing key reads as not saved and not successful.
     */
    public boolean profileSaved;
    public String profileIdentifier;
    public String cardType;
    public boolean success;
    public ProfileResponse(){}
    /**
     * A null container returns with all defaults. Values of exact class l are converted through
     * their text, and Strings and Booleans are taken directly.
     */
    public ProfileResponse(k properties)
    {
        if (properties == null)
            return;

        String  s;
        Object  property;
        if (properties.d("errorMessage")) {
            property = properties.c("errorMessage");
            if (property!=null) {
                if (property.getClass().equals(l.class)) {
                    s = property.toString();
                    errorMessage = s;
                } else if (property instanceof String) {
                    s = (String) property;
                    errorMessage = s;
                }
            }
        }

        // Boolean.parseBoolean makes any text other than "true" in any letter case false, without
        // throwing.
        if (properties.d("profileSaved")) {
            property = properties.c("profileSaved");
            if (property!=null) {
                if (property.getClass().equals(l.class))
                    profileSaved = Boolean.parseBoolean(property.toString());
                else if (property instanceof Boolean)
                    profileSaved = (Boolean) property;
            }
        }

        if (properties.d("profileIdentifier")) {
            property = properties.c("profileIdentifier");
            if (property!=null) {
                if (property.getClass().equals(l.class)) {
                    s = property.toString();
                    profileIdentifier = s;
                } else if (property instanceof String) {
                    s = (String) property;
                    profileIdentifier = s;
                }
            }
        }

        if (properties.d("cardType")) {
            property = properties.c("cardType");
            if (property!=null) {
                if (property.getClass().equals(l.class)) {
                    s = property.toString();
                    cardType = s;
                } else if (property instanceof String) {
                    s = (String) property;
                    cardType = s;
                }
            }
        }

        if (properties.d("success")) {
            property = properties.c("success");
            if (property!=null) {
                if (property.getClass().equals(l.class))
                    success = Boolean.parseBoolean(property.toString());
                else if (property instanceof Boolean)
                    success = (Boolean) property;
            }
        }
    }

    /**
     * Primitives are boxed on return. An index outside 0 to 4 returns null.
     */
    @Override
    public Object a(int i) {
        switch (i)
        {
            case 0:
                return errorMessage;
            case 1:
                return profileSaved;
            case 2:
                return profileIdentifier;
            case 3:
                return cardType;
            case 4:
                return success;
        }
        return null;
    }

    @Override
    public void a(int i, Object o) {

    }

    /**
     * Strings take j.k and booleans take j.n. An unmatched index leaves propertyInfo as passed.
     */
    @Override
    public void a(int i, Hashtable hashtable, j propertyInfo) {
        switch (i)
        {
            case 0:
                propertyInfo.g = j.k;
                propertyInfo.c = "errorMessage";
                break;
            case 1:
                propertyInfo.g = j.n;
                propertyInfo.c = "profileSaved";
                break;
            case 2:
                propertyInfo.g = j.k;
                propertyInfo.c = "profileIdentifier";
                break;
            case 3:
                propertyInfo.g = j.k;
                propertyInfo.c = "cardType";
                break;
            case 4:
                propertyInfo.g = j.n;
                propertyInfo.c = "success";
                break;
        }
    }

    /**
     * Matches the five cases 0 to 4.
     */
    @Override
    public int s1() {
        return 5;
    }
}

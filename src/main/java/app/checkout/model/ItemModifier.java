/*
 * Converts a modifier record between named values and numbered slots. The constructor that takes a
 * k reads up to ten named values into public fields. a(int) reads those fields back by index 0 to
 * 9, and a(int, Hashtable, j) gives each index the same name plus a type marker. s1() reports ten,
 * so every index below it hits a case in both switches. A new field needs a case at the same index
 * in each switch and a higher count.
 */
package app.checkout.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;
import java.util.Hashtable;

public class ItemModifier implements g {
    public int modifierId;
    public String modifierName;
    public int couponId;
    public String couponName;
    public String discountCode;
    public float discountValue;
    /**
     * Float fields accept either a Number, via floatValue, or text parsed with Float.parseFloat.
     */
    public float price;
    public  String name;
    /**
     * Stays false unless the source value parses as true.
     */
    public boolean modifierRefunded;
    public int modifierCount;
    /**
     * Leaves every field at its Java default: 0 for ints, 0.0f for floats, null for Strings and
     * false for the boolean.
     */
    public ItemModifier() {

    }

    /**
     * A null container returns at once with the same defaults as the no-arg constructor. A field
     * is set only when d(name) returns true and c(name) is non-null. A missing key, a null value
     * or a value of any other type leaves that field at its default.
     */
    public ItemModifier(k properties)
    {
        if (properties == null)
            return;

        String  s;
        Object  property;

        // A value whose class is exactly l is read through its text, so "42" gives 42. Non-numeric
        // text throws NumberFormatException out of the constructor, and no object is produced.
        if (properties.d("modifierId")) {
            property = properties.c("modifierId");
            if (property!=null) {
                // This is an exact class comparison, so a subclass of l does not match and falls
                // through to the instanceof test.
                if (property.getClass().equals(l.class))
                    modifierId = Integer.parseInt(property.toString());
                else if (property instanceof Number)
                    modifierId = (int) property;
            }
        }

        if (properties.d("modifierName")) {
            property = properties.c("modifierName");
            if (property!=null) {
                // Text fields take either the l value's toString() or a String as is, and ignore
                // every other type.
                if (property.getClass().equals(l.class)) {
                    s = property.toString();
                    modifierName = s;
                } else if (property instanceof String) {
                    s = (String) property;
                    modifierName = s;
                }
            }
        }

        if (properties.d("couponId")) {
            property = properties.c("couponId");
            if (property!=null) {
                if (property.getClass().equals(l.class))
                    couponId = Integer.parseInt(property.toString());
                else if (property instanceof Number)
                    couponId = (int) property;
            }
        }

        if (properties.d("couponName")) {
            property = properties.c("couponName");
            if (property!=null) {
                if (property.getClass().equals(l.class)) {
                    s = property.toString();
                    couponName = s;
                } else if (property instanceof String) {
                    s = (String) property;
                    couponName = s;
                }
            }
        }

        if (properties.d("discountCode")) {
            property = properties.c("discountCode");
            if (property!=null) {
                if (property.getClass().equals(l.class)) {
                    s = property.toString();
                    discountCode = s;
                } else if (property instanceof String) {
                    s = (String) property;
                    discountCode = s;
                }
            }
        }

        // Text "2.50" becomes 2.5f, and a Double 2.5 becomes 2.5f through floatValue.
        if (properties.d("discountValue")) {
            property = properties.c("discountValue");
            if (property!=null) {
                if (property.getClass().equals(l.class))
                    discountValue = Float.parseFloat(property.toString());
                else if (property instanceof Number)
                    discountValue = ((Number) property).floatValue();
            }
        }

        if (properties.d("price")) {
            property = properties.c("price");
            if (property!=null) {
                if (property.getClass().equals(l.class))
                    price = Float.parseFloat(property.toString());
                else if (property instanceof Number)
                    price = ((Number) property).floatValue();
            }
        }

        if (properties.d("name")) {
            property = properties.c("name");
            if (property!=null) {
                if (property.getClass().equals(l.class)) {
                    s = property.toString();
                    name = s;
                } else if (property instanceof String) {
                    s = (String) property;
                    name = s;
                }
            }
        }

        // Boolean.parseBoolean yields true only for "true" in any letter case. "yes" or "1" yield
        // false rather than an error.
        if (properties.d("modifierRefunded")) {
            property = properties.c("modifierRefunded");
            if (property!=null) {
                if (property.getClass().equals(l.class))
                    modifierRefunded = Boolean.parseBoolean(property.toString());
                else if (property instanceof Boolean)
                    modifierRefunded = (boolean)property;
            }
        }

        if (properties.d("modifierCount")) {
            property = properties.c("modifierCount");
            if (property!=null) {
                if (property.getClass().equals(l.class))
                    modifierCount = Integer.parseInt(property.toString());
                else if (property instanceof Number)
                    modifierCount = (int) property;
            }
        }
    }


    /**
     * Returns the current field for the index, with primitives boxed (int to Integer, float to
     * Float, boolean to Boolean). Any index outside 0 to 9 returns null. Each index must name the
     * same field as in the three-argument a.
     */
    @Override
    public Object a(int i) {
        switch (i)
        {
            case 0:
                return modifierId;
            case 1:
                return modifierName;
            case 2:
                return couponId;
            case 3:
                return couponName;
            case 4:
                return discountCode;
            case 5:
                return discountValue;
            case 6:
                return price;
            case 7:
                return name;
            case 8:
                return modifierRefunded;
            case 9:
                return modifierCount;

        }
        return null;
    }

    @Override
    public void a(int i, Object o) {

    }

    /**
     * Writes the name into c and a type marker into g for the index. Int fields get j.l, Strings
     * get j.k, the boolean gets j.n and floats get Float.class. An index with no case leaves
     * propertyInfo as it was passed.
     */
    @Override
    public void a(int i, Hashtable hashtable, j propertyInfo) {
        switch (i)
        {
            case 0:
                propertyInfo.g = j.l;
                propertyInfo.c = "modifierId";
                break;
            case 1:
                propertyInfo.g = j.k;
                propertyInfo.c = "modifierName";
                break;
            case 2:
                propertyInfo.g = j.l;
                propertyInfo.c = "couponId";
                break;
            case 3:
                propertyInfo.g = j.k;
                propertyInfo.c = "couponName";
                break;
            case 4:
                propertyInfo.g = j.k;
                propertyInfo.c = "discountCode";
                break;
            case 5:
                propertyInfo.g = Float.class;
                propertyInfo.c = "discountValue";
                break;
            case 6:
                propertyInfo.g = Float.class;
                propertyInfo.c = "price";
                break;
            case 7:
                propertyInfo.g = j.k;
                propertyInfo.c = "name";
                break;
            case 8:
                propertyInfo.g = j.n;
                propertyInfo.c = "modifierRefunded";
                break;
            case 9:
                propertyInfo.g = j.l;
                propertyInfo.c = "modifierCount";
                break;
        }
    }

    /**
     * Equals the ten cases 0 to 9. Raising it without adding cases would make the extra index
     * return null and leave its propertyInfo unset.
     */
    @Override
    public int s1() {
        return 10;
    }
}

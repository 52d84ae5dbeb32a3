/*
 * Carries one menu's id, name, two tax rates, its sections, its tares and whether prices include
 * tax, built from a k source and exposed to g callers by position. Indices 0 to 6 in a(int) and in
 * the describer follow the same field order, and s1 returns 7 to match. Sections and tares are
 * built by MenuSectionList and TareList from nested k values, so the whole menu tree is
 * constructed in one pass from the k constructor.
 */
package app.menu.model;

import java.util.Hashtable;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

public class MenuInfo implements g
{
    public int menuId;
    public String name;
    public float taxRate;
    public float alcoholTaxRate;
    public MenuSectionList sections;
    public TareList tares;
    public boolean priceIncludesTax;

    public MenuInfo()
    {

    }

    /**
     * Each key is optional: an absent key, a null value or a value of another type leaves the
     * field at 0, null or false. Text of class l is parsed, so "12" for menuId gives 12 and "8.25"
     * for taxRate gives 8.25f, while text that is not a number throws NumberFormatException out of
     * the constructor.
     */
    public MenuInfo(k source)
    {
        if(source == null)
            return;


        if(source.d("menuId")) {
            Object menuIdObject =  source.c("menuId");
            if(menuIdObject != null && menuIdObject.getClass().equals(l.class)) {
                menuId = Integer.parseInt(((l) menuIdObject).toString());
            } else if(menuIdObject != null && menuIdObject instanceof Number) {
                menuId = (Integer) menuIdObject;
            }
        }

        if(source.d("name")) {
            Object nameObject =  source.c("name");
            if(nameObject != null && nameObject.getClass().equals(l.class)) {
                name = ((l) nameObject).toString();
            } else if(nameObject != null && nameObject instanceof String) {
                name = (String) nameObject;
            }
        }

        if(source.d("taxRate")) {
            Object taxRateObject =  source.c("taxRate");
            if(taxRateObject != null && taxRateObject.getClass().equals(l.class)) {
                taxRate = Float.parseFloat(((l) taxRateObject).toString());
            } else if(taxRateObject != null && taxRateObject instanceof Number) {
                taxRate = (Integer) taxRateObject;
            }
        }

        if(source.d("alcoholTaxRate")) {
            Object alcoholTaxRateObject =  source.c("alcoholTaxRate");
            if(alcoholTaxRateObject != null && alcoholTaxRateObject.getClass().equals(l.class)) {
                alcoholTaxRate = Float.parseFloat(((l) alcoholTaxRateObject).toString());
            } else if(alcoholTaxRateObject != null && alcoholTaxRateObject instanceof Number) {
                alcoholTaxRate = (Integer) alcoholTaxRateObject;
            }
        }

        // The nested value is cast to k before MenuSectionList turns each k element into a
        // MenuSection; a null value still yields an empty MenuSectionList, not a null field.
        if(source.d("sections")) {
            k t = (k) source.c("sections");
            sections = new MenuSectionList(t);
        }

        if(source.d("tares")) {
            k t = (k) source.c("tares");
            tares = new TareList(t);
        }

        if(source.d("priceIncludesTax")) {
            Object priceIncludesTaxObject =  source.c("priceIncludesTax");
            if(priceIncludesTaxObject != null && priceIncludesTaxObject.getClass().equals(l.class)) {
                priceIncludesTax = Boolean.parseBoolean(((l) priceIncludesTaxObject).toString());
            } else if(priceIncludesTaxObject != null && priceIncludesTaxObject instanceof Boolean) {
                priceIncludesTax = (Boolean) priceIncludesTaxObject;
            }
        }

    }

    /**
     * Numbers and booleans come back boxed; sections and tares come back as the list objects the
     * fields hold.
     */
    @Override
    public Object a(int i) {
        switch(i) {
            case 0:
                return menuId;
            case 1:
                return name;
            case 2:
                return taxRate;
            case 3:
                return alcoholTaxRate;
            case 4:
                return sections;
            case 5:
                return tares;
            case 6:
                return priceIncludesTax;
            default:
                return null;
        }
    }

    @Override
    public void a(int i, Object value) {
        // no assign
    }

    /**
     * The two tax rates declare Float.class directly, while the other fields use constants of j,
     * with both list fields sharing j.o. An index outside 0 to 6 leaves propertyInfo untouched.
     */
    @Override
    public void a(int i, Hashtable properties, j propertyInfo)
    {
        switch(i) {
            case 0:
                propertyInfo.c = "menuId";
                propertyInfo.g = j.l;
                break;
            case 1:
                propertyInfo.c = "name";
                propertyInfo.g = j.k;
                break;
            case 2:
                propertyInfo.c = "taxRate";
                propertyInfo.g = Float.class;
                break;
            case 3:
                propertyInfo.c = "alcoholTaxRate";
                propertyInfo.g = Float.class;
                break;
            case 4:
                propertyInfo.c = "sections";
                propertyInfo.g = j.o;
                break;
            case 5:
                propertyInfo.c = "tares";
                propertyInfo.g = j.o;
                break;
            case 6:
                propertyInfo.c = "priceIncludesTax";
                propertyInfo.g = j.n;
                break;
        }
    }

    @Override
    public int s1() {
        return 7;
    }
}

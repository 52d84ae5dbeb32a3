/*
 * Maps one menu section from a k node onto seven public fields and serves them back by index for
 * serialization. The constructor reads each key only when present. It parses values of class l
 * from their text, accepts boxed values directly, and hands the nested items and modifierGroups
 * nodes to MenuItemList and MenuModifierGroupList. a(int) and the descriptor method share one
 * order: id, position, title, subTitle, items, modifierGroups, shortName. s1 returns 7, so callers
 * walk indexes 0 to 6.
 */
package app.menu.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

import java.util.Hashtable;

public class MenuSection implements g {

    public int menuSectionId;
    public int position;
    public String title;
    public String subTitle;
    public String shortName;
    public MenuItemList items;
    public MenuModifierGroupList modifierGroups;

    public MenuSection() {
        
    }

    public MenuSection(k source) {
        if (source == null)
            return;

        // Text is parsed with Integer.parseInt, so "12" gives 12, while "12.0" or an empty string
        // throws NumberFormatException and ends construction.
        if (source.d("menuSectionId")) {
            Object obj = source.c("menuSectionId");
            if (obj != null && obj.getClass().equals(l.class))
                this.menuSectionId = Integer.parseInt(((l) obj).toString());
            else if (obj != null && obj instanceof Number)
                this.menuSectionId = (Integer) obj;
        }
        if (source.d("position")) {
            Object obj = source.c("position");
            if (obj != null && obj.getClass().equals(l.class))
                this.position = Integer.parseInt(((l) obj).toString());
            else if (obj != null && obj instanceof Number)
                this.position = (Integer) obj;
        }
        if (source.d("title")) {
            Object obj = source.c("title");
            if (obj != null && obj.getClass().equals(l.class))
                this.title = ((l) obj).toString();
            else if (obj != null && obj instanceof String)
                this.title = (String) obj;
        }
        if (source.d("subTitle")) {
            Object obj = source.c("subTitle");
            if (obj != null && obj.getClass().equals(l.class))
                this.subTitle = ((l) obj).toString();
            else if (obj != null && obj instanceof String)
                this.subTitle = (String) obj;
        }
        // Both nested lists are cast to k without a type check before their own constructors run.
        if (source.d("items")) {
            Object obj = source.c("items");
            this.items = new MenuItemList((k) obj);
        }
        if (source.d("modifierGroups")) {
            Object obj = source.c("modifierGroups");
            this.modifierGroups = new MenuModifierGroupList((k) obj);
        }
        // shortName is read last here but sits at index 6 in both switches, so the order of
        // reading does not set the index order.
        if (source.d("shortName")) {
            Object obj = source.c("shortName");
            if (obj != null && obj.getClass().equals(l.class))
                this.shortName = ((l) obj).toString();
            else if (obj != null && obj instanceof String)
                this.shortName = (String) obj;
        }
    }

    @Override
    public Object a(int i) {
        switch (i) {
            case 0:
                return menuSectionId;
            case 1:
                return position;
            case 2:
                return title;
            case 3:
                return subTitle;
            case 4:
                return items;
            case 5:
                return modifierGroups;
            case 6:
                return shortName;
            default:
                return null;
        }
    }

    /**
     * The setter discards its arguments, so fields change only through the k constructor or by
     * direct assignment.
     */
    @Override
    public void a(int i, Object obj) {
    }

    /**
     * Scalars are described with j.l or j.k and the two lists with j.o. Each name must match the
     * key the constructor reads, or a value written out will not be found when it is read back.
     */
    @Override
    public void a(int i, Hashtable hashtable, j propertyInfo) {
        switch (i) {
            case 0:
                propertyInfo.g = j.l;
                propertyInfo.c = "menuSectionId";
                break;
            case 1:
                propertyInfo.g = j.l;
                propertyInfo.c = "position";
                break;
            case 2:
                propertyInfo.g = j.k;
                propertyInfo.c = "title";
                break;
            case 3:
                propertyInfo.g = j.k;
                propertyInfo.c = "subTitle";
                break;
            case 4:
                propertyInfo.g = j.o;
                propertyInfo.c = "items";
                break;
            case 5:
                propertyInfo.g = j.o;
                propertyInfo.c = "modifierGroups";
                break;
            case 6:
                propertyInfo.g = j.k;
                propertyInfo.c = "shortName";
                break;
        }
    }

    /**
     * The returned 7 must equal the number of cases in both switches, or callers will skip or miss
     * slots.
     */
    @Override
    public int s1() {
        return 7;
    }
}

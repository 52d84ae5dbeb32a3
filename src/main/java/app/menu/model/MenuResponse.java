/*
 * Builds a menu request result from a k node and hands it back through the g index protocol. The k
 * constructor copies errorMessage, menu and success when their keys are present. a(int) and the
 * descriptor method then walk the same index order, 0 errorMessage, 1 menu, 2 success, and s1
 * reports three slots.
 */
package app.menu.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

import java.util.Hashtable;

public class MenuResponse implements g {
    public String errorMessage;
    public MenuInfo menu;
    public boolean success;

    public MenuResponse() {
        
    }

    public MenuResponse(k source) {
        if (source == null)
            return;

        // Each key is read only when source.d reports it, so an absent key leaves the field at its
        // default of null or false.
        if (source.d("errorMessage")) {
            Object obj = source.c("errorMessage");
            if (obj != null && obj.getClass().equals(l.class))
                this.errorMessage = ((l) obj).toString();
            else if (obj != null && obj instanceof String)
                this.errorMessage = (String) obj;
        }
        if (source.d("menu")) {
            Object obj = source.c("menu");
            // The value is cast to k without a check and passed to MenuInfo, so any other non-null
            // type under "menu" throws ClassCastException here.
            this.menu = new MenuInfo((k) obj);
        }
        if (source.d("success")) {
            Object obj = source.c("success");
            // Text goes through Boolean.parseBoolean, so only "true" in any letter case gives
            // true, while "1" or "yes" give false.
            if (obj != null && obj.getClass().equals(l.class))
                this.success = Boolean.parseBoolean(((l) obj).toString());
            else if (obj != null && obj instanceof Boolean)
                this.success = (Boolean) obj;
        }
    }

    @Override
    public Object a(int i) {
        switch (i) {
            case 0:
                return errorMessage;
            case 1:
                return menu;
            case 2:
                return success;
            default:
                return null;
        }
    }

    @Override
    public void a(int i, Object obj) {
    }

    /**
     * Slot i here must name the same field that a(int) returns for i, because the two switches are
     * read side by side.
     */
    @Override
    public void a(int i, Hashtable hashtable, j propertyInfo) {
        switch (i) {
            case 0:
                propertyInfo.g = j.k;
                propertyInfo.c = "errorMessage";
                break;
            case 1:
                propertyInfo.g = MenuInfo.class;
                propertyInfo.c = "menu";
                break;
            case 2:
                propertyInfo.g = j.n;
                propertyInfo.c = "success";
                break;
        }
    }

    @Override
    public int s1() {
        return 3;
    }
}

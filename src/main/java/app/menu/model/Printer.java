package app.menu.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;

import java.util.Hashtable;

/**
 * One "Printer" element of a menu item or modifier (assignedPrinters). Nothing reads its fields, so it carries none:
 * the reply's children are not kept and s1 returns 0.
 */
public class Printer implements g {

    public Printer(k source) {
    }

    @Override
    public Object a(int i) {
        return null;
    }

    @Override
    public void a(int i, Object obj) {
    }

    @Override
    public void a(int i, Hashtable hashtable, j propertyInfo) {
    }

    @Override
    public int s1() {
        return 0;
    }
}

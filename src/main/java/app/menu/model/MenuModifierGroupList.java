/*
 * A Vector of ModifierGroup built from a k source: each element i from 0 to source.s1() - 1 whose
 * class is exactly k becomes one ModifierGroup. Null elements and elements of any other class are
 * skipped, and a null source gives an empty list. Through g it reports its size and returns
 * elements by position, each described under the name "MenuModifierGroup".
 */
package app.menu.model;

import java.util.Hashtable;
import java.util.Vector;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;

public class MenuModifierGroupList extends Vector<ModifierGroup> implements g
{
    public MenuModifierGroupList(k source)
    {
        if(source == null)
            return;

        if(source != null) {
            int len = source.s1();
            for (int i = 0; i < len; i++) {
                Object prop = source.a(i);
                if (prop == null)
                    continue;
                if (prop.getClass().equals(k.class)) {
                    k t = (k) source.a(i);
                    add(new ModifierGroup(t));
                }
            }
        }
    }

    @Override
    public Object a(int i) {
        return get(i);
    }

    @Override
    public void a(int i, Object value) {
        // no assign
    }

    @Override
    public void a(int i, Hashtable properties, j propertyInfo)
    {
        propertyInfo.c = "MenuModifierGroup";
        propertyInfo.g = ModifierGroup.class;
    }

    @Override
    public int s1() {
        return size();
    }
}

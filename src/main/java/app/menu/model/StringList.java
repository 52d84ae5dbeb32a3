/*
 * Collects the text of each element of a k node into a Vector of String and exposes it by
 * position. Every element is described under the name "String".
 */
package app.menu.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

import java.util.Hashtable;
import java.util.Vector;

public class StringList extends Vector<String> implements g {


    public StringList() {
    }

    public StringList(k source) {
        if(source == null)
            return;

        if(source != null) {
            int length = source.s1();
            for(int i = 0; i < length; i++) {
                Object obj = source.a(i);
                // Only elements of exactly class l are added, through toString, so nested nodes
                // and nulls are skipped and the list can be shorter than source.s1().
                if(obj != null && obj.getClass().equals(l.class))
                    this.add(((l)source.a(i)).toString());

            }
        }
    }

    @Override
    public Object a(int i) {
        return get(i);
    }

    @Override
    public void a(int i, Object obj) {
    }

    @Override
    public void a(int i, Hashtable hashtable, j propertyInfo) {
        propertyInfo.c = "String";
        propertyInfo.g = String.class;
    }

    @Override
    public int s1() {

        return size();
    }
}

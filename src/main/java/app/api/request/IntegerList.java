/*
 * Reads a response object into a Vector of ints and reports them back through the g interface,
 * where a(int) and s1() mirror get and size, and every index gets the same int description.
 */
package app.api.request;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

import java.util.Hashtable;
import java.util.Vector;

public class IntegerList extends Vector<Number> implements g {

    public IntegerList(k response){

        if(response == null){
            return;
        }


        if (response != null) {
            int size = response.s1();
            for (int i = 0; i < size; i++) {
                Object propertySE = response.a(i);
                if (propertySE != null&& propertySE.getClass().equals(l.class)) {
                    // Integer.parseInt throws NumberFormatException on non-integer text, which
                    // escapes the constructor, so no list is produced.
                    int value = Integer.parseInt(((l) response.a(i)).toString());
                    this.add(value);
                }
            }
        }

    }

    @Override
    public Object a(int i) {
        return this.get(i);
    }

    @Override
    public void a(int i, Object o) {

    }

    @Override
    public void a(int i, Hashtable hashtable, j propertyInfo) {
        propertyInfo.c = "int";
        propertyInfo.g = int.class;
    }

    @Override
    public int s1() {
        return this.size();
    }
}

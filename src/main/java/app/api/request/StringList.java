/*
 * Collects the text of a response object's l children into a Vector of String and reports it
 * through the g interface, describing every element as String whatever the index.
 */
package app.api.request;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

import java.util.Hashtable;
import java.util.Vector;

public class StringList extends Vector<String> implements g {

    public StringList(k response){

        if(response == null){
            return;
        }


        if (response != null) {
			int size = response.s1();
			for (int i = 0; i < size; i++) {
				Object propertySE = response.a(i);
				// Children of any other class, including subclasses of l, are dropped, so the list
				// can be shorter than response.s1().
				if (propertySE != null&& propertySE.getClass().equals(l.class)) {
					String value = ((l) response.a(i)).toString();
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
        propertyInfo.c = "String";
        propertyInfo.g = String.class;
    }

    @Override
    public int s1() {
        return this.size();
    }
}

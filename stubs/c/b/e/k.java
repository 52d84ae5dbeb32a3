// Stand-in for the shrunk ksoap2-style SOAP library the app ships (its SOAP object): a named element with
// ordered, named properties. Requests are built from it; reply elements with children are read into it.
package c.b.e;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class k implements g {
    final String namespace;
    final String name;
    private final List<String> names = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    private final List<Class> types = new ArrayList<>();

    public k(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /** Adds a property; its declared type is the value's class (Object for null). */
    public k b(String name, Object value) {
        names.add(name);
        values.add(value);
        types.add(value == null ? Object.class : value.getClass());
        return this;
    }

    public boolean d(String name) {
        return names.contains(name);
    }

    /** The first property with this name, or null. */
    public Object c(String name) {
        int index = names.indexOf(name);
        return index < 0 ? null : values.get(index);
    }

    @Override
    public Object a(int index) {
        return values.get(index);
    }

    @Override
    public int s1() {
        return values.size();
    }

    @Override
    public void a(int index, Object value) {
        values.set(index, value);
    }

    @Override
    public void a(int index, Hashtable properties, j info) {
        info.c = names.get(index);
        info.g = types.get(index);
    }
}

/*
 * Exposes a Vector of KeyValuePair through the g methods: s1 is the current size, a(int) returns
 * the element at that index, and each index is described as "key_pair" of type KeyValuePair.class.
 */
package app.checkout.model;

import c.b.e.g;
import c.b.e.j;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Simple Vector of KeyValuePairs.
 */
public class KeyValueList extends Vector<KeyValuePair> implements g {

    public KeyValueList() {
    }

    @Override
    public Object a(int i) {
        // Unlike the fixed-field classes, an index outside 0 to size minus 1 throws
        // ArrayIndexOutOfBoundsException from Vector.get instead of returning null.
        Object value = get(i);
        return value;
    }

    @Override
    public void a(int index, Object value) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void a(int i, Hashtable hashtable, j info) {
        info.c = "key_pair";
        info.g = KeyValuePair.class;
    }

    @Override
    public int s1() {
        return size();
    }
}

/*
 * Holds one string key and one string value, set by direct assignment, and exposes them as indices
 * 0 and 1 under the keys "key" and "value", both tagged j.k, with s1 reporting 2.
 */
package app.checkout.model;

import c.b.e.g;
import c.b.e.j;

import java.util.Hashtable;

/**
 * Simple key value object.
 */
public class KeyValuePair implements g {

    public String key;
    public String value;

    public KeyValuePair() {
    }

    @Override
    public Object a(int i) {
        // Any index other than 0 or 1 returns null.
        switch (i) {
            case 0:
                return key;
            case 1:
                return value;
            default:
                return null;
        }
    }

    @Override
    public void a(int index, Object o) {

    }

    @SuppressWarnings("unchecked")
    @Override
    public void a(int index, Hashtable hashtable, j info) {
        switch (index) {
            case 0:
                info.c = "key";
                info.g = j.k;
                break;
            case 1:
                info.c = "value";
                info.g = j.k;
                break;
            default:
                break;
        }
    }

    @Override
    public int s1() {
        return 2;
    }
}

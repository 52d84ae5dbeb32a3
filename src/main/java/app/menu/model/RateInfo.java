/*
 * Holds a name and a float rate. The constructor fills them from a k object, and s1 and the two a
 * methods expose them by index: 0 for name and 1 for rate.
 */
package app.menu.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

import java.util.Hashtable;

public class RateInfo implements g {
    public String name;
    public float rate;

    public RateInfo() {}

    /**
     * A null argument returns at once, leaving name null and rate 0.0f.
     */
    public RateInfo(k propertySet) {
        Object _v;
        if (propertySet == null) {
            return;
        }
        if (propertySet.d("name")) {
            _v = propertySet.c("name");
            if (_v == null)  {}
            else if (_v.getClass().equals(l.class)) {
                this.name = _v.toString();
            }
            else if(_v instanceof String) {
                this.name = (String) _v;
            }
        }
        if (propertySet.d("rate")) {
            _v = propertySet.c("rate");
            if (_v == null)  {}
            else if (_v.getClass().equals(l.class)) {
                // Text such as "0.5" parses to 0.5f, and non-numeric text throws
                // NumberFormatException.
                this.rate = Float.parseFloat(_v.toString());
            }
            else if(_v instanceof Number) {
                // Any Number is converted with floatValue(), so an Integer 3 becomes 3.0f and a
                // Double 0.075 becomes 0.075f.
                this.rate = ((Number) _v).floatValue();
            }
        }
    }

    @Override
    public void a(int index, Object value) {
    }

    @Override
    public void a(int index, Hashtable properties,
                                j info) {
        switch (index) {
            case 0:
                info.g = j.k;
                info.c = "name";
                break;
            case 1:
                info.g = Float.class;
                info.c = "rate";
                break;
            default:
                break;
        }
    }

    /**
     * Must equal the count of indexes that both a methods handle.
     */
    @Override
    public int s1() {
        return 2;
    }

    @Override
    public Object a(int index) {
        switch (index) {
            case 0:
                return this.name;
            case 1:
                return this.rate;
            default:
                return null;
        }
    }
}

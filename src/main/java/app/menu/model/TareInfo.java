/*
 * Holds a tare name, a float weight and a boolean increaseCount flag. The constructor fills them
 * from a k object, and s1 and the two a methods expose them by index 0 to 2, so those methods must
 * keep the same order.
 */
package app.menu.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

import java.util.Hashtable;

public class TareInfo implements g {

    public String tareName;
    public float weight;
    public boolean increaseCount;

    public  TareInfo() { }

    /**
     * A null argument returns at once and leaves tareName null, weight 0.0f and increaseCount
     * false.
     */
    public TareInfo(k propertySet) {
        Object _v;
        if (propertySet == null) {
            return;
        }
        if (propertySet.d("tareName")) {
            _v = propertySet.c("tareName");
            if (_v == null)  {}
            else if (_v.getClass().equals(l.class)) {
                this.tareName = _v.toString();
            }
            else if(_v instanceof String) {
                this.tareName = (String) _v;
            }
        }
        if (propertySet.d("weight")) {
            _v = propertySet.c("weight");
            if (_v == null)  {}
            else if (_v.getClass().equals(l.class)) {
                // Text such as "1.25" parses to 1.25f, and non-numeric text throws
                // NumberFormatException out of the constructor.
                this.weight = Float.parseFloat(_v.toString());
            }
            else if(_v instanceof Number) {
                // floatValue() accepts any Number, so an Integer 2 gives 2.0f.
                this.weight = ((Number) _v).floatValue();
            }
        }
        if (propertySet.d("increaseCount")) {
            _v = propertySet.c("increaseCount");
            if (_v == null)  {}
            else if (_v.getClass().equals(l.class)) {
                // Only "true", in any letter case, sets the flag; any other text sets it false.
                this.increaseCount = Boolean.parseBoolean(_v.toString());
            }
            else if(_v instanceof Boolean) {
                this.increaseCount = (Boolean) _v;
            }
        }
    }

    @Override
    public void a(int index, Object value) {
    }

    /**
     * weight is described with Float.class, the name with j.k and the flag with j.n. An index
     * outside 0 to 2 leaves info unchanged.
     */
    @Override
    public void a(int index, Hashtable properties,
                                j info) {
        switch (index) {
            case 0:
                info.g = j.k;
                info.c = "tareName";
                break;
            case 1:
                info.g = Float.class;
                info.c = "weight";
                break;
            case 2:
                info.g = j.n;
                info.c = "increaseCount";
                break;
            default:
                break;
        }
    }

    @Override
    public int s1() {
        return 3;
    }

    /**
     * weight and increaseCount come back boxed as Float and Boolean, and any other index returns
     * null.
     */
    @Override
    public Object a(int index) {
        switch (index) {
            case 0:
                return this.tareName;
            case 1:
                return this.weight;
            case 2:
                return this.increaseCount;
            default:
                return null;
        }
    }
}

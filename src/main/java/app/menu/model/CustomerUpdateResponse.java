/*
 * Holds an error message and two boolean flags, customerUpdated and success. The constructor reads
 * them from a k object, and s1, a(int) and the three-argument a expose them by index 0 to 2, so
 * those methods must share that order.
 */
package app.menu.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

import java.util.Hashtable;

public class CustomerUpdateResponse implements g {
    public String errorMessage;
    public boolean customerUpdated;
    public boolean success;
    public CustomerUpdateResponse() {}

    /**
     * A null argument returns immediately, leaving errorMessage null and both flags false. A
     * missing key or an unhandled value type leaves that field at its default as well.
     */
    public CustomerUpdateResponse(k propertySet) {
        Object _v;
        if (propertySet == null) {
            return;
        }
        if (propertySet.d("errorMessage")) {
            _v = propertySet.c("errorMessage");
            if (_v == null)  {}
            else if (_v.getClass().equals(l.class)) {
                this.errorMessage = _v.toString();
            }else if(_v instanceof String) {
                this.errorMessage = (String) _v;
            }
        }
        if (propertySet.d("customerUpdated")) {
            _v = propertySet.c("customerUpdated");
            if (_v == null)  {}
            else if (_v.getClass().equals(l.class)) {
                // Text from an l becomes true only for "true" in any letter case, so "false", "1"
                // or "yes" all give false.
                this.customerUpdated = Boolean.parseBoolean(_v.toString());
            }
            else if(_v instanceof Boolean) {
                this.customerUpdated = (Boolean) _v;
            }
        }
        if (propertySet.d("success")) {
            _v = propertySet.c("success");
            if (_v == null)  {}
            else if (_v.getClass().equals(l.class)) {
                this.success = Boolean.parseBoolean(_v.toString());
            }
            else if(_v instanceof Boolean) {
                this.success = (Boolean) _v;
            }
        }
    }

    @Override
    public void a(int index, Object value) {
    }

    /**
     * Index 0 is reported with j.k and the two flags with j.n. The properties table is unused, and
     * an index outside 0 to 2 leaves info unchanged.
     */
    @Override
    public void a(int index, Hashtable properties,
                                j info) {
        switch (index) {
            case 0:
                info.g = j.k;
                info.c = "errorMessage";
                break;
            case 1:
                info.g = j.n;
                info.c = "customerUpdated";
                break;
            case 2:
                info.g = j.n;
                info.c = "success";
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
     * The flags are returned as boxed Boolean values, and an index outside 0 to 2 yields null.
     */
    @Override
    public Object a(int index) {
        switch (index) {
            case 0:
                return this.errorMessage;
            case 1:
                return this.customerUpdated;
            case 2:
                return this.success;
            default:
                return null;
        }
    }
}

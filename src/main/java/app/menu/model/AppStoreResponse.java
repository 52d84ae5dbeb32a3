/*
 * Holds an error message, a StoreList and a success flag. The constructor fills them from a k
 * object, and s1, a(int) and the three-argument a expose them by index 0 to 2, so those three
 * methods must keep the same order.
 */
package app.menu.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

import java.util.Hashtable;

public class AppStoreResponse implements g {
    public String errorMessage;
    public StoreList appStoreList;
    public boolean success;

    public AppStoreResponse() {}


    /**
     * A null argument returns at once, leaving both references null and success false. Each field
     * is read only when d returns true for its key.
     */
    public AppStoreResponse(k propertySet) {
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
        if (propertySet.d("appStoreList")) {
            // The value is cast to k, so a value of any other type throws ClassCastException.
            appStoreList = new StoreList((k) propertySet.c("appStoreList"));
        }
        if (propertySet.d("success")) {
            _v = propertySet.c("success");
            if (_v == null)  {}
            else if (_v.getClass().equals(l.class)) {
                // Only "true", in any letter case, gives true; "1" or "yes" give false.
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

    @Override
    public void a(int index, Hashtable properties,
                                j info) {
        switch (index) {
            case 0:
                info.g = j.k;
                info.c = "errorMessage";
                break;
            case 1:
                info.g = j.o;
                info.c = "appStoreList";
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
     * success comes back as a boxed Boolean, and an index outside 0 to 2 returns null.
     */
    @Override
    public Object a(int index) {
        switch (index) {
            case 0:
                return this.errorMessage;
            case 1:
                return this.appStoreList;
            case 2:
                return this.success;
            default:
                return null;
        }
    }
}

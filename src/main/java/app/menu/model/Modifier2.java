/*
 * Holds one modifier's id, name and count, taken from a k node and returned by index 0 to 2 for
 * serialization. Integer fields take either text of class l, parsed with Integer.parseInt, or a
 * boxed value. Missing keys leave 0 or null, and the descriptor method gives each index its wire
 * name and type.
 */
package app.menu.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

import java.util.Hashtable;

public class Modifier2 implements g {

    public int modifierId;
    public String name;
    public int modifierCount;

    public Modifier2() {
        
    }

    public Modifier2(k source) {
        if(source == null)
            return;

        // For example, a value whose text is "3" sets modifierId to 3, while non-numeric text
        // throws NumberFormatException out of the constructor.
        if(source.d("modifierId")) {
            Object obj = source.c("modifierId");
            if(obj != null && obj.getClass().equals(l.class))
                this.modifierId = Integer.parseInt(((l)obj).toString());
            else if(obj != null && obj instanceof Number)
                this.modifierId = (Integer) obj;
        }
        if(source.d("name")) {
            Object obj = source.c("name");
            if(obj != null && obj.getClass().equals(l.class))
                this.name = ((l)obj).toString();
            else if(obj != null && obj instanceof String)
                this.name = (String) obj;
        }
        if(source.d("modifierCount")) {
            Object obj = source.c("modifierCount");
            if(obj != null && obj.getClass().equals(l.class))
                this.modifierCount = Integer.parseInt(((l)obj).toString());
            else if(obj != null && obj instanceof Number)
                this.modifierCount = (Integer) obj;
        }
    }

    @Override
    public Object a(int i) {

        switch(i) {
        case 0:
            return modifierId;
        case 1:
            return name;
        case 2:
            return modifierCount;
        default:
            return null;
        }
    }

    @Override
    public void a(int i, Object obj) {

    }

    /**
     * Index 0 and index 2 are both integers described as j.l, and the names here match the keys
     * read by the constructor.
     */
    @Override
    public void a(int i, Hashtable hashtable, j propertyInfo) {

        switch(i) {
        case 0:
            propertyInfo.g = j.l;
            propertyInfo.c = "modifierId";
            break;
        case 1:
            propertyInfo.g = j.k;
            propertyInfo.c = "name";
            break;
        case 2:
            propertyInfo.g = j.l;
            propertyInfo.c = "modifierCount";
            break;
        }
    }

    /**
     * Three slots, matching cases 0 to 2 above.
     */
    @Override
    public int s1() {

        return 3;
    }
}

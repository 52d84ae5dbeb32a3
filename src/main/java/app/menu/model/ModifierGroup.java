/*
 * Describes one group of menu modifiers: its id, ordering, text, selection rules, free count,
 * fraction and parent group, plus its nested modifier list. The k constructor fills each field
 * whose key is present, parsing text values of class l or accepting boxed values. a(int) and the
 * descriptor method expose the fields in one fixed order from 0 to 8, and s1 reports nine, which
 * callers use to serialize the group. The field identifier travels under the key "id" both when
 * read and when described.
 */
package app.menu.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

import java.util.Hashtable;

public class ModifierGroup implements g {

    public int identifier;
    public int sequenceNumber;
    public String description;
    public boolean allowMultiple;
    public boolean required;
    public MenuModifierList modifiers;
    public int freeModifiers;
    public float countFraction;
    public int superGroupId;

    public ModifierGroup() {
    }

    public ModifierGroup(k source) {
        if(source == null)
            return;

        // The wire key is "id" while the field is identifier, so renaming either side alone breaks
        // the round trip.
        if(source.d("id")) {
            Object obj = source.c("id");
            if(obj != null && obj.getClass().equals(l.class))
                this.identifier = Integer.parseInt(((l)obj).toString());
            else if(obj != null && obj instanceof Number)
                this.identifier = (Integer) obj;
        }
        if(source.d("sequenceNumber")) {
            Object obj = source.c("sequenceNumber");
            if(obj != null && obj.getClass().equals(l.class))
                this.sequenceNumber = Integer.parseInt(((l)obj).toString());
            else if(obj != null && obj instanceof Number)
                this.sequenceNumber = (Integer) obj;
        }
        if(source.d("description")) {
            Object obj = source.c("description");
            if(obj != null && obj.getClass().equals(l.class))
                this.description = ((l)obj).toString();
            else if(obj != null && obj instanceof String)
                this.description = (String) obj;
        }
        // parseBoolean yields true only for text equal to "true" ignoring case, so "yes" leaves
        // allowMultiple false; the same holds for required below.
        if(source.d("allowMultiple")) {
            Object obj = source.c("allowMultiple");
            if(obj != null && obj.getClass().equals(l.class))
                this.allowMultiple = Boolean.parseBoolean(((l)obj).toString());
            else if(obj != null && obj instanceof Boolean)
                this.allowMultiple = (Boolean) obj;
        }
        if(source.d("required")) {
            Object obj = source.c("required");
            if(obj != null && obj.getClass().equals(l.class))
                this.required = Boolean.parseBoolean(((l)obj).toString());
            else if(obj != null && obj instanceof Boolean)
                this.required = (Boolean) obj;
        }
        // The node is cast to k and passed on; what MenuModifierList does with it decides how
        // entries are kept.
        if(source.d("modifiers")) {
            Object obj = source.c("modifiers");
            this.modifiers = new MenuModifierList((k) obj);
        }
        if(source.d("freeModifiers")) {
            Object obj = source.c("freeModifiers");
            if(obj != null && obj.getClass().equals(l.class))
                this.freeModifiers = Integer.parseInt(((l)obj).toString());
            else if(obj != null && obj instanceof Number)
                this.freeModifiers = (Integer) obj;
        }
        // Text uses Float.parseFloat, so "0.5" gives 0.5f; any Number goes through floatValue, so
        // an Integer 1 becomes 1.0f and a Double may lose precision.
        if(source.d("countFraction")) {
            Object obj = source.c("countFraction");
            if(obj != null && obj.getClass().equals(l.class))
                this.countFraction = Float.parseFloat(((l)obj).toString());
            else if(obj != null && obj instanceof Number)
                this.countFraction = ((Number) obj).floatValue();
        }
        if(source.d("superGroupId")) {
            Object obj = source.c("superGroupId");
            if(obj != null && obj.getClass().equals(l.class))
                this.superGroupId = Integer.parseInt(((l)obj).toString());
            else if(obj != null && obj instanceof Number)
                this.superGroupId = (Integer) obj;
        }
    }

    @Override
    public Object a(int i) {

        switch(i) {
        case 0:
            return identifier;
        case 1:
            return sequenceNumber;
        case 2:
            return description;
        case 3:
            return allowMultiple;
        case 4:
            return required;
        case 5:
            return modifiers;
        case 6:
            return freeModifiers;
        case 7:
            return countFraction;
        case 8:
            return superGroupId;
        default:
            return null;
        }
    }

    /**
     * Writes by index are discarded, so a decoded group can only be changed by assigning its
     * public fields.
     */
    @Override
    public void a(int i, Object obj) {

    }

    @Override
    public void a(int i, Hashtable hashtable, j propertyInfo) {

        switch(i) {
        case 0:
            propertyInfo.g = j.l;
            propertyInfo.c = "id";
            break;
        case 1:
            propertyInfo.g = j.l;
            propertyInfo.c = "sequenceNumber";
            break;
        case 2:
            propertyInfo.g = j.k;
            propertyInfo.c = "description";
            break;
        case 3:
            propertyInfo.g = j.n;
            propertyInfo.c = "allowMultiple";
            break;
        case 4:
            propertyInfo.g = j.n;
            propertyInfo.c = "required";
            break;
        case 5:
            propertyInfo.g = j.o;
            propertyInfo.c = "modifiers";
            break;
        case 6:
            propertyInfo.g = j.l;
            propertyInfo.c = "freeModifiers";
            break;
        // countFraction is the only field described by a plain class, Float, instead of a j
        // constant.
        case 7:
            propertyInfo.g = Float.class;
            propertyInfo.c = "countFraction";
            break;
        case 8:
            propertyInfo.g = j.l;
            propertyInfo.c = "superGroupId";
            break;
        }
    }

    /**
     * Returns 9 to match cases 0 to 8, so adding a field needs a new case in both switches and a
     * larger count here.
     */
    @Override
    public int s1() {

        return 9;
    }
}

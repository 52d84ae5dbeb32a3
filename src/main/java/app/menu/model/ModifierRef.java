/*
 * Wraps a single modifierId read from a k source and exposed to g callers as index 0, with s1
 * returning 1 to match.
 */
package app.menu.model;

import java.util.Hashtable;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

public class ModifierRef implements g
{
    public int modifierId;

    public ModifierRef()
    {

    }

    /**
     * modifierId stays 0 when source is null, when the key is absent, or when the value is neither
     * of class l nor a Number. Text of class l such as "42" parses to 42, while text that is not a
     * number throws NumberFormatException.
     */
    public ModifierRef(k source)
    {
        if(source == null)
            return;


        if(source.d("modifierId")) {
            Object modifierIdObject =  source.c("modifierId");
            if(modifierIdObject != null && modifierIdObject.getClass().equals(l.class)) {
                modifierId = Integer.parseInt(((l) modifierIdObject).toString());
            } else if(modifierIdObject != null && modifierIdObject instanceof Number) {
                modifierId = (Integer) modifierIdObject;
            }
        }

    }

    @Override
    public Object a(int i) {
        switch(i) {
            case 0:
                return modifierId;
            default:
                return null;
        }
    }

    @Override
    public void a(int i, Object value) {
        // no assign
    }

    @Override
    public void a(int i, Hashtable properties, j propertyInfo)
    {
        switch(i) {
            case 0:
                propertyInfo.c = "modifierId";
                propertyInfo.g = j.l;
                break;
        }
    }

    @Override
    public int s1() {
        return 1;
    }
}

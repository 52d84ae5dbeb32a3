/*
 * Holds one coupon and fills it from a k object. The constructor reads each known key only when
 * ps.d returns true for it, fetches the value with ps.c, and converts it by whether it is exactly
 * an l or already a String, Number or Boolean; the items and weekDays values go whole to
 * IntegerList and StringList. The filled object is then read back by position, in declaration
 * order: a(int) returns the field at an index from 0 to 11, a(int, Hashtable, j) sets info.c to
 * that field's key and info.g to a value chosen per field, and s1 reports 12. All three share one
 * index order, so adding a field needs a case in both switches and a larger count.
 */
package app.api.request;

import c.b.e.k;
import c.b.e.l;

import java.util.Hashtable;

public class Coupon implements c.b.e.g {

    public  int couponId;
    public  String name;
    public  String startDate;
    public  String endDate;
    public  IntegerList items;
    public String discountCode;
    public float discountValue;
    public StringList weekDays;
    public int menuId;
    public String couponCode;
    public boolean valid;
    public String lastUsed;

    public Coupon() {
    }

    /**
     * A null ps, or a key for which ps.d is false, leaves the field at its Java default: 0, 0f,
     * false or null.
     */
    public Coupon(k ps) {

        if (ps == null) {
            return;
        }

        Object obj;

        if(ps.d("couponId")) {
            obj = ps.c("couponId");
            // The class must be exactly l, not a subclass. Its text is parsed, so "42" gives 42,
            // and text such as "abc" makes parseInt throw NumberFormatException out of the
            // constructor.
            if(obj != null && obj.getClass().equals(l.class)) {
                couponId = Integer.parseInt(((l)obj).toString());
            }else if(obj != null && obj instanceof Number) {
                couponId = (Integer) obj;
            }
        }

        if(ps.d("name")) {
            obj = ps.c("name");
            // For a string field, a value that is neither an l nor a String, such as a Number,
            // matches no branch and leaves name null; the other string keys follow the same rule.
            if(obj != null && obj.getClass().equals(l.class)) {
                name = obj.toString();
            }else if(obj != null && obj instanceof String) {
                name = (String) obj;
            }
        }

        if(ps.d("startDate")) {
            obj = ps.c("startDate");
            if(obj != null && obj.getClass().equals(l.class)) {
                startDate = obj.toString();
            }else if(obj != null && obj instanceof String) {
                startDate = (String) obj;
            }
        }

        if(ps.d("endDate")) {
            obj = ps.c("endDate");
            if(obj != null && obj.getClass().equals(l.class)) {
                endDate = obj.toString();
            }else if(obj != null && obj instanceof String) {
                endDate = (String) obj;
            }
        }
        if(ps.d("items")) {
            // The value is cast to k, so any other non-null type throws ClassCastException here.
            obj = (k) ps.c("items");
            items = new IntegerList((k) obj);
        }

        if(ps.d("discountCode")) {
            obj = ps.c("discountCode");
            if(obj != null && obj.getClass().equals(l.class)) {
                discountCode = obj.toString();
            }else if(obj != null && obj instanceof String) {
                discountCode = (String) obj;
            }
        }
        if(ps.d("discountValue")) {
            obj = ps.c("discountValue");
            // Text such as "2.5" becomes 2.5f, and a Number of any boxed type is narrowed by
            // floatValue.
            if(obj != null && obj.getClass().equals(l.class)) {
                discountValue = Float.parseFloat(((l) obj).toString());
            }else if(obj != null && obj instanceof Number) {
                discountValue = ((Number) obj).floatValue();
            }
        }

        if(ps.d("weekDays")) {
            obj = (k) ps.c("weekDays");
            weekDays = new StringList((k) obj);
        }
        if(ps.d("menuId")) {
            obj = ps.c("menuId");
            if(obj != null && obj.getClass().equals(l.class)) {
                menuId = Integer.parseInt(((l) obj).toString());
            }else if(obj != null && obj instanceof Number) {
                menuId = (Integer) obj;
            }
        }

        if(ps.d("couponCode")) {
            obj = ps.c("couponCode");
            if(obj != null && obj.getClass().equals(l.class)) {
                couponCode = obj.toString();
            }else if(obj != null && obj instanceof String) {
                couponCode = (String) obj;
            }
        }

        if(ps.d("valid")) {
            obj = ps.c("valid");
            // parseBoolean gives true only for "true" in any letter case: "TRUE" yields true,
            // while "yes" or "1" yield false.
            if(obj != null && obj.getClass().equals(l.class)) {
                valid = Boolean.parseBoolean(((l) obj).toString());
            }else if(obj != null && obj instanceof Boolean) {
                valid = (Boolean) obj;
            }
        }


        if(ps.d("lastUsed")) {
            obj = ps.c("lastUsed");
            if(obj != null && obj.getClass().equals(l.class)) {
                lastUsed = obj.toString();
            }else if(obj != null && obj instanceof String) {
                lastUsed = (String) obj;
            }
        }
    }

    /**
     * Primitive fields come back boxed: couponId and menuId as Integer, discountValue as Float,
     * valid as Boolean. An index outside 0 to 11 returns null.
     */
    @Override
    public Object a(int index) {
        Object result = null;
        switch (index) {
            case 0: result = couponId;
                ;break;
            case 1: result = name;
                ;break;
            case 2: result = startDate;
                ;break;
            case 3: result = endDate;
            ;break;
            case 4: result = items;
            ;break;
            case 5: result = discountCode;
                ;break;
            case 6: result = discountValue;
                ;break;
            case 7: result = weekDays;
                ;break;
            case 8: result = menuId;
                ;break;
            case 9: result = couponCode;
                ;break;
            case 10: result = valid;
                ;break;
            case 11: result = lastUsed;
                ;break;
        }

        return result;
    }
    /**
     * Key names match those the constructor reads. info.g gets j.l for the two int fields, j.k for
     * the strings, j.o for both lists, j.n for valid and Float.class for discountValue. arg1 is
     * not read, and an unknown index leaves info unchanged.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public void  a(int index, Hashtable arg1, c.b.e.j info) {
        switch (index) {
            case 0:
                info.g = c.b.e.j.l;
                info.c = "couponId";
                ;break;
            case 1:
                info.g = c.b.e.j.k;
                info.c = "name";
                ;break;
            case 2:
                info.g = c.b.e.j.k;
                info.c = "startDate";
                ;break;
            case 3:
                info.g = c.b.e.j.k;
                info.c = "endDate";
                ;break;
            case 4:
                info.g = c.b.e.j.o;
                info.c = "items";
                ;break;
            case 5:
                info.g = c.b.e.j.k;
                info.c = "discountCode";
                ;break;
            case 6:
                info.g = Float.class;
                info.c = "discountValue";
                ;break;
            case 7:
                info.g = c.b.e.j.o;
                info.c = "weekDays";
                ;break;
            case 8:
                info.g = c.b.e.j.l;
                info.c = "menuId";
                ;break;
            case 9:
                info.g = c.b.e.j.k;
                info.c = "couponCode";
                ;break;
            case 10:
                info.g = c.b.e.j.n;
                info.c = "valid";
                ;break;
            case 11:
                info.g = c.b.e.j.k;
                info.c = "lastUsed";
                ;break;
        }
    }

    /**
     * Equals the number of indices the two a methods handle, 0 to 11.
     */
    @Override
    public int s1() {
        return 12;
    }

    @Override
    public void  a(int index, Object value) {

    }
    }

/*
 * Holds an error text and two flags read from a k object, exposed by positions 0 to 2 through
 * a(int) and a(int, Hashtable, j), with s1 reporting 3.
 */
package app.api.request;

import c.b.e.k;
import c.b.e.l;

import java.util.Hashtable;

public class PointsResponse implements c.b.e.g {
public  String errorMessage;
public  boolean pointsAssigned;
public  boolean success;


public PointsResponse() {
}

/**
 * A null ps, or a missing key, leaves errorMessage null and both flags false.
 */
public PointsResponse(k ps) {

    if (ps == null) {
        return;
    }

    Object obj;

if(ps.d("errorMessage")) {
    obj = ps.c("errorMessage");
    if(obj != null && obj.getClass().equals(l.class)) {
        errorMessage = obj.toString();
    }else if(obj != null && obj instanceof String) {
        errorMessage = (String) obj;
    }
}

if(ps.d("pointsAssigned")) {
    obj = ps.c("pointsAssigned");
    // parseBoolean turns "TRUE" into true and "yes" into false; a value that is neither an l nor a
    // Boolean leaves the flag false.
    if(obj != null && obj.getClass().equals(l.class)) {
        pointsAssigned = Boolean.parseBoolean(((l) obj).toString());
    }else if(obj != null && obj instanceof Boolean) {
        pointsAssigned = (Boolean) obj;
    }
}

if(ps.d("success")) {
    obj = ps.c("success");
    if(obj != null && obj.getClass().equals(l.class)) {
        success = Boolean.parseBoolean(((l) obj).toString());
    }else if(obj != null && obj instanceof Boolean) {
        success = (Boolean) obj;
    }
}
}
    @Override
    public Object a(int index) {
        Object result = null;
        switch (index) {
            case 0: result = errorMessage;
                ;break;
            case 1: result = pointsAssigned;
                ;break;
            case 2: result = success;
                ;break;
        }

        return result;
    }

    /**
     * Both flags use j.n and errorMessage uses j.k; an index outside 0 to 2 leaves info unchanged.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public void  a(int index, Hashtable arg1, c.b.e.j info) {
        switch (index) {
            case 0:
                info.g = c.b.e.j.k;
                info.c = "errorMessage";
                ;break;
            case 1:
                info.g = c.b.e.j.n;
                info.c = "pointsAssigned";
                ;break;
            case 2:
                info.g = c.b.e.j.n;
                info.c = "success";
                ;break;

        }
    }

@Override
public int s1() {
    return 3;
    }

    @Override
    public void  a(int index, Object value) {
    }



    }

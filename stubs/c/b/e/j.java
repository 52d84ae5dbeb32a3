// Stand-in for the shrunk ksoap2-style SOAP library the app ships (its property info): only the members
// that app/** uses.
package c.b.e;

/** Name and declared type of one property, filled in by g.a(int, Hashtable, j). */
public class j {
    public static final Class k = String.class;
    public static final Class l = Integer.class;
    public static final Class n = Boolean.class;
    public static final Class o = java.util.Vector.class;

    /** The element name. */
    public String c;
    /** The declared type: a Class; the value's class is checked against it when writing. */
    public Object g;
}

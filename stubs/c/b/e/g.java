// Stand-in for the shrunk ksoap2-style SOAP library the app ships (its serializable-object interface):
// only the members that app/** calls.
package c.b.e;

import java.util.Hashtable;

/** An object the envelope can write: s1() properties, each read by a(int) and named by a(int, Hashtable, j). */
public interface g {
    Object a(int index);

    int s1();

    void a(int index, Object value);

    void a(int index, Hashtable properties, j info);
}

// Stand-in for the shrunk ksoap2-style SOAP library the app ships (its HTTP header property). The app
// names it only as the element type of the optional header list and never builds one, so it has no members.
package c.b;

public class a_2 {
}

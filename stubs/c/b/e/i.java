// Stand-in for the shrunk ksoap2-style SOAP library the app ships (its float marshal): registering it on an
// envelope lets the envelope write Float and Double values (as xsd:float and xsd:double).
package c.b.e;

public class i {
    public void a(m envelope) {
        envelope.floats = true;
    }
}

// Stand-in for the shrunk ksoap2-style SOAP library the app ships (its SOAP fault): a Fault in a reply,
// left in the envelope's a field in place of the result.
package c.b;

import java.io.IOException;

public class d extends IOException {
    /** The faultstring. */
    public String d;

    public d(String faultstring) {
        super(faultstring);
        this.d = faultstring;
    }
}

// Stand-in for the shrunk ksoap2-style SOAP library the app ships (its primitive value): the text of a
// reply element that has no child elements.
package c.b.e;

public class l {
    private final String text;

    l(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}

// Stand-in for the shrunk ksoap2-style SOAP library the app ships (its serialization envelope): writes a
// SOAP 1.1 request envelope from a k and its g properties, and reads a reply into k and l objects, or a
// c.b.d for a Fault.
package c.b.e;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class m {
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    static final String XSD = "http://www.w3.org/2001/XMLSchema";

    /** Implicit types: an i:type attribute only where a value's class is not its declared type. */
    public boolean k;
    /** .NET style: the method element is unprefixed, with its namespace as the default one. */
    public boolean m;
    /** After a call: the reply's first body element as a k, or a c.b.d for a Fault. */
    public Object a;
    /** Set by i: Float and Double values can be written. */
    boolean floats;
    private k request;
    private final Map<Class, String[]> mappings = new HashMap<>();

    /** Only SOAP 1.1 (110) is used and written. */
    public m(int version) {
    }

    public void a(k request) {
        this.request = request;
    }

    /** Maps a class to a schema type, used to name i:type when a value's class is not its declared type. */
    public void a(String namespace, String name, Class type) {
        mappings.put(type, new String[] {namespace, name});
    }

    /** The request envelope, UTF-8. */
    public byte[] write() {
        StringBuilder out = new StringBuilder("<v:Envelope xmlns:i=\"" + XSI + "\" xmlns:d=\"" + XSD + "\" xmlns:c=\""
                + ENC + "\" xmlns:v=\"" + ENV + "\"><v:Header /><v:Body>");
        String tag = m ? request.name : "n0:" + request.name;
        out.append('<').append(tag).append(m ? " xmlns=\"" : " xmlns:n0=\"").append(escape(request.namespace)).append("\">");
        writeBody(out, request);
        out.append("</").append(tag).append("></v:Body></v:Envelope>");
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    private void writeBody(StringBuilder out, g object) {
        j info = new j();
        for (int index = 0; index < object.s1(); index++) {
            object.a(index, new Hashtable(), info);
            writeElement(out, info.c, object.a(index), info.g);
        }
    }

    private void writeElement(StringBuilder out, String name, Object value, Object declared) {
        out.append('<').append(name);
        if (value == null) {
            out.append(" i:null=\"true\" />");
            return;
        }
        Class type = value.getClass();
        boolean text = value instanceof String || value instanceof Integer || value instanceof Long
                || value instanceof Boolean || (floats && (value instanceof Float || value instanceof Double));
        if (!text && !(value instanceof g)) {
            throw new RuntimeException("Cannot serialize: " + value);
        }
        if (!k || type != declared) {
            String[] mapped = mappings.get(type);
            out.append(mapped != null ? " i:type=\"n1:" + mapped[1] + "\" xmlns:n1=\"" + escape(mapped[0]) + "\""
                    : " i:type=\"d:" + schemaType(type) + "\"");
        }
        out.append('>');
        if (text) {
            out.append(escape(value.toString()));
        } else {
            writeBody(out, (g) value);
        }
        out.append("</").append(name).append('>');
    }

    private static String schemaType(Class type) {
        return type == String.class ? "string" : type == Integer.class ? "int" : type == Long.class ? "long"
                : type == Boolean.class ? "boolean" : type == Float.class ? "float" : type == Double.class ? "double"
                : "anyType";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Reads a reply envelope into a. */
    public void read(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element body = null;
        for (Element e = firstElement(factory.newDocumentBuilder().parse(in).getDocumentElement()); e != null;
                e = nextElement(e)) {
            if ("Body".equals(e.getLocalName())) {
                body = e;
            }
        }
        Element result = body == null ? null : firstElement(body);
        if (result == null) {
            a = null;
        } else if ("Fault".equals(result.getLocalName()) && ENV.equals(result.getNamespaceURI())) {
            String faultstring = null;
            for (Element e = firstElement(result); e != null; e = nextElement(e)) {
                if ("faultstring".equals(e.getLocalName())) {
                    faultstring = e.getTextContent();
                }
            }
            a = new c.b.d(faultstring);
        } else {
            a = readElement(result);
        }
    }

    /** nil -> null; child elements -> a k of them in order; text only -> an l; empty -> an empty k. */
    private static Object readElement(Element e) {
        if ("true".equals(e.getAttributeNS(XSI, "nil")) || "true".equals(e.getAttributeNS(XSI, "null"))) {
            return null;
        }
        k object = new k(e.getNamespaceURI(), e.getLocalName());
        StringBuilder text = new StringBuilder();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                object.b(n.getLocalName(), readElement((Element) n));
            } else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(n.getNodeValue());
            }
        }
        return object.s1() == 0 && text.length() > 0 ? new l(text.toString()) : object;
    }

    private static Element firstElement(Node parent) {
        Node n = parent.getFirstChild();
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    private static Element nextElement(Node node) {
        Node n = node.getNextSibling();
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }
}

package posserver;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Part of the stand-in POS server (see PosServer). One XML element as the server sees it: a local
 * name, the text of a leaf, the child elements in order, the attributes (seed data only: the server
 * keeps its own notes there and never writes them out) and the xsi:nil / i:null mark of the SOAP
 * encoding. Requests, the seed file and replies are all trees of these.
 */
final class Xml {
    final String name;
    String text;
    boolean nil;
    final List<Xml> children = new ArrayList<>();
    final Map<String, String> attrs = new LinkedHashMap<>();

    Xml(String name) {
        this.name = name;
    }

    /** Reads a whole document with the JDK's parser; returns its root element. */
    static Xml parse(InputStream in) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newDefaultInstance();
        f.setNamespaceAware(true);
        f.setExpandEntityReferences(false);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return from(f.newDocumentBuilder().parse(in).getDocumentElement());
    }

    private static Xml from(Element e) {
        Xml x = new Xml(e.getLocalName() != null ? e.getLocalName() : e.getTagName());
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < e.getAttributes().getLength(); i++) {
            Node a = e.getAttributes().item(i);
            String local = a.getLocalName() != null ? a.getLocalName() : a.getNodeName();
            if ("http://www.w3.org/2001/XMLSchema-instance".equals(a.getNamespaceURI())) {
                if ((local.equals("nil") || local.equals("null")) && a.getNodeValue().equals("true"))
                    x.nil = true;
            } else if (!"http://www.w3.org/2000/xmlns/".equals(a.getNamespaceURI())) {
                x.attrs.put(local, a.getNodeValue());
            }
        }
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE)
                x.children.add(from((Element) n));
            else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE)
                text.append(n.getNodeValue());
        }
        // Layout whitespace of the seed file (a blank with a line break) is no value.
        if (x.children.isEmpty())
            x.text = text.toString().isBlank() && text.indexOf("\n") >= 0 ? "" : text.toString();
        return x;
    }

    /** The first child with this name, or null. */
    Xml child(String name) {
        for (Xml c : children)
            if (c.name.equals(name))
                return c;
        return null;
    }

    /** The text of the named child; null when it is absent or nil. */
    String text(String name) {
        Xml c = child(name);
        return c == null || c.nil ? null : c.text == null ? "" : c.text;
    }

    int integer(String name) {
        String t = text(name);
        return t == null || t.isEmpty() ? 0 : Integer.parseInt(t.trim());
    }

    float number(String name) {
        String t = text(name);
        return t == null || t.isEmpty() ? 0f : Float.parseFloat(t.trim());
    }

    boolean flag(String name) {
        return Boolean.parseBoolean(text(name));
    }

    /** The children of the named child (a list), or none. */
    List<Xml> list(String name) {
        Xml c = child(name);
        return c == null ? new ArrayList<>() : c.children;
    }

    /** Adds a child: null is left out, an Xml is added as is (renamed copies are not needed), a
     * List of Xml becomes a list element, anything else becomes text. */
    Xml add(String name, Object value) {
        if (value == null)
            return this;
        Xml c;
        if (value instanceof Xml && ((Xml) value).name.equals(name)) {
            c = (Xml) value;
        } else if (value instanceof Xml) {
            c = new Xml(name);
            c.children.addAll(((Xml) value).children);
            c.text = ((Xml) value).text;
        } else if (value instanceof List) {
            c = new Xml(name);
            for (Object o : (List<?>) value)
                c.children.add((Xml) o);
        } else {
            c = new Xml(name);
            c.text = value.toString();
        }
        children.add(c);
        return this;
    }

    /** List items that are text elements of one name, e.g. &lt;String&gt; or &lt;int&gt;. */
    static List<Xml> texts(String itemName, List<?> values) {
        List<Xml> out = new ArrayList<>();
        for (Object v : values) {
            Xml x = new Xml(itemName);
            x.text = String.valueOf(v);
            out.add(x);
        }
        return out;
    }

    void write(StringBuilder out) {
        out.append('<').append(name);
        if (nil) {
            out.append(" xsi:nil=\"true\"/>");
            return;
        }
        if (children.isEmpty() && (text == null || text.isEmpty())) {
            out.append("/>");
            return;
        }
        out.append('>');
        if (children.isEmpty())
            escape(text, out);
        for (Xml c : children)
            c.write(out);
        out.append("</").append(name).append('>');
    }

    static void escape(String s, StringBuilder out) {
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            switch (ch) {
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '&': out.append("&amp;"); break;
                case '"': out.append("&quot;"); break;
                default: out.append(ch);
            }
        }
    }
}

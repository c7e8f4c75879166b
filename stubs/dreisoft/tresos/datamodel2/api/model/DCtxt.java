/* Stand-in for the host tool's API: XPath access to the ECU configuration tree. */
package dreisoft.tresos.datamodel2.api.model;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathEvaluationResult;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;
import javax.xml.xpath.XPathFunction;
import javax.xml.xpath.XPathFunctionException;
import javax.xml.xpath.XPathNodes;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DCtxt {

    private static final String AS_NS = "urn:host-stand-in:as";

    public final XPathAccess xpath = new XPathAccess();

    private final Element root;

    public DCtxt(Element configurationRoot) {
        this.root = configurationRoot;
    }

    public Element getRoot() {
        return root;
    }

    /** as:modconf('Def'): the elements of the configuration whose attribute def is Def. */
    private Object modconf(String def) throws XPathFunctionException {
        try {
            return XPathFactory.newInstance().newXPath().evaluate(".//*[@def='" + def + "']", root, XPathConstants.NODESET);
        } catch (XPathExpressionException e) {
            throw new XPathFunctionException(e);
        }
    }

    private static String text(Object arg) {
        if (arg instanceof NodeList) {
            NodeList nodes = (NodeList) arg;
            return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
        }
        return arg instanceof Node ? ((Node) arg).getTextContent() : String.valueOf(arg);
    }

    public final class XPathAccess {

        /** XPath 1.0 on the configuration; a number as Java prints a double; null when it fails. */
        public String getValue(String expression) {
            try {
                XPathFactory factory = XPathFactory.newInstance();
                factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, false);
                XPathFunction modconf = args -> modconf(text(args.get(0)));
                factory.setXPathFunctionResolver((QName name, int arity) ->
                        AS_NS.equals(name.getNamespaceURI()) && "modconf".equals(name.getLocalPart()) && arity == 1
                                ? modconf : null);
                XPath xp = factory.newXPath();
                xp.setNamespaceContext(new NamespaceContext() {
                    public String getNamespaceURI(String prefix) {
                        return "as".equals(prefix) ? AS_NS : XMLConstants.NULL_NS_URI;
                    }

                    public String getPrefix(String uri) {
                        return AS_NS.equals(uri) ? "as" : null;
                    }

                    public Iterator<String> getPrefixes(String uri) {
                        return AS_NS.equals(uri) ? List.of("as").iterator() : Collections.emptyIterator();
                    }
                });
                XPathEvaluationResult<?> result = xp.evaluateExpression(expression, root, XPathEvaluationResult.class);
                switch (result.type()) {
                case NUMBER:
                    return String.valueOf(((Number) result.value()).doubleValue());
                case NODESET:
                    Iterator<Node> nodes = ((XPathNodes) result.value()).iterator();
                    return nodes.hasNext() ? nodes.next().getTextContent() : "";
                case NODE:
                    return ((Node) result.value()).getTextContent();
                default:
                    return String.valueOf(result.value());
                }
            } catch (Exception e) {
                return null;
            }
        }
    }
}

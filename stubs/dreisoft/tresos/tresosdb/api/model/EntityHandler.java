/* Stand-in for the host tool's API: system model, serves every model interface from an input element. */
package dreisoft.tresos.tresosdb.api.model;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * getX()/isX() reads property X: attribute X, or child element X (its entity elements, or its text);
 * a reference is an AUTOSAR path. isXValid() is true when X is present or getX() is a parent getter
 * that an enclosing entity answers. The same element always gives the same proxy.
 */
final class EntityHandler implements InvocationHandler {

    final Class<?> type;
    final String path;
    final Object proxy;
    private final DatabaseRoot root;
    private final Element element;

    EntityHandler(DatabaseRoot root, Element element, Class<?> type, String path) {
        this.root = root;
        this.element = element;
        this.type = type;
        this.path = path;
        this.proxy = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, this);
    }

    @Override
    public Object invoke(Object self, Method method, Object[] args) {
        String name = method.getName();
        switch (name) {
        case "equals":
            return self == args[0];
        case "hashCode":
            return System.identityHashCode(self);
        case "toString":
            return path;
        case "getShortName":
            return element.hasAttribute("name") ? element.getAttribute("name") : null;
        case "instanceOf":
            return ((Class<?>) args[0]).isAssignableFrom(type);
        default:
            break;
        }
        if (name.startsWith("is") && name.endsWith("Valid") && method.getReturnType() == boolean.class) {
            String property = name.substring(2, name.length() - 5);
            if (element.hasAttribute(property) || child(property) != null) {
                return true;
            }
            try {
                Class<?> getterType = type.getMethod("get" + property).getReturnType();
                return parent(property, getterType) != null;
            } catch (NoSuchMethodException e) {
                return false;
            }
        }
        return value(name.substring(name.startsWith("is") ? 2 : 3), method.getGenericReturnType());
    }

    private Object value(String property, Type returnType) {
        Class<?> raw = raw(returnType);
        Element child = child(property);
        String text = element.hasAttribute(property) ? element.getAttribute(property)
                : child != null && entityElements(child).isEmpty() ? child.getTextContent().trim() : null;
        boolean isMap = Map.class.isAssignableFrom(raw);
        if (isMap || Collection.class.isAssignableFrom(raw)) {
            Class<?> itemType = raw(((ParameterizedType) returnType).getActualTypeArguments()[isMap ? 1 : 0]);
            List<Object> items = new ArrayList<>();
            if (text != null) {
                for (String itemPath : text.split("\\s+")) {
                    if (!itemPath.isEmpty()) {
                        root.resolve(itemPath, itemType.asSubclass(IEntity.class)).ifPresent(items::add);
                    }
                }
            } else if (child != null) {
                for (Element item : entityElements(child)) {
                    Object entity = root.handler(item).proxy;
                    if (itemType.isInstance(entity)) {
                        items.add(entity);
                    }
                }
            }
            if (isMap) {
                Map<String, Object> map = new LinkedHashMap<>();
                items.forEach(item -> map.put(((IEntity) item).getShortName(), item));
                return map;
            }
            return Set.class.isAssignableFrom(raw) ? new LinkedHashSet<>(items) : items;
        }
        if (IEntity.class.isAssignableFrom(raw)) {
            if (text != null) {
                return root.resolve(text, raw.asSubclass(IEntity.class)).orElse(null);
            }
            if (child != null) {
                return root.handler(entityElements(child).get(0)).proxy;
            }
            return parent(property, raw);
        }
        if (raw == long.class || raw == Long.class || raw == int.class || raw == Integer.class) {
            if (text == null) {
                return raw == long.class ? (Object) 0L : raw == int.class ? (Object) 0 : null;
            }
            String digits = text.trim().toLowerCase();
            long number = digits.startsWith("0x") ? Long.parseLong(digits.substring(2), 16) : Long.parseLong(digits);
            return raw == long.class || raw == Long.class ? (Object) number : (Object) (int) number;
        }
        if (raw == boolean.class || raw == Boolean.class) {
            return text == null ? (raw == boolean.class ? false : null) : Boolean.valueOf(text.trim());
        }
        return text;
    }

    /**
     * A parent getter is named after its type (getISignalIPdu() of IISignalIPdu). It is answered by the
     * nearest enclosing entity of the type; the search stops at an enclosing entity of this entity's
     * own interface (an outer array type mapping of a nested one).
     */
    private Object parent(String property, Class<?> wanted) {
        if (!wanted.getSimpleName().equals("I" + property)) {
            return null;
        }
        for (Node n = element.getParentNode(); n != null; n = n.getParentNode()) {
            EntityHandler enclosing = root.handler(n);
            if (enclosing != null) {
                if (wanted.isAssignableFrom(enclosing.type)) {
                    return enclosing.proxy;
                }
                if (enclosing.type == type) {
                    return null;
                }
            }
        }
        return null;
    }

    private Element child(String property) {
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals(property)) {
                return (Element) n;
            }
        }
        return null;
    }

    private static List<Element> entityElements(Element propertyElement) {
        List<Element> result = new ArrayList<>();
        for (Node n = propertyElement.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                result.add((Element) n);
            }
        }
        return result;
    }

    private static Class<?> raw(Type type) {
        if (type instanceof WildcardType) {
            return raw(((WildcardType) type).getUpperBounds()[0]);
        }
        return type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
    }
}

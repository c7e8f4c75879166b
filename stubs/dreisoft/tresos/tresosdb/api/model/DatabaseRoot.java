/* Stand-in for the host tool's API: system model, the system description read from the input file. */
package dreisoft.tresos.tresosdb.api.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DatabaseRoot {

    private static final String[] MODEL_PACKAGES = { "v2.bswmoduletemplate.bswinterfaces",
        "v2.commonstructure.implementationdatatypes", "v2.swcomponenttemplate.components",
        "v2.swcomponenttemplate.composition", "v2.swcomponenttemplate.datatype.dataprototypes",
        "v2.swcomponenttemplate.datatype.datatypes", "v2.swcomponenttemplate.portinterface",
        "v2.systemtemplate.datamapping", "v2.systemtemplate.fibex.fibexcore.corecommunication",
        "v2.systemtemplate.instancerefs", "v2.systemtemplate.transformer" };

    private final List<EntityHandler> entities = new ArrayList<>();
    private final Map<Element, EntityHandler> byElement = new IdentityHashMap<>();
    private final Map<String, List<EntityHandler>> byPath = new HashMap<>();

    public DatabaseRoot(Element systemDescriptionRoot) {
        readChildren(systemDescriptionRoot, "");
    }

    /** All entities of the type, in document order. */
    public <T extends IEntity> List<T> getElements(Class<T> type) {
        List<T> result = new ArrayList<>();
        for (EntityHandler entity : entities) {
            if (type.isAssignableFrom(entity.type)) {
                result.add(type.cast(entity.proxy));
            }
        }
        return result;
    }

    /** The entity of the type at the AUTOSAR path; empty when there is none. */
    public <T extends IEntity> Optional<T> resolve(String asPath, Class<T> type) {
        for (EntityHandler entity : byPath.getOrDefault(asPath.trim(), List.of())) {
            if (type.isAssignableFrom(entity.type)) {
                return Optional.of(type.cast(entity.proxy));
            }
        }
        return Optional.empty();
    }

    EntityHandler handler(Node node) {
        return byElement.get(node);
    }

    /** Children of a package or a property element: packages and entity elements. */
    private void readChildren(Element parent, String path) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) {
                continue;
            }
            Element child = (Element) n;
            String name = child.getAttribute("name");
            if (child.getTagName().equals("package")) {
                readChildren(child, path + "/" + name);
            } else {
                readEntity(child, name.isEmpty() ? path : path + "/" + name);
            }
        }
    }

    private void readEntity(Element element, String path) {
        EntityHandler entity = new EntityHandler(this, element, interfaceOf(element.getTagName()), path);
        entities.add(entity);
        byElement.put(element, entity);
        byPath.computeIfAbsent(path, p -> new ArrayList<>()).add(entity);
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                readChildren((Element) n, path);
            }
        }
    }

    private static Class<?> interfaceOf(String tag) {
        for (String pkg : MODEL_PACKAGES) {
            try {
                return Class.forName(DatabaseRoot.class.getPackageName() + "." + pkg + ".I" + tag);
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        throw new IllegalArgumentException("no model interface for element <" + tag + ">");
    }
}

/* Stand-in for the transformer base library that the host ships: walks the host's configuration tree. */
package eb.tresos.xfrm.api.generator.input.adapter.impl;

import dreisoft.tresos.tresosdb.api.model.IEntity;

import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;
import eb.tresos.xfrm.api.generator.input.entity.DatabaseReference;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public final class DataContextAdapter extends AbstractDataContext {

    private static final String MODULE_LIST = "ELEMENTS";
    private static final String DEFINITION = "def";

    private final Context context;
    private final Element element;

    private DataContextAdapter(Context context, Element element) {
        this.context = context;
        this.element = element;
    }

    public static AbstractDataContext newRoot(Context context) {
        return new DataContextAdapter(context, context.genenv.getDCtxtVariable().getRoot());
    }

    @Override
    public String getName() {
        return element.getTagName();
    }

    @Override
    public Optional<AbstractDataContext> getChild(String name) {
        return getChildElements().stream().filter(child -> child.getTagName().equals(name)).findFirst()
                .map(child -> new DataContextAdapter(context, child));
    }

    @Override
    public List<AbstractDataContext> getChildren() {
        return getChildElements().stream().map(child -> new DataContextAdapter(context, child))
                .collect(Collectors.toList());
    }

    @Override
    public Optional<String> getValue(String name) {
        return getChildElements().stream().filter(child -> child.getTagName().equals(name)).findFirst()
                .map(child -> child.getTextContent().trim());
    }

    @Override
    public <T extends IEntity> Optional<DatabaseReference<T>> getReference(String name, Class<T> type) {
        return getValue(name).map(path -> new DatabaseReference<>(context.getDatabaseRoot(), path, type));
    }

    @Override
    public List<AbstractDataContext> getModuleConfigurations(String module, String definition) {
        return getChild(module).flatMap(node -> node.getChild(MODULE_LIST)).map(AbstractDataContext::getChildren)
                .orElse(new ArrayList<>()).stream()
                .filter(node -> definition.equals(((DataContextAdapter) node).element.getAttribute(DEFINITION)))
                .collect(Collectors.toList());
    }

    private List<Element> getChildElements() {
        List<Element> children = new ArrayList<>();
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                children.add((Element) child);
            }
        }
        return children;
    }
}

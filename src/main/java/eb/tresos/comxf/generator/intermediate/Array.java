/*
 * Array node of the data element tree that pairs each element with its index and lets visitors
 * dispatch on it.
 */
package eb.tresos.comxf.generator.intermediate;

import dreisoft.tresos.lib2.api.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * An array whose elements are indexed from 0 in the given order.
 */
public final class Array extends AbstractDataElement {

    private final List<Pair<Long, AbstractDataElement>> elements = new ArrayList<>();

    /**
     * Indices follow the iteration order of the given collection, so three elements get 0, 1 and
     * 2.
     */
    public Array(Collection<AbstractDataElement> elements) {
        long index = 0;
        for (AbstractDataElement element : elements) {
            this.elements.add(new Pair<>(index++, element));
        }
    }

    /**
     * Read-only view; the pairs cannot be added or removed through it.
     */
    public List<Pair<Long, AbstractDataElement>> getElements() {
        return Collections.unmodifiableList(elements);
    }

    @Override
    public <T> T accept(IDataElementVisitor<T> visitor) {
        return visitor.visit(this);
    }
}

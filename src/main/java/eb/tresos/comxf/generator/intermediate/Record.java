/*
 * Record node of the data element tree that keeps its named fields in order for visitors.
 */
package eb.tresos.comxf.generator.intermediate;

import dreisoft.tresos.lib2.api.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A record whose fields are named, in the given order.
 */
public final class Record extends AbstractDataElement {

    private final List<Pair<String, AbstractDataElement>> elements;

    public Record(Collection<Pair<String, AbstractDataElement>> elements) {
        // Copies the collection in its iteration order, so later changes to the caller's
        // collection do not affect the record.
        this.elements = new ArrayList<>(elements);
    }

    /**
     * Read-only view of the copied fields.
     */
    public List<Pair<String, AbstractDataElement>> getElements() {
        return Collections.unmodifiableList(elements);
    }

    @Override
    public <T> T accept(IDataElementVisitor<T> visitor) {
        return visitor.visit(this);
    }
}

package eb.tresos.comxf.generator.output;

import dreisoft.tresos.lib2.api.internal.Assert;
import dreisoft.tresos.lib2.api.util.Pair;

import eb.tresos.comxf.generator.intermediate.AbstractDataElement;
import eb.tresos.comxf.generator.intermediate.Array;
import eb.tresos.comxf.generator.intermediate.DataReference;
import eb.tresos.comxf.generator.intermediate.IDataElementVisitor;
import eb.tresos.comxf.generator.intermediate.NullDataElement;
import eb.tresos.comxf.generator.intermediate.PrimitiveDataElement;
import eb.tresos.comxf.generator.intermediate.Record;

import java.util.LinkedList;
import java.util.List;

/**
 * Collect all {@link PrimitiveDataElement} of a given {@link AbstractDataElement}, plus a qualifier name.
 * These primitives are returned via {@link #getPrimitiveElements()}
 */
public class PrimitiveElementGetter {

    private final List<Pair<String, PrimitiveDataElement>> result = new LinkedList<>();

    // Container enum: Type of container the getter is inside of.
    // Servers as mechanism to build names and postfixes for subgetters, and as a quick check whether the subgetter shall get a name or not
    private enum ElementType {
        /**
         * A direct child of a record root becomes "->a" and deeper fields join with a dot, so
         * field b of field a is "->a.b" and element 2 of field a is "->a[2]".
         */
        RECORD("->%1$s", "%1$s.%2$s"),
        /**
         * A direct child of an array root becomes "[0]", and deeper elements chain, so element 1
         * of element 0 is "[0][1]" and field x of element 0 is "[0].x".
         */
        ARRAY("[%1$s]", "%1$s[%2$s]");

        private final String topElementNameFormat;
        private final String subElementNameFormat;

        ElementType(String topelementNameFormat, String subelementNameFormat) {
            this.topElementNameFormat = topelementNameFormat;
            this.subElementNameFormat = subelementNameFormat;
        }

        public String format(String fullQualifiedParentName, String subElementLocalName) {
            // A null parent name means the element sits directly below the root, so the top format
            // is used.
            if (fullQualifiedParentName == null) {
                return String.format(this.topElementNameFormat, subElementLocalName);
            }
            return String.format(this.subElementNameFormat, fullQualifiedParentName, subElementLocalName);
        }
    }

    /**
     * Visitor of the data element tree.
     * Collects all primitive elements, and the name to reach them from the top-element.
     * They are added to the "Result" list of the enclosing {@link PrimitiveElementGetter}
     */
    private class Implementation implements IDataElementVisitor<Void> {

        private final ElementType type;
        /**
         * Type is null only in the root instance, and getFullName never reads it there because the
         * root's localName stays null.
         */
        private final String prefix; // Prefix is null if this is the top sub-element
        private String localName; // Local name for dispatching the visit to a sub-element. Is null if this is the top-element

        public Implementation() {
            this(null, null);
        }

        private Implementation(String prefix, ElementType type) {
            this.prefix = prefix;
            this.type = type;
        }

        private void addElement(String name, AbstractDataElement element) {
            Assert.assertNotNull("element", element);
            // One sub-instance is reused for all siblings, and localName is reset before each
            // child. This works only because a child's name is read within its own accept call.
            this.localName = name;
            element.accept(this);
        }

        public void addElement(AbstractDataElement element) {
            this.addElement(null, element);
        }

        @Override
        public Void visit(Array element) {
            // The parent name is computed once, and every entry shares it as prefix.
            final Implementation impl = new Implementation(this.getFullName(), ElementType.ARRAY);

            for (Pair<Long, AbstractDataElement> entry : element.getElements()) {
                impl.addElement(entry.getFirst().toString(), entry.getLast());
            }
            return null;
        }

        @Override
        public Void visit(DataReference element) {
            // Do nothing references are being ignored and only primitive elements are collected
            return null;
        }

        @Override
        public Void visit(NullDataElement element) {
            // Do nothing - a null element is simply ignored
            return null;
        }

        @Override
        public Void visit(PrimitiveDataElement element) {
            // Add the primitive element
            PrimitiveElementGetter.this.result.add(new Pair<>(this.getFullName(), element));
            return null;
        }

        @Override
        public Void visit(Record element) {
            final Implementation impl = new Implementation(this.getFullName(), ElementType.RECORD);
            for (Pair<String, AbstractDataElement> entry : element.getElements()) {
                impl.addElement(entry.getFirst(), entry.getLast());
            }
            return null;
        }

        private String getFullName() {
            if (this.localName == null) {
                return null;
            }

            return this.type.format(this.prefix, this.localName);
        }
    }

    /**
     * Ctor.
     * @param element the data element to be handled.
     */
    public PrimitiveElementGetter(AbstractDataElement element) {
        // Root Element
        // Build the getter for the element
        final Implementation impl = new Implementation();
        impl.addElement(element);
    }

    /**
     * Get the primitive elements of the data element.
     * @return the primitive elements of the data element.
     */
    public List<Pair<String, PrimitiveDataElement>> getPrimitiveElements() {
        // Returns the live list itself, filled depth-first in the order of getElements.
        return this.result;
    }


}

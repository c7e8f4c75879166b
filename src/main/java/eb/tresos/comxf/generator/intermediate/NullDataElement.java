/*
 * Data element node with no contents; accept only hands it to the visitor.
 */
package eb.tresos.comxf.generator.intermediate;

/**
 * An element without data.
 */
public final class NullDataElement extends AbstractDataElement {

    @Override
    public <T> T accept(IDataElementVisitor<T> visitor) {
        return visitor.visit(this);
    }
}

package eb.tresos.comxf.generator.intermediate;

/**
 * A node of the data element tree that a transformation function serializes.
 */
public abstract class AbstractDataElement {

    public abstract <T> T accept(IDataElementVisitor<T> visitor);
}

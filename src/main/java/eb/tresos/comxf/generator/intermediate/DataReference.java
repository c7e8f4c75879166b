package eb.tresos.comxf.generator.intermediate;

/**
 * A reference to data, which is not serialized.
 */
public final class DataReference extends AbstractDataElement {

    @Override
    public <T> T accept(IDataElementVisitor<T> visitor) {
        return visitor.visit(this);
    }
}

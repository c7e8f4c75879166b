/* Stand-in for the transformer base library that the host ships: a pointer. */
package eb.tresos.xfrm.api.generator.intermediate.entity;

import eb.tresos.xfrm.api.generator.intermediate.IDataElementVisitor;

public final class DataReference extends AbstractDataElement {

    public DataReference(String typename) {
        super(typename);
    }

    @Override
    public <T> T accept(IDataElementVisitor<T> visitor) {
        return visitor.visit(this);
    }
}

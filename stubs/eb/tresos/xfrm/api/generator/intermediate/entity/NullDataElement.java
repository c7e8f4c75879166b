/* Stand-in for the transformer base library that the host ships: a type of unknown category. */
package eb.tresos.xfrm.api.generator.intermediate.entity;

import eb.tresos.xfrm.api.generator.intermediate.IDataElementVisitor;

public final class NullDataElement extends AbstractDataElement {

    public NullDataElement(String typename) {
        super(typename);
    }

    @Override
    public <T> T accept(IDataElementVisitor<T> visitor) {
        return visitor.visit(this);
    }
}

/* Stand-in for the transformer base library that the host ships: an array of fixed size. */
package eb.tresos.xfrm.api.generator.intermediate.entity;

import eb.tresos.xfrm.api.generator.intermediate.IDataElementVisitor;

public final class Array extends AbstractDataElement {

    public Array(String typename) {
        super(typename);
    }

    @Override
    public <T> T accept(IDataElementVisitor<T> visitor) {
        return visitor.visit(this);
    }
}

/* Stand-in for the transformer base library that the host ships: a structure. */
package eb.tresos.xfrm.api.generator.intermediate.entity;

import eb.tresos.xfrm.api.generator.intermediate.IDataElementVisitor;

public final class Record extends AbstractDataElement {

    public Record(String typename) {
        super(typename);
    }

    @Override
    public <T> T accept(IDataElementVisitor<T> visitor) {
        return visitor.visit(this);
    }
}

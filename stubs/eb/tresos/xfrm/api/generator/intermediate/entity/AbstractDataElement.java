/* Stand-in for the transformer base library that the host ships: a data element typed by an implementation data type. */
package eb.tresos.xfrm.api.generator.intermediate.entity;

import eb.tresos.xfrm.api.generator.intermediate.IDataElementVisitor;

public abstract class AbstractDataElement {

    private final String typename;

    protected AbstractDataElement(String typename) {
        this.typename = typename;
    }

    public String getTypename() {
        return typename;
    }

    public abstract <T> T accept(IDataElementVisitor<T> visitor);
}

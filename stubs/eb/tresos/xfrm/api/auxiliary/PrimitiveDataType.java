/* Stand-in for the transformer base library that the host ships: the platform type behind an implementation data type. */
package eb.tresos.xfrm.api.auxiliary;

import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataType;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataTypeElement;

public final class PrimitiveDataType {

    private static final String TYPE_REFERENCE = "TYPE_REFERENCE";

    private final String typeName;

    private PrimitiveDataType(String typeName) {
        this.typeName = typeName;
    }

    public static PrimitiveDataType getInstance(IImplementationDataTypeElement element) {
        return getInstance(element.getSwDataDefProps().getImplementationDataType());
    }

    /**
     * Follows the type references down to the platform type, whose short name is its C type.
     */
    public static PrimitiveDataType getInstance(IImplementationDataType type) {
        IImplementationDataType current = type;
        while (TYPE_REFERENCE.equals(current.getCategory())) {
            current = current.getSwDataDefProps().getImplementationDataType();
        }
        return new PrimitiveDataType(current.getShortName());
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isSigned() {
        return typeName.startsWith("sint");
    }
}

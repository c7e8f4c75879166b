package eb.tresos.comxf.generator.intermediate;

import eb.tresos.xfrm.api.auxiliary.StaticHelpers;
import eb.tresos.xfrm.api.generator.intermediate.AbstractTransformationFunction;

import java.util.Objects;

/**
 * Description of a specific transformation function consisting of the name as well as a data element.
 */
public final class TransformationFunction extends
        AbstractTransformationFunction {

    /**
     * All data getters delegate to this root element.
     */
    private final RootDataElement data;

    /**
     * TransformationFunction constructor
     *
     * @param name
     *            the unique name of the transformation function.
     * @param element
     *            the data element transformed by this function.
     * @param isSafeTransformation
     *            whether this is a safe transformation.
     */
    public TransformationFunction(
            String name,
            RootDataElement element,
            boolean isSafeTransformation) {
        super(name, isSafeTransformation);
        this.data = element;
    }

    /**
     * Returns the element wrapped by the root data element, not the root itself.
     */
    public AbstractDataElement getData() {
        return data.getData();
    }

    public String getDataTypename() {
        return data.getDataType();
    }

    public String getSignalGroupName(){
        return data.getSignalGroupName();
    }

    public long getUnusedBitPattern(){
        return data.getUnusedBitPattern();
    }

    public long getBufferSize(){
        return data.getSignalGroupBufferSize();
    }

    public long getBitOffset(){
        return data.getSignalGroupBitOffset();
    }

    /**
     * Equality requires the exact same class, equal base fields and equal data elements. hashCode
     * combines the same two parts, so equal objects hash alike.
     */
    @Override
    public boolean equals(Object obj) {
        boolean equals = false;
        if (this == obj) {
            equals = true;
        } else if (obj != null && obj.getClass() == getClass()) {
            TransformationFunction other = (TransformationFunction) obj;
            equals = super.equals(other)
                    && StaticHelpers
                            .areObjectsEqual(data, other.data);
        }
        return equals;
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + Objects.hashCode(data);
    }
}

package eb.tresos.comxf.generator.intermediate;

import eb.tresos.xfrm.api.auxiliary.PrimitiveDataType;

/**
 * A primitive value carried by one signal.
 */
public final class PrimitiveDataElement extends AbstractDataElement {

    private final String name;
    private final SignalProperties signalProperties;
    private final PrimitiveDataType dataType;

    /**
     * @param name             the name of the signal in the com config
     * @param signalProperties the position of the signal in its PDU
     * @param dataType         the platform type of the value
     */
    public PrimitiveDataElement(String name, SignalProperties signalProperties, PrimitiveDataType dataType) {
        this.name = name;
        this.signalProperties = signalProperties;
        this.dataType = dataType;
    }

    /**
     * An element whose type is unknown, which is not serialized.
     */
    public PrimitiveDataElement(String name) {
        this(name, null, null);
    }

    public String getName() {
        return name;
    }

    public SignalProperties getSignalProperties() {
        return signalProperties;
    }

    public PrimitiveDataType getDataType() {
        return dataType;
    }

    public boolean isSerialized() {
        return dataType != null;
    }

    @Override
    public <T> T accept(IDataElementVisitor<T> visitor) {
        return visitor.visit(this);
    }
}

package eb.tresos.comxf.generator.intermediate;

/**
 * The data element of a signal group, with its type and the part of the PDU it is packed into.
 */
public final class RootDataElement {

    private final String signalGroupName;
    private final String dataType;
    private final AbstractDataElement data;
    private final long unusedBitPattern;
    private final BufferProperties bufferProperties;

    /**
     * @param signalGroupName  the name of the signal group in the com config
     * @param dataType         the name of the implementation data type of the data element
     * @param data             the data element
     * @param unusedBitPattern the value of the bits of the buffer that no signal uses
     * @param bufferProperties the bytes of the PDU that the signal group occupies
     */
    public RootDataElement(String signalGroupName, String dataType, AbstractDataElement data,
            long unusedBitPattern, BufferProperties bufferProperties) {
        this.signalGroupName = signalGroupName;
        this.dataType = dataType;
        this.data = data;
        this.unusedBitPattern = unusedBitPattern;
        this.bufferProperties = bufferProperties;
    }

    public AbstractDataElement getData() {
        return data;
    }

    public String getDataType() {
        return dataType;
    }

    public String getSignalGroupName() {
        return signalGroupName;
    }

    public long getUnusedBitPattern() {
        return unusedBitPattern;
    }

    public long getSignalGroupBufferSize() {
        return bufferProperties.getBufferSize();
    }

    public long getSignalGroupBitOffset() {
        return bufferProperties.getBitOffset();
    }
}

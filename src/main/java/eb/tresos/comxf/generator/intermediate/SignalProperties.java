package eb.tresos.comxf.generator.intermediate;

import eb.tresos.xfrm.api.generator.intermediate.Endianness;

/**
 * Length, start position and packing byte order of a signal within its PDU.
 */
public final class SignalProperties {

    private final long bitSize;
    private final long startPosition;
    private final Endianness endianness;

    public SignalProperties(long bitSize, long startPosition, Endianness endianness) {
        this.bitSize = bitSize;
        this.startPosition = startPosition;
        this.endianness = endianness;
    }

    public long getBitSize() {
        return bitSize;
    }

    /**
     * The least significant bit of a little endian signal, the most significant bit of a big endian one.
     */
    public long getStartPosition() {
        return startPosition;
    }

    public Endianness getEndianness() {
        return endianness;
    }
}

/* Stand-in for the transformer base library that the host ships: the packing byte order of a signal. */
package eb.tresos.xfrm.api.generator.intermediate;

public enum Endianness {
    BIG_ENDIAN("MOST-SIGNIFICANT-BYTE-FIRST"),
    LITTLE_ENDIAN("MOST-SIGNIFICANT-BYTE-LAST"),
    OPAQUE("OPAQUE");

    private final String byteOrder;

    Endianness(String byteOrder) {
        this.byteOrder = byteOrder;
    }

    public static Endianness from(String packingByteOrder) {
        for (Endianness endianness : values()) {
            if (endianness.byteOrder.equals(packingByteOrder)) {
                return endianness;
            }
        }
        throw new IllegalArgumentException("Unknown packing byte order: " + packingByteOrder);
    }
}

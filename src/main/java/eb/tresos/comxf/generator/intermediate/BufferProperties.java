package eb.tresos.comxf.generator.intermediate;

import eb.tresos.xfrm.api.generator.intermediate.Endianness;

import java.util.Collection;

/**
 * The bytes of a PDU that the signals of a signal group occupy: from the first byte that holds a
 * bit of one of them to the last.
 */
public final class BufferProperties {

    private final long bitOffset;
    private final long bufferSize;

    public BufferProperties(Collection<SignalProperties> signals) {
        long firstByte = Long.MAX_VALUE;
        long lastByte = -1;
        for (SignalProperties signal : signals) {
            firstByte = Math.min(firstByte, signal.getStartPosition() / 8);
            lastByte = Math.max(lastByte, getLastByte(signal));
        }
        bitOffset = signals.isEmpty() ? 0 : 8 * firstByte;
        bufferSize = signals.isEmpty() ? 0 : lastByte - firstByte + 1;
    }

    /**
     * A little endian signal occupies the bits start to start + length - 1. A big endian one starts
     * at its most significant bit and runs down to bit 0 of that byte, then on into the following
     * bytes.
     */
    private static long getLastByte(SignalProperties signal) {
        long start = signal.getStartPosition();
        if (signal.getEndianness() == Endianness.BIG_ENDIAN) {
            long bitsAfterFirstByte = signal.getBitSize() - (start % 8) - 1;
            return start / 8 + (bitsAfterFirstByte > 0 ? (bitsAfterFirstByte + 7) / 8 : 0);
        }
        return (start + signal.getBitSize() - 1) / 8;
    }

    public long getBitOffset() {
        return bitOffset;
    }

    public long getBufferSize() {
        return bufferSize;
    }
}

/*
 * Unit tests of two intermediate rules, run without the host: how BufferProperties derives the
 * first byte and length of a signal group from the bit positions and byte orders of its signals,
 * and how PrimitiveElementGetter names each primitive by its path from the root element.
 */
package eb.tresos.comxf;

import static org.junit.Assert.assertEquals;

import dreisoft.tresos.lib2.api.util.Pair;

import eb.tresos.comxf.generator.intermediate.AbstractDataElement;
import eb.tresos.comxf.generator.intermediate.Array;
import eb.tresos.comxf.generator.intermediate.BufferProperties;
import eb.tresos.comxf.generator.intermediate.PrimitiveDataElement;
import eb.tresos.comxf.generator.intermediate.Record;
import eb.tresos.comxf.generator.intermediate.SignalProperties;
import eb.tresos.comxf.generator.output.PrimitiveElementGetter;
import eb.tresos.xfrm.api.generator.intermediate.Endianness;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

/**
 * The buffer span of a signal group and the access names of its primitives.
 */
public class IntermediateRulesTest {

    @Test
    public void bufferSpansTheBytesOfBothByteOrders() {
        // Twelve little endian bits from bit 20 cover bits 20 to 31, which are bytes 2 and 3:
        // offset 16 and two bytes.
        SignalProperties littleEndian = new SignalProperties(12, 20, Endianness.LITTLE_ENDIAN);
        // A big endian MSB at bit 3 leaves four bits in byte 0 and spills the other eight into
        // byte 1: offset 0 and two bytes.
        SignalProperties bigEndian = new SignalProperties(12, 3, Endianness.BIG_ENDIAN);
        // 47 is 5 * 8 + 7, so four bits from there stay in byte 5: offset 40 and one byte.
        SignalProperties bigEndianInOneByte = new SignalProperties(4, 47, Endianness.BIG_ENDIAN);

        assertSpan(16, 2, new BufferProperties(List.of(littleEndian)));
        assertSpan(0, 2, new BufferProperties(List.of(bigEndian)));
        assertSpan(40, 1, new BufferProperties(List.of(bigEndianInOneByte)));
        // Together the signals reach from byte 0 to byte 5, so the span starts at bit 0 and is six
        // bytes long, whatever order the list has.
        assertSpan(0, 6, new BufferProperties(List.of(littleEndian, bigEndianInOneByte, bigEndian)));
    }

    @Test
    public void primitivesAreNamedByTheirPathFromTheRoot() {
        Record inner = new Record(List.of(field("b", primitive())));
        Array array = new Array(List.of(primitive(), primitive()));
        Record recordRoot = new Record(List.of(field("a", primitive()), field("r", inner), field("arr", array)));
        // A record root is reached through a pointer, hence ->; nested fields add a dot and array
        // elements their index.
        assertEquals(List.of("->a", "->r.b", "->arr[0]", "->arr[1]"), names(recordRoot));

        Array arrayRoot = new Array(List.of(inner, new Array(List.of(primitive()))));
        // An array root starts directly with its index and has no ->.
        assertEquals(List.of("[0].b", "[1][0]"), names(arrayRoot));
    }

    private static void assertSpan(long bitOffset, long bufferSize, BufferProperties properties) {
        assertEquals(bitOffset, properties.getBitOffset());
        assertEquals(bufferSize, properties.getBufferSize());
    }

    private static Pair<String, AbstractDataElement> field(String name, AbstractDataElement element) {
        return new Pair<>(name, element);
    }

    private static PrimitiveDataElement primitive() {
        // Every primitive shares one signal name, so the names asserted come only from the element
        // paths.
        return new PrimitiveDataElement("signal");
    }

    private static List<String> names(AbstractDataElement root) {
        return new PrimitiveElementGetter(root).getPrimitiveElements().stream().map(Pair::getFirst)
                .collect(Collectors.toList());
    }
}

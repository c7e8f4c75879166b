/* Stand-in for the transformer base library that the host ships: the C type of buffer lengths. */
package eb.tresos.xfrm.api.generator.intermediate;

import eb.tresos.xfrm.api.generator.input.IRootCache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmCache;

import java.util.Locale;

public enum BufferLengthType {
    UINT16("uint16"),
    UINT32("uint32");

    private final String typeName;

    BufferLengthType(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Reads XfrmGeneral/XfrmBufferLengthType; uint32 when it is not configured.
     */
    public static BufferLengthType from(IRootCache cache) {
        return cache.getXfrm().flatMap(XfrmCache::getXfrmBufferLengthType)
                .map(type -> valueOf(type.toUpperCase(Locale.ROOT))).orElse(UINT32);
    }

    public String getTypeName() {
        return typeName;
    }
}

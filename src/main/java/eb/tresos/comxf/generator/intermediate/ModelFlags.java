/*
 * Derives the set of enabled optional features from the ComXf configuration in the root cache.
 */
package eb.tresos.comxf.generator.intermediate;

import eb.tresos.comxf.generator.input.RootCache;

import java.util.EnumSet;

/**
 * The optional functionality of the module that the configuration enables.
 */
public enum ModelFlags {
    DEV_ERROR_DETECT,
    VERSION_INFO_API_ENABLED;

    /**
     * Without a ComXf configuration, the set is empty; otherwise each flag is added only when its
     * configuration switch is set.
     */
    public static EnumSet<ModelFlags> from(RootCache cache) {
        EnumSet<ModelFlags> flags = EnumSet.noneOf(ModelFlags.class);
        cache.getXfrm().ifPresent(xfrm -> {
            if (xfrm.isXfrmDevErrorDetect()) {
                flags.add(DEV_ERROR_DETECT);
            }
            if (xfrm.isXfrmVersionInfoApi()) {
                flags.add(VERSION_INFO_API_ENABLED);
            }
        });
        return flags;
    }
}

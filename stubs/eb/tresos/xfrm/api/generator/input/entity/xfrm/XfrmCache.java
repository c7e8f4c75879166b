/* Stand-in for the transformer base library that the host ships: an Xfrm module configuration. */
package eb.tresos.xfrm.api.generator.input.entity.xfrm;

import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public final class XfrmCache {

    private final List<XfrmImplementationMappingCache> implementationMappings;
    private final Optional<AbstractDataContext> general;

    public XfrmCache(AbstractDataContext module) {
        implementationMappings = module.getChild("XfrmImplementationMapping")
                .map(AbstractDataContext::getChildren).orElse(Collections.emptyList()).stream()
                .map(XfrmImplementationMappingCache::new).collect(Collectors.toList());
        general = module.getChild("XfrmGeneral");
    }

    public List<XfrmImplementationMappingCache> getXfrmImplementationMapping() {
        return implementationMappings;
    }

    public boolean isXfrmDevErrorDetect() {
        return getGeneralValue("XfrmDevErrorDetect").map(Boolean::parseBoolean).orElse(false);
    }

    public boolean isXfrmVersionInfoApi() {
        return getGeneralValue("XfrmVersionInfoApi").map(Boolean::parseBoolean).orElse(false);
    }

    public Optional<String> getXfrmBufferLengthType() {
        return getGeneralValue("XfrmBufferLengthType");
    }

    private Optional<String> getGeneralValue(String name) {
        return general.flatMap(node -> node.getValue(name));
    }
}

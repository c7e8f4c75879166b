/*
 * Wraps one ComConfig container and builds, once at construction, a ComSignalGroupCache for each
 * child of its ComSignalGroup list; the list is empty when that child is missing.
 */
package eb.tresos.comxf.generator.input.com;

import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public final class ComConfigCache {

    private final List<ComSignalGroupCache> comSignalGroup;

    public ComConfigCache(AbstractDataContext node) {
        comSignalGroup = node.getChild("ComSignalGroup").map(AbstractDataContext::getChildren)
                .orElse(Collections.emptyList()).stream().map(ComSignalGroupCache::new).collect(Collectors.toList());
    }

    public List<ComSignalGroupCache> getComSignalGroup() {
        return comSignalGroup;
    }
}

/*
 * Holds the Com module's ComConfig container as a list: the single ComConfig child becomes one
 * ComConfigCache, and a missing child gives an empty list.
 */
package eb.tresos.comxf.generator.input.com;

import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The Com module configuration.
 */
public final class ComCache {

    private final List<ComConfigCache> comConfig;

    public ComCache(AbstractDataContext module) {
        comConfig = module.getChild("ComConfig").stream().map(ComConfigCache::new).collect(Collectors.toList());
    }

    public List<ComConfigCache> getComConfig() {
        return comConfig;
    }
}

/* Stand-in for the transformer base library that the host ships: the XfrmSignal of a mapping. */
package eb.tresos.xfrm.api.generator.input.entity.xfrm;

import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;

import java.util.Optional;

public final class XfrmSignalCache {

    private final AbstractDataContext node;

    public XfrmSignalCache(AbstractDataContext node) {
        this.node = node;
    }

    public Optional<XfrmSignalChoiceCache> getXfrmSignalChoice() {
        return node.getChild("XfrmSignalChoice").map(XfrmSignalChoiceCache::new);
    }
}

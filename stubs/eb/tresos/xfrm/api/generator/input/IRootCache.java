/* Stand-in for the transformer base library that the host ships: a transformer's cache of its input. */
package eb.tresos.xfrm.api.generator.input;

import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmCache;

import java.util.Optional;

public interface IRootCache {

    Optional<XfrmCache> getXfrm();
}

/* Stand-in for the transformer base library that the host ships: the signal group that a mapping transforms. */
package eb.tresos.xfrm.api.generator.input.entity.xfrm;

import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalGroup;

import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;
import eb.tresos.xfrm.api.generator.input.entity.DatabaseReference;

import java.util.Optional;

public final class XfrmSignalChoiceCache {

    private final AbstractDataContext node;

    public XfrmSignalChoiceCache(AbstractDataContext node) {
        this.node = node;
    }

    public Optional<DatabaseReference<IISignalGroup>> getXfrmSignalGroupRef() {
        return node.getReference("XfrmSignalGroupRef", IISignalGroup.class);
    }
}

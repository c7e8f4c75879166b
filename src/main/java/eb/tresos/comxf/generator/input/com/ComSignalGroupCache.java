/*
 * Wraps one ComSignalGroup node and reads its name, its system template reference and its group
 * signals from the node on every call instead of storing them.
 */
package eb.tresos.comxf.generator.input.com;

import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalToIPduMapping;

import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;
import eb.tresos.xfrm.api.generator.input.entity.DatabaseReference;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public final class ComSignalGroupCache {

    private final AbstractDataContext node;

    public ComSignalGroupCache(AbstractDataContext node) {
        this.node = node;
    }

    public String getName() {
        return node.getName();
    }

    /**
     * Refers to the ISignalToIPduMapping of the ISignalGroup.
     */
    public Optional<DatabaseReference<IISignalToIPduMapping>> getComSystemTemplateSignalGroupRef() {
        // Used to go from the Com signal group to the ISignalGroup and PDU in the system
        // description.
        return node.getReference("ComSystemTemplateSignalGroupRef", IISignalToIPduMapping.class);
    }

    /**
     * Builds fresh wrappers on each call, so the result is a new list every time; a missing
     * ComGroupSignal child gives an empty list.
     */
    public List<ComGroupSignalCache> getComGroupSignal() {
        return node.getChild("ComGroupSignal").map(AbstractDataContext::getChildren).orElse(Collections.emptyList())
                .stream().map(ComGroupSignalCache::new).collect(Collectors.toList());
    }
}

/*
 * Thin wrapper over one ComGroupSignal node: it stores nothing but the node, and each call reads
 * the name or the reference from the node again.
 */
package eb.tresos.comxf.generator.input.com;

import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalToIPduMapping;

import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;
import eb.tresos.xfrm.api.generator.input.entity.DatabaseReference;

import java.util.Optional;

public final class ComGroupSignalCache {

    private final AbstractDataContext node;

    public ComGroupSignalCache(AbstractDataContext node) {
        this.node = node;
    }

    public String getName() {
        return node.getName();
    }

    /**
     * Refers to the ISignalToIPduMapping of the group signal's ISignal.
     */
    public Optional<DatabaseReference<IISignalToIPduMapping>> getComSystemTemplateSystemSignalRef() {
        // The referenced mapping is the link from the Com group signal back to the system
        // description.
        return node.getReference("ComSystemTemplateSystemSignalRef", IISignalToIPduMapping.class);
    }
}

/* Stand-in for the transformer base library that the host ships: one XfrmImplementationMapping. */
package eb.tresos.xfrm.api.generator.input.entity.xfrm;

import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswinterfaces.IBswModuleEntry;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.ITransformationTechnology;

import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;
import eb.tresos.xfrm.api.generator.input.entity.DatabaseReference;

import java.util.Optional;

public final class XfrmImplementationMappingCache {

    private final AbstractDataContext node;

    public XfrmImplementationMappingCache(AbstractDataContext node) {
        this.node = node;
    }

    public String getName() {
        return node.getName();
    }

    public Optional<XfrmSignalCache> getXfrmSignal() {
        return node.getChild("XfrmSignal").map(XfrmSignalCache::new);
    }

    public Optional<DatabaseReference<IBswModuleEntry>> getXfrmTransformerBswModuleEntryRef() {
        return node.getReference("XfrmTransformerBswModuleEntryRef", IBswModuleEntry.class);
    }

    public Optional<DatabaseReference<IBswModuleEntry>> getXfrmInvTransformerBswModuleEntryRef() {
        return node.getReference("XfrmInvTransformerBswModuleEntryRef", IBswModuleEntry.class);
    }

    public Optional<DatabaseReference<ITransformationTechnology>> getXfrmTransformationTechnologyRef() {
        return node.getReference("XfrmTransformationTechnologyRef", ITransformationTechnology.class);
    }

    /**
     * The path of the OS application (memory partition) that the mapping is assigned to.
     */
    public Optional<String> getXfrmOsApplicationRef() {
        return node.getValue("XfrmOsApplicationRef");
    }
}

/* Stand-in for the transformer base library that the host ships: decides whether a mapping is end-to-end protected. */
package eb.tresos.xfrm.api.generator.intermediate;

import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalGroup;

import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.input.entity.DatabaseReference;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmImplementationMappingCache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmSignalCache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmSignalChoiceCache;

public final class SafeTransformation {

    private SafeTransformation() {
    }

    /**
     * A mapping is safe when the data that its signal group carries is end-to-end protected.
     */
    public static boolean checkIfIsSafeTransformation(Context context, XfrmImplementationMappingCache mapping,
            EndToEndTransformationComSpecPropsRetriever retriever) {
        return mapping.getXfrmSignal().flatMap(XfrmSignalCache::getXfrmSignalChoice)
                .flatMap(XfrmSignalChoiceCache::getXfrmSignalGroupRef).flatMap(DatabaseReference::getTarget)
                .map(IISignalGroup::getSystemSignalGroup)
                .map(group -> !retriever.getEndToEndTransformationComSpecProps(group).isEmpty()).orElse(false);
    }
}

/*
 * Holds ComXf transformation functions grouped by memory partition and builds each function from a
 * BSW module entry reference. Model adds forward/inverse pairs per partition. The queries merge
 * every partition entry with a matching key, then either extract the sorted forward or inverse
 * functions or test whether any function in the partition is safe. That last test decides which
 * file templates the generator uses.
 */
package eb.tresos.comxf.generator.intermediate;

import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswinterfaces.IBswModuleEntry;

import eb.tresos.xfrm.api.generated.operationstatus.GeneratorOperationStatus;
import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.input.entity.DatabaseReference;
import eb.tresos.xfrm.api.generator.intermediate.TransformationFunctionPair;
import eb.tresos.xfrm.api.generator.intermediate.partition.PartitionHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class GeneratorPartitionHandler extends
        PartitionHandler<TransformationFunctionPair<TransformationFunction>> {

    /**
     * An absent reference yields an empty result with no report. A reference whose target cannot
     * be resolved yields an empty result plus a fatal FAILED_TO_GET_BSW_ENTRY naming the reference
     * and the mapping. A resolved entry gives a function named by its short name, holding the
     * given element and safety flag.
     */
    public Optional<TransformationFunction> initTransformationFunctionInstance(
            Context context,
            String xfrmImpMappingName,
            Optional<DatabaseReference<IBswModuleEntry>> ref,
            RootDataElement element,
            boolean isSafeTransformation) {
        Optional<TransformationFunction> output = Optional.empty();
        if (ref.isPresent()) {
            Optional<IBswModuleEntry> bswm = ref.get().getTarget();
            if (bswm.isPresent()) {
                output = Optional.of(new TransformationFunction(bswm.get().getShortName(), element, isSafeTransformation));
            } else {
                context.fatal.notify(GeneratorOperationStatus
                        .FAILED_TO_GET_BSW_ENTRY(ref.get()
                                .getName(),
                                xfrmImpMappingName));
            }
        }
        return output;
    }

    public List<TransformationFunction> getTransformationFunctions(
            String partitionName) {
        Collection<TransformationFunctionPair<TransformationFunction>> funcPairs = getTransformationFunctionsOfPartition(partitionName);
        // Pairs without a forward function are skipped, so the list can be shorter than the
        // partition's pair count; the sorted result is read-only.
        List<TransformationFunction> result = funcPairs.stream()
                .filter(p -> p.isTransformationFunctionPresent())
                .map(p -> p.getTransformationFunction())
                .collect(Collectors.toList());

        Collections.sort(result);
        return Collections.unmodifiableList(result);
    }

    public List<TransformationFunction> getInvTransformationFunctions(
            String partitionName) {
        Collection<TransformationFunctionPair<TransformationFunction>> funcPairs = getTransformationFunctionsOfPartition(partitionName);
        // Works as in the forward case but keeps only pairs that have an inverse function.
        List<TransformationFunction> result = funcPairs.stream()
                .filter(p -> p.isInverseTransformationFunctionPresent())
                .map(p -> p.getInverseTransformationFunction())
                .collect(Collectors.toList());

        Collections.sort(result);
        return Collections.unmodifiableList(result);
    }

    private Collection<TransformationFunctionPair<TransformationFunction>> getTransformationFunctionsOfPartition(
            String partitionName) {
        Collection<TransformationFunctionPair<TransformationFunction>> funcPairs = new ArrayList<>();
        // Every lookup whose key equals the name contributes, so entries with duplicate keys are
        // merged; an unknown name gives an empty collection.
        getPartitionLookups().stream()
                .filter(p -> p.getKey().equals(partitionName))
                .forEach(p -> funcPairs.addAll(p.getElements()));
        return funcPairs;
    }

    public boolean isSafePartition(String partitionName) {
        return hasSafeTransformer(partitionName);
    }

    private boolean hasSafeTransformer(String partitionName) {
        Collection<TransformationFunctionPair<TransformationFunction>> funcPairs = getTransformationFunctionsOfPartition(partitionName);
        // The partition is safe if the forward or the inverse function of any pair is safe; an
        // empty partition is never safe.
        return hasAtLeastOneSafeTransformationFunction(funcPairs)
                || hasAtLeastOneSafeInverseTransformationFunction(funcPairs);
    }

    private boolean hasAtLeastOneSafeTransformationFunction(
            Collection<TransformationFunctionPair<TransformationFunction>> funcPairs) {
        return funcPairs.stream()
                .anyMatch(p -> p.hasSafeTransformationFunction());

    }

    private boolean hasAtLeastOneSafeInverseTransformationFunction(
            Collection<TransformationFunctionPair<TransformationFunction>> funcPairs) {
        return funcPairs.stream()
                .anyMatch(p -> p.hasSafeInverseTransformationFunction());

    }
}

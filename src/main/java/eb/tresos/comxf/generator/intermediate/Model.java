/*
 * Builds the immutable intermediate model for ComXf generation from the RootCache: module flags,
 * the buffer length type and a GeneratorPartitionHandler filled with transformation function
 * pairs. newInstance walks the Xfrm implementation mappings in order. It keeps each mapping whose
 * data element can be created and whose transformation technology has the expected version and
 * COM-based protocol. For each kept mapping it derives a safety flag, forward and inverse
 * functions, and the memory partition that receives the pair. Any exception during building is
 * reported as a fatal status and yields null in place of a model.
 */
package eb.tresos.comxf.generator.intermediate;

import dreisoft.tresos.lib2.api.internal.Assert;
import dreisoft.tresos.tresosdb.api.model.DataModelAccess;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.ITransformationTechnology;

import eb.tresos.comxf.generator.ComXfGenerator;
import eb.tresos.comxf.generator.input.RootCache;
import eb.tresos.comxf.generator.intermediate.factory.DataElementFactory;
import eb.tresos.xfrm.api.auxiliary.StaticHelpers;
import eb.tresos.xfrm.api.generated.operationstatus.GeneratorOperationStatus;
import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmCache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmImplementationMappingCache;
import eb.tresos.xfrm.api.generator.intermediate.BufferLengthType;
import eb.tresos.xfrm.api.generator.intermediate.EndToEndTransformationComSpecPropsRetriever;
import eb.tresos.xfrm.api.generator.intermediate.SafeTransformation;
import eb.tresos.xfrm.api.generator.intermediate.TransformationFunctionPair;
import eb.tresos.xfrm.api.generator.intermediate.TransformationTechnologyProps;
import eb.tresos.xfrm.api.generator.intermediate.TransformationTechnologyProtocol;
import eb.tresos.xfrm.api.generator.intermediate.partition.PartitionHandler;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Optional;

/**
 * The model represents all information which are needed to generate the
 * ComXf files. An instance of the model can only be created from cache.
 */
public final class Model {

    /** The name of the argument Model */
    public static final String ARG_NAME         = String.format("arg.%s.model",
                                                        ComXfGenerator.MODULENAME);

    public static final String CONFIG_INFIX = "Config";

    public static final String SEPARATOR = "_";
    
    private static final String TRANSFORMERTECHNOLOGYVERSION = "1";
    
    private static final String TRANSFORMERTECHNOLOGYPROTOCOL = TransformationTechnologyProtocol.COM_BASED.toString();
    
    /**
     * Only a transformation technology with version "1" and the COM-based protocol passes
     * isTransformationTechnologyValid; the comparison uses TransformationTechnologyProps equality.
     */
    private static final TransformationTechnologyProps EXPECTED_COM_XF_TECH_PROPS = new TransformationTechnologyProps(
            TRANSFORMERTECHNOLOGYVERSION, TRANSFORMERTECHNOLOGYPROTOCOL);    
    
    /**
     * Returned as is by getGeneratorPartitionHandler; the generator sets its current partition
     * name on it while expanding templates.
     */
    private final GeneratorPartitionHandler m_partitionHandler;

    /**
     * Read from the cache; isDevErrorDetectionEnabled and isVersionInfoApiEnabled test membership
     * in this set.
     */
    private final EnumSet<ModelFlags> m_flags;
    private final transient BufferLengthType m_bufferLengthType;

    public static Model newInstance(Context context, RootCache cache) {
        Assert.assertNotNull("Context", context);
        Assert.assertNotNull("Cache", cache);

        GeneratorPartitionHandler partitionHandler = new GeneratorPartitionHandler();
        try {
            // The flags, buffer length and factory are read before any mapping, so a failure in
            // any of them also ends in the catch below.
            final EnumSet<ModelFlags> flags = ModelFlags.from(cache);
            BufferLengthType xfrmBufferLength = BufferLengthType.from(cache);
            final DataElementFactory factory = new DataElementFactory(cache);
            
            // Built once from the cache's signal, signal group and port mappings, and shared by
            // the safety check of every mapping.
            EndToEndTransformationComSpecPropsRetriever e2eComSpecPropsRetriever = new EndToEndTransformationComSpecPropsRetriever(
                    cache.getSystemSignalToSenderReceiverMapping(),
                    cache.getSystemSignalGroupMapping(),
                    cache.getPortToPortMap());
            
            // A missing Xfrm configuration becomes an empty list and gives a model with no
            // partitions; forEachOrdered keeps the mapping order when pairs are added.
            cache.getXfrm().map(XfrmCache::getXfrmImplementationMapping)
                    .orElse(Collections.emptyList()).stream()
                    .forEachOrdered(mapping -> factory.create(mapping, context)
                            .ifPresent(element -> {
                                // A mapping whose element the factory cannot create, or whose
                                // technology check fails, adds nothing to any partition.
                                if (isTransformationTechnologyValid(context,
                                        mapping)) {                             
                                    // Computed once per mapping and given to both functions of the
                                    // pair.
                                    boolean isSafeTransformation = SafeTransformation
                                            .checkIfIsSafeTransformation(
                                                    context,
                                                    mapping,
                                                    e2eComSpecPropsRetriever);

                                    Optional<TransformationFunction> transfunc = partitionHandler
                                            .initTransformationFunctionInstance(
                                                    context,
                                                    mapping.getName(),
                                                    mapping.getXfrmTransformerBswModuleEntryRef(),
                                                    element,
                                                    isSafeTransformation);
                                    // Shares the element and safety flag with the forward function
                                    // and differs only in its BSW module entry reference; either
                                    // side may be empty, and the per-partition queries filter
                                    // empty sides out.
                                    Optional<TransformationFunction> inverseTransfunc = partitionHandler
                                            .initTransformationFunctionInstance(
                                                    context,
                                                    mapping.getName(),
                                                    mapping.getXfrmInvTransformerBswModuleEntryRef(),
                                                    element,
                                                    isSafeTransformation);
                                    TransformationFunctionPair<TransformationFunction> pair = new TransformationFunctionPair<TransformationFunction>(
                                            transfunc, inverseTransfunc);
                                    // The partition name comes from the mapping itself, so pairs
                                    // from different mappings with the same partition name land in
                                    // one partition.
                                    String memoryPartition = PartitionHandler
                                            .getPartitionNameFromCache(
                                                    mapping
                                                            );
                                    partitionHandler
                                            .addElementToPartition(
                                                    memoryPartition,
                                                    pair);
                                }                                
                            }));

            return new Model(flags, xfrmBufferLength, partitionHandler);
        } catch (Exception e) {
            context.fatal.notify(GeneratorOperationStatus
                    .UNEXPECTED_EXCEPTION(ComXfGenerator.MODULENAME,
                            StaticHelpers.getStackTrace(e)));
            // Callers get null in place of a model after the fatal report.
            return null;
        }
    }
 
    /**
     * Reads the technology's version and protocol and passes the comparison result to
     * context.message.assertTrue, whose status names the technology's AUTOSAR path, the expected
     * and found values, and the mapping.
     */
    private static boolean isTransformationTechnologyValid(Context context,
            XfrmImplementationMappingCache mapping) {
        ITransformationTechnology tech = getTransformationTechnology(context,
                mapping);
        String version = tech.getVersion();
        String protocol = tech.getProtocol();
        boolean result = EXPECTED_COM_XF_TECH_PROPS
                .equals(new TransformationTechnologyProps(version, protocol));

        return context.message
                .assertTrue(
                        result,
                        eb.tresos.comxf.generated.operationstatus.GeneratorOperationStatus
                                .MISSING_OR_INVALID_TRANSFORMATION_TECHNOLOGY(
                                        DataModelAccess.getASPath(tech),
                                        TRANSFORMERTECHNOLOGYVERSION,
                                        version,
                                        TRANSFORMERTECHNOLOGYPROTOCOL,
                                        protocol, mapping.getName()));
    }
    
    private static ITransformationTechnology getTransformationTechnology(
            Context context, XfrmImplementationMappingCache mapping) {
        // The reference Optional itself is read with get(), so the mapping must carry an
        // XfrmTransformationTechnologyRef; only an unresolved target is reported, as a fatal
        // FAILED_TO_GET_SYSD_ELEMENT.
        if (!mapping.getXfrmTransformationTechnologyRef().get().getTarget()
                .isPresent()) {
            context.fatal.notify(GeneratorOperationStatus
                    .FAILED_TO_GET_SYSD_ELEMENT("TransformationTechnology",
                            "XfrmTransformationTechnologyRef",
                            mapping.getName()));
        }
        return mapping.getXfrmTransformationTechnologyRef().get().getTarget()
                .get();
    }    

    /**
     * Create an immutable model.
     *
     * @param flags            different Flags set to enable/disable some functionality.
     * @param bufferLength     the buffer length type
     * @param partitionHandler the handler holding the transformation functions per partition
     */
    private Model(EnumSet<ModelFlags> flags, BufferLengthType bufferLength,
            GeneratorPartitionHandler partitionHandler) {

        m_flags = flags;
        m_bufferLengthType = bufferLength;
        m_partitionHandler = partitionHandler;
    }
    
    public GeneratorPartitionHandler getGeneratorPartitionHandler() {
        return m_partitionHandler;
    }

    public boolean isDevErrorDetectionEnabled() {
        return m_flags.contains(ModelFlags.DEV_ERROR_DETECT);
    }

    public boolean isVersionInfoApiEnabled() {
        return m_flags.contains(ModelFlags.VERSION_INFO_API_ENABLED);
    }

    public BufferLengthType getBufferLengthType() {
        return m_bufferLengthType;
    }
}

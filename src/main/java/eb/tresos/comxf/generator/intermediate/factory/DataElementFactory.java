/*
 * Builds the intermediate RootDataElement for an xfrm implementation mapping by joining the system
 * template model with the Com configuration. The constructor indexes the Com config once: it maps
 * each resolvable system signal group and system signal to its Com name, and it groups system
 * signals under their system signal group. The later create calls read these maps. create follows
 * the mapping's signal group reference to an ISignalGroup and looks up its PDU and sender-receiver
 * mapping. It checks that the ISignalGroup, the system signal group and the Com config agree on
 * their signals, then builds the complex element, the type name and the buffer properties. A
 * missing signal group, PDU or sender-receiver mapping, or inconsistent signal sets, are reported
 * through the context and leave the result empty.
 */
package eb.tresos.comxf.generator.intermediate.factory;

import static eb.tresos.comxf.generated.operationstatus.GeneratorOperationStatus.FAILED_TO_GET_MAPPING_FROM_ISIGNALGROUP_TO_ISIGNALIPDU;
import static eb.tresos.comxf.generated.operationstatus.GeneratorOperationStatus.INVALID_VALUE_OF_UNUSED_BIT_PATTERN;
import static eb.tresos.comxf.generated.operationstatus.GeneratorOperationStatus.SENDER_RECEIVER_TO_SIGNAL_GROUP_MAPPING_AND_COM_CONFIG_INCONSISTENT;
import static eb.tresos.comxf.generated.operationstatus.GeneratorOperationStatus.SYSTEM_SIGNAL_GROUP_AND_I_SIGNAL_GROUP_CONFIG_INCONSISTENT;
import static eb.tresos.comxf.generated.operationstatus.GeneratorOperationStatus.SYSTEM_SIGNAL_PROPERTIES_NOT_FOUND;

import dreisoft.tresos.lib2.api.internal.Assert;
import dreisoft.tresos.lib2.api.util.Pair;
import dreisoft.tresos.lib2.util.StringUtils;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IVariableDataPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IDataTypeMappingSet;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderReceiverToSignalGroupMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignal;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalGroup;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalIPdu;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalToIPduMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignal;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignalGroup;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.instancerefs.IVariableDataPrototypeInSystemInstanceRef;

import eb.tresos.comxf.generator.input.RootCache;
import eb.tresos.comxf.generator.input.com.ComCache;
import eb.tresos.comxf.generator.input.com.ComConfigCache;
import eb.tresos.comxf.generator.input.com.ComGroupSignalCache;
import eb.tresos.comxf.generator.input.com.ComSignalGroupCache;
import eb.tresos.comxf.generator.intermediate.BufferProperties;
import eb.tresos.comxf.generator.intermediate.RootDataElement;
import eb.tresos.comxf.generator.intermediate.SignalProperties;
import eb.tresos.xfrm.api.auxiliary.MultiMap;
import eb.tresos.xfrm.api.generated.operationstatus.GeneratorOperationStatus;
import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.input.entity.DatabaseReference;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmImplementationMappingCache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmSignalCache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmSignalChoiceCache;
import eb.tresos.xfrm.api.generator.intermediate.ConnectionPath;
import eb.tresos.xfrm.api.generator.intermediate.IDataElementVisitor;
import eb.tresos.xfrm.api.generator.intermediate.entity.AbstractDataElement;
import eb.tresos.xfrm.api.generator.intermediate.entity.Array;
import eb.tresos.xfrm.api.generator.intermediate.entity.DataReference;
import eb.tresos.xfrm.api.generator.intermediate.entity.DynamicArray;
import eb.tresos.xfrm.api.generator.intermediate.entity.NullDataElement;
import eb.tresos.xfrm.api.generator.intermediate.entity.PrimitiveDataElement;
import eb.tresos.xfrm.api.generator.intermediate.entity.Record;
import eb.tresos.xfrm.api.generator.intermediate.factory.DataTypeCategory;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class DataElementFactory {
    /**
     * Filled only for Com signal groups whose reference resolves to a system signal group. Gives
     * the Com config name that becomes the root element's signal group name.
     */
    private final Map<ISystemSignalGroup, String> signalGroupToNameMap;
    /**
     * Com group signal names keyed by system signal. The whole map is handed to each
     * ComplexElementFactory that createComplexElement builds.
     */
    private final Map<ISystemSignal, String> systemSignalToNameMap;
    /**
     * Taken from the RootCache. Only the first mapping stored for a group is used by
     * createRootDataElement.
     */
    private final MultiMap<ISystemSignalGroup, ISenderReceiverToSignalGroupMapping> signalGroupToSenderReceiverToSignalGroupMapping;
    /**
     * Finds the PDU that carries an ISignalGroup. A missing entry stops createRootDataElement with
     * a fatal status.
     */
    private final Map<IISignalGroup, IISignalIPdu> signalGroupToSignalPduMap;
    /**
     * For each system signal group, the system signals of its Com group signals. It is the
     * reference for the Com consistency check and for filtering buffer properties.
     */
    private final MultiMap<ISystemSignalGroup, ISystemSignal> comSignalGroupToComGroupSignalMap;

    public DataElementFactory(RootCache cache)
    {
        this.signalGroupToNameMap = new HashMap<>();
        this.systemSignalToNameMap = new HashMap<>();
        this.comSignalGroupToComGroupSignalMap = new MultiMap<>();
        this.signalGroupToSenderReceiverToSignalGroupMapping = cache.getSystemSignalGroupMapping();
        this.signalGroupToSignalPduMap = cache.getISignalGroupToIPduMap();
        // iterate over the com config and store some important mapping
        // 1. we need a mapping from system signal group to the name of
        // the signal group in the com config
        // 2. we need a mapping from system signal to the name of the
        // signal in the com config
        // 3. we need a mapping from system signal group to the system signals
        // of the signal group in the com config
        Collection<ComConfigCache> configs = cache.getCom().map(ComCache::getComConfig).orElse(Collections.emptyList());
        // Without a Com module, configs is empty and all three maps built here stay empty.
        for (ComConfigCache com : configs)
        {

            for (ComSignalGroupCache group : com.getComSignalGroup())
            {
                // .. use the ISignalGroup backref to get the systemsignalgroup and
                // put it into the signalGroupToNameMap
                // first .. we need the isignal group someone has referenced
                group.getComSystemTemplateSignalGroupRef()
                        // target is the ISignalToIPduMapping
                        .flatMap(DatabaseReference::getTarget)
                        // we need the system signal group
                        .map(IISignalToIPduMapping::getISignalGroup)
                        .map(IISignalGroup::getSystemSignalGroup)
                        .ifPresent(sysGroup -> {
                            // A Com group is recorded only if its reference resolves through the
                            // ISignalToIPduMapping to a system signal group; otherwise its group
                            // signals are skipped as well. A second Com group resolving to the
                            // same system signal group overwrites the stored name.
                            signalGroupToNameMap.put(sysGroup, group.getName());
                            for (ComGroupSignalCache signal : group.getComGroupSignal())
                            {
                                // Group signals whose reference does not resolve are left out of
                                // both maps, so later checks treat them as absent from the Com
                                // config.
                                signal.getComSystemTemplateSystemSignalRef()
                                        // target is the ISignalToIPduMapping
                                        .flatMap(DatabaseReference::getTarget)
                                        // now we can go straight to the system signal
                                        .map(IISignalToIPduMapping::getISignal)
                                        .map(IISignal::getSystemSignal)
                                        .ifPresent(sysSignal -> putSignalIntoMaps(sysSignal, signal.getName(), sysGroup));
                            }
                        });
            }

        }
    }
    private void putSignalIntoMaps(ISystemSignal signal, String signalName, ISystemSignalGroup group) {
        systemSignalToNameMap.put(signal, signalName);
        comSignalGroupToComGroupSignalMap.put(group, signal);
    }

    /**
     * Creates a RootDataElement from an XfrmImplementationMapping
     *
     * Requires that the Hash-Maps in this data-element-factory
     * have been initialised by the constructor.
     *
     * @param  mapping xfrm-implementation-mapping that should be converted to an intermediate::RootDataElement
     * @param  context generator context for operationstatus debugging
     * @return an intermediate::RootDataElement if one can be built
     */
    public Optional<RootDataElement> create(
            XfrmImplementationMappingCache mapping,
            Context                        context)
    {
        // The signal group reference is mapped, not flat-mapped, to its target, so an unresolved
        // target still reaches createRootDataElement as an empty Optional and is reported there. A
        // missing signal, choice or reference leaves the result empty without any report.
        return mapping.getXfrmSignal()
                      .flatMap(XfrmSignalCache::getXfrmSignalChoice)
                      .flatMap(XfrmSignalChoiceCache::getXfrmSignalGroupRef)
                      .map(DatabaseReference::getTarget)
                      .flatMap(x -> createRootDataElement(x, mapping, context));
    }

    private Optional<RootDataElement> createRootDataElement(
            Optional<IISignalGroup>        group,
            XfrmImplementationMappingCache mapping,
            Context                        context)
    {
        if (!context.fatal.assertTrue(group.isPresent(), GeneratorOperationStatus.FAILED_TO_GET_SIGNAL_REF("XfrmSignalGroupRef", mapping.getName()))) {
            return Optional.empty();
        }


        Optional<RootDataElement> output = Optional.empty();
        IISignalGroup iSignalGroup = group.get();
        // The PDU lookup keys on the ISignalGroup itself, using the map taken from the RootCache.
        IISignalIPdu pdu = signalGroupToSignalPduMap.get(iSignalGroup);

        // if pdu is null then short circuit to avoid NullPointer-Exception
        if (!context.fatal.assertTrue(pdu != null, FAILED_TO_GET_MAPPING_FROM_ISIGNALGROUP_TO_ISIGNALIPDU(group.get().getShortName()))) {
            return output;
        }

        Optional<ISystemSignalGroup> sysSig = group.map(IISignalGroup::getSystemSignalGroup);

        context.fatal.assertTrue(sysSig.isPresent(), GeneratorOperationStatus.FAILED_TO_GET_SYSD_ELEMENT("SystemSignal", group.get().getShortName(), mapping.getName()));
        ISystemSignalGroup signalGroup = sysSig.get();
        Collection<ISenderReceiverToSignalGroupMapping> sendRecMappings = signalGroupToSenderReceiverToSignalGroupMapping.get(signalGroup);

        if ((sendRecMappings != null) && !sendRecMappings.isEmpty())
        {
            // Only the first sender-receiver mapping of the group is used; any further mappings
            // are ignored.
            ISenderReceiverToSignalGroupMapping     sendRecMap = sendRecMappings.iterator().next();
            // Every ISignal with a valid system signal must belong to the system signal group. For
            // example, ISignals mapping to S1 and S2 checked against a group holding only S2 yield
            // [S1], which leads to a fatal report and an empty result.
            Collection<String> missingSystemSignals = getSignalsWhichArePresentInISignalGroupButNotInSystemSignalGroup(iSignalGroup, signalGroup);

            if (missingSystemSignals.isEmpty())
            {
                output = getRootDataElement(sendRecMap, signalGroup, pdu, context);
            } else {
                String invalidConfiguredSignals = StringUtils.join(missingSystemSignals, ", ");
                context.fatal.notify(SYSTEM_SIGNAL_GROUP_AND_I_SIGNAL_GROUP_CONFIG_INCONSISTENT(
                        signalGroup.getShortName(), iSignalGroup.getShortName(), invalidConfiguredSignals
                ));
            }

        } else {
            // Reported on the message channel rather than the fatal one; the result stays empty.
            context.message.notify(GeneratorOperationStatus.FAILED_TO_GET_SYSD_MAPPING("SenderReceiverToSignalMapping", signalGroup.getShortName(), mapping.getName()));
        }

        return output;
    }

    /**
     * Get signals which are present in the ISignalGroup but not in the SystemSignalGroup.
     *
     * @param iSignalGroup ISignalGroup which holds ISignalRef.
     * @param systemSignalGroup SystemSignalGroup which holds SystemSignalRef.
     * @return Names of the ISignals which are not part of the SystemSignalGroup.
     */
    private static Collection<String> getSignalsWhichArePresentInISignalGroupButNotInSystemSignalGroup(final IISignalGroup iSignalGroup, final ISystemSignalGroup systemSignalGroup) {
        final Collection<ISystemSignal> signalsFromISignalGroup = getReferenceSystemSignals(iSignalGroup);
        final Collection<ISystemSignal> signalsFromSystemSignalGroup = new HashSet<>(systemSignalGroup.getSystemSignals());
        return getNamesOfTheMissingSignals(signalsFromISignalGroup, signalsFromSystemSignalGroup);
    }

    private static Collection<ISystemSignal> getReferenceSystemSignals(final IISignalGroup signalGroup)
    {
        // Each ISignalRef in ISignalGroup SHALL refer to a SystemSignalRef. TResos allows to create an ISignal without a SystemSignalRef though.
        return  signalGroup.getISignals()
                .stream()
                .filter(iSignal -> iSignal.isSystemSignalValid())
                .map(iSignal -> iSignal.getSystemSignal())
                .collect(Collectors.toCollection(HashSet::new));
    }

    private Optional<RootDataElement> getRootDataElement(final ISenderReceiverToSignalGroupMapping sendRecMap, 
            final ISystemSignalGroup signalGroup, 
            final IISignalIPdu pdu, 
            final Context context)
    {
        Optional<RootDataElement> output = Optional.empty();

        // Empty when the mapping's data element, prototype or type is invalid; in that case
        // nothing is reported and the result stays empty.
        Optional<Pair<String, ComplexElement>> nameElementPair = createComplexElement(sendRecMap, context, pdu);

        if (nameElementPair.isPresent())
        {
            ComplexElement rootComplexElement = nameElementPair.get().getLast();
            Collection<ISystemSignal> groupSignalsInComConfig = comSignalGroupToComGroupSignalMap.get(signalGroup);
            // These signals, taken from the built complex element, must all appear among the Com
            // group signals that the constructor recorded for this group.
            Collection<ISystemSignal> signalsInSenderReceiverToSignalGroupMapping = rootComplexElement.systemSignals;

            // ComXF uses the SystemSignals from the SenderReceiverToSignalGroupMapping,
            // so all of them have to be present in the com config.
            Collection<String> signalsPresentInSenderReceiverToSignalGroupMappingButNotInComConfig = getNamesOfTheMissingSignals(
                signalsInSenderReceiverToSignalGroupMapping, 
                groupSignalsInComConfig
            );

            if (signalsPresentInSenderReceiverToSignalGroupMappingButNotInComConfig.isEmpty()) {
                long unusedBitPattern = pdu.getUnusedBitPattern();
                // The check uses the message channel and its result is ignored. An out-of-range
                // value such as 300 is reported, but the element is still built with 300.
                context.message.assertTrue(unusedBitPattern >= 0 && unusedBitPattern < 256, // unused bit pattern within 1 byte
                        INVALID_VALUE_OF_UNUSED_BIT_PATTERN(pdu.getShortName(), Long.toString(unusedBitPattern)));

                BufferProperties signalGroupBufferProperties = getBufferPropertiesForSignalGroup(
                        signalGroup,
                        pdu,
                        context
                );

                // The Com config name is used here, while the error branch below reports the
                // system template short name.
                String signalGroupName = signalGroupToNameMap.get(signalGroup);
                // The type name computed by getTypeName in createComplexElement.
                String complexElementName = nameElementPair.get().getFirst();

                output = Optional.of(new RootDataElement(
                    signalGroupName,
                    complexElementName,
                    rootComplexElement.element,
                    unusedBitPattern,
                    signalGroupBufferProperties
                ));
            } else {
                String signalGroupName = signalGroup.getShortName();
                String invalidConfiguredSignals = StringUtils.join(signalsPresentInSenderReceiverToSignalGroupMappingButNotInComConfig, ", ");
                context.fatal.notify(SENDER_RECEIVER_TO_SIGNAL_GROUP_MAPPING_AND_COM_CONFIG_INCONSISTENT(
                        signalGroupName, invalidConfiguredSignals
                ));
            }
        }
        return output;
    }

    // Returns the sorted names of the system signals which are present in the first parameter but not in the second parameter.
    private static List<String> getNamesOfTheMissingSignals(
        Collection<ISystemSignal> collectionA, 
        Collection<ISystemSignal> collectionB
    ) {
        // Both inputs are copied, so the callers' collections are left unchanged and duplicates
        // collapse. For example, A = {S1, S2, S3} and B = {S2} leave {S1, S3}.
        HashSet<ISystemSignal> a = new HashSet<>(collectionA);
        HashSet<ISystemSignal> b = new HashSet<>(collectionB);
        a.removeAll(b);

        List<String> namesOfTheMissingSignals = a.stream().map(signal -> signal.getShortName()).collect(Collectors.toList());

        // Sorting gives a stable order for the joined names in status messages, since HashSet
        // iteration order is unspecified. The example above yields ["S1", "S3"].
        Collections.sort(namesOfTheMissingSignals);

        return namesOfTheMissingSignals;
    }


    private Optional<Pair<String, ComplexElement>> createComplexElement(
            ISenderReceiverToSignalGroupMapping dataMapping,
            Context                             context,
            IISignalIPdu                        pdu)
    {
        // Each argument must be non-null before any model access.
        Assert.assertNotNull("dataMapping", dataMapping);
        Assert.assertNotNull("context", context);
        Assert.assertNotNull("pdu", pdu);

        // data-element
        if (!dataMapping.isDataElementValid()) {
            // The three validity checks end creation quietly, and getRootDataElement then returns
            // empty with no status.
            return Optional.empty();
        }
        IVariableDataPrototypeInSystemInstanceRef dataElement = dataMapping.getDataElement();

        // data-prototype
        if (!dataElement.isTargetDataPrototypeValid()) {
            return Optional.empty();
        }
        IVariableDataPrototype data = dataElement.getTargetDataPrototype();

        // type
        if (!data.isTypeValid()) {
            return Optional.empty();
        }

        // The connection path runs from the data element's context port to the outermost port in
        // the database root. The factory uses it together with the PDU.
        ConnectionPath connectionPath = DataTypeCategory.findConnectionPathToOutermostPort(dataElement.getContextPort(), context.getDatabaseRoot());
        // A new factory is made for each call, combining the context, the PDU, the path and the
        // shared system signal name map.
        ComplexElementFactory factory = new ComplexElementFactory(context, pdu, connectionPath, this.systemSignalToNameMap);
        // create a complex element from the datamapping
        // (generate all the elements and calculate offsets and the like)
        ComplexElement element = factory.createComplexElement(dataMapping.getTypeMapping());
        // Get the name of the type
        String name = getTypeName(DataTypeCategory.getImplementationDataType(data.getType(), dataElement.getContextPort(), context));

        // First holds the type name and last holds the complex element; getRootDataElement reads
        // them in that order.
        return Optional.of(new Pair<>(name, element));
    }


    private static String getTypeName(Pair<IImplementationDataType, Set<? extends IDataTypeMappingSet>> type) {
        // The category is chosen from the implementation data type. makeDataElement also receives
        // the data type mapping sets paired with that type.
        DataTypeCategory          cat     = DataTypeCategory.getInstance(type.getFirst());
        AbstractDataElement element = cat.makeDataElement(type.getFirst(), type.getLast());

        // The visitor only reads getTypename from whichever of the six element kinds
        // makeDataElement returns; every branch does the same.
        return element.accept(new IDataElementVisitor<String>() {

            @Override
            public String visit(Array obj) {
                return obj.getTypename();
            }

            @Override
            public String visit(DataReference obj) {
                return obj.getTypename();
            }

            @Override
            public String visit(DynamicArray obj) {
                return obj.getTypename();
            }

            @Override
            public String visit(NullDataElement obj) {
                return obj.getTypename();
            }

            @Override
            public String visit(PrimitiveDataElement obj) {
                return obj.getTypename();
            }

            @Override
            public String visit(Record obj) {
                return obj.getTypename();
            }
        });
    }
    /**
     * Covers only those system signals of the group that are also Com group signals, in the
     * group's own order. For example, a group of S1, S2 and S3 whose Com group holds S1 and S3
     * yields properties for S1 and S3.
     */
    private BufferProperties getBufferPropertiesForSignalGroup(ISystemSignalGroup signalGroup, IISignalIPdu pdu, Context context) {
        Collection<SignalProperties> signalPropertiesForGroup = new LinkedList<>();

        for (ISystemSignal systemSignal : signalGroup.getSystemSignals()) {
            // NOTE: we must use the config signals/signalgroups, because otherwise it could
            //       lead to signals being present in the buffer, but not in the com config.
            //       And that's not really valid.
            if (isSignalPresentInComConfig(systemSignal, signalGroup)) {
                // Properties are determined for each signal from the PDU that carries the group.
                SignalProperties systemSignalProperties = ElementHelpers.determineSignalProperties(pdu, systemSignal, context);

                // A missing result is reported on the fatal channel with the signal and PDU names.
                context.fatal.assertTrue(systemSignalProperties != null,
                        SYSTEM_SIGNAL_PROPERTIES_NOT_FOUND(systemSignal.getShortName(), pdu.getShortName()));

                signalPropertiesForGroup.add(systemSignalProperties);
            }
        }

        return new BufferProperties(signalPropertiesForGroup);
    }

    private boolean isSignalPresentInComConfig(ISystemSignal groupSignal, ISystemSignalGroup signalGroup) {
        // get all group signals of the signal group in the com config and check
        // whether the given system signal is one of them
        Collection<ISystemSignal> systemSignals = comSignalGroupToComGroupSignalMap.get(signalGroup);

        // A linear scan using equals on each call, so building buffer properties costs the group
        // size times the Com group signal count.
        return systemSignals.stream().anyMatch(comGroupSignal -> groupSignal.equals(comGroupSignal));
    }
}

/*
 * Gathers the generator input once at construction: the first ComXf and first Com module
 * configuration, plus four lookups built by scanning the system description database.
 * Sender-receiver mappings are indexed by their system signal group or system signal, assembly
 * connector ports by their opposite port, and signal groups by the PDU their ISignalToIPduMapping
 * names. The getters return these structures themselves, not copies, so every caller shares the
 * same instances.
 */
package eb.tresos.comxf.generator.input;

import dreisoft.tresos.tresosdb.api.model.DatabaseRoot;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.IAssemblySwConnector;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderReceiverToSignalGroupMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderReceiverToSignalMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalGroup;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalIPdu;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalToIPduMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignal;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignalGroup;

import eb.tresos.comxf.generator.ComXfGenerator;
import eb.tresos.comxf.generator.input.com.ComCache;
import eb.tresos.xfrm.api.auxiliary.MultiMap;
import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.input.IRootCache;
import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmCache;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * The input of the generator: the ComXf and Com module configurations, and the lookups into the
 * system description that the factories need.
 */
public final class RootCache implements IRootCache {

    /**
     * Definition name of the ComXf module configuration under ComXfGenerator.MODULENAME; COM
     * serves as both the module name and the definition name of the Com configuration.
     */
    private static final String XFRM_DEFINITION = "Xfrm";
    private static final String COM = "Com";

    private final Optional<XfrmCache> xfrm;
    private final Optional<ComCache> com;
    private final MultiMap<ISystemSignalGroup, ISenderReceiverToSignalGroupMapping> systemSignalGroupMapping = new MultiMap<>();
    private final MultiMap<ISystemSignal, ISenderReceiverToSignalMapping> systemSignalToSenderReceiverMapping = new MultiMap<>();
    private final MultiMap<IPortPrototype, IPortPrototype> portToPortMap = new MultiMap<>();
    private final Map<IISignalGroup, IISignalIPdu> iSignalGroupToIPduMap = new HashMap<>();

    public RootCache(Context context, AbstractDataContext root) {
        // Only the first matching configuration is used; when there is none, the field is an empty
        // Optional and getXfrm reports it as absent.
        xfrm = root.getModuleConfigurations(ComXfGenerator.MODULENAME, XFRM_DEFINITION).stream().findFirst()
                .map(XfrmCache::new);
        com = root.getModuleConfigurations(COM, COM).stream().findFirst().map(ComCache::new);

        DatabaseRoot database = context.getDatabaseRoot();
        for (ISenderReceiverToSignalGroupMapping mapping : database.getElements(ISenderReceiverToSignalGroupMapping.class)) {
            // Each mapping is put under its system signal group, so looking up a group yields the
            // sender-receiver mappings recorded for it.
            systemSignalGroupMapping.put(mapping.getSignalGroup(), mapping);
        }
        for (ISenderReceiverToSignalMapping mapping : database.getElements(ISenderReceiverToSignalMapping.class)) {
            systemSignalToSenderReceiverMapping.put(mapping.getSystemSignal(), mapping);
        }
        // assembly connectors connect ports in both directions
        for (IAssemblySwConnector connector : database.getElements(IAssemblySwConnector.class)) {
            // Recording both ends lets getPortToPortMap be queried with either the provider or the
            // requester port of a connector.
            portToPortMap.put(connector.getProviderPort(), connector.getRequesterPort());
            portToPortMap.put(connector.getRequesterPort(), connector.getProviderPort());
        }
        for (IISignalToIPduMapping mapping : database.getElements(IISignalToIPduMapping.class)) {
            // Mappings that do not carry a valid ISignalGroup are skipped, and because this is a
            // HashMap, a group named by several mappings keeps only the PDU of the last one
            // iterated.
            if (mapping.isISignalGroupValid()) {
                iSignalGroupToIPduMap.put(mapping.getISignalGroup(), mapping.getISignalIPdu());
            }
        }
    }

    @Override
    public Optional<XfrmCache> getXfrm() {
        return xfrm;
    }

    /**
     * Absent when the database has no Com module configuration.
     */
    public Optional<ComCache> getCom() {
        return com;
    }

    public MultiMap<ISystemSignalGroup, ISenderReceiverToSignalGroupMapping> getSystemSignalGroupMapping() {
        return systemSignalGroupMapping;
    }

    public MultiMap<ISystemSignal, ISenderReceiverToSignalMapping> getSystemSignalToSenderReceiverMapping() {
        return systemSignalToSenderReceiverMapping;
    }

    public MultiMap<IPortPrototype, IPortPrototype> getPortToPortMap() {
        return portToPortMap;
    }

    public Map<IISignalGroup, IISignalIPdu> getISignalGroupToIPduMap() {
        return iSignalGroupToIPduMap;
    }
}

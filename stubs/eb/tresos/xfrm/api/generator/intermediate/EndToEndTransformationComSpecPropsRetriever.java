/* Stand-in for the transformer base library that the host ships: finds the end-to-end transformation ComSpec props
   of the ports that carry a signal group's data. */
package eb.tresos.xfrm.api.generator.intermediate;

import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderReceiverToSignalGroupMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderReceiverToSignalMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignal;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignalGroup;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.instancerefs.IVariableDataPrototypeInSystemInstanceRef;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.IEndToEndTransformationComSpecProps;

import eb.tresos.xfrm.api.auxiliary.MultiMap;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public final class EndToEndTransformationComSpecPropsRetriever {

    private final MultiMap<ISystemSignal, ISenderReceiverToSignalMapping> signalMappings;
    private final MultiMap<ISystemSignalGroup, ISenderReceiverToSignalGroupMapping> signalGroupMappings;
    private final MultiMap<IPortPrototype, IPortPrototype> portToPortMap;

    public EndToEndTransformationComSpecPropsRetriever(
            MultiMap<ISystemSignal, ISenderReceiverToSignalMapping> signalMappings,
            MultiMap<ISystemSignalGroup, ISenderReceiverToSignalGroupMapping> signalGroupMappings,
            MultiMap<IPortPrototype, IPortPrototype> portToPortMap) {
        this.signalMappings = signalMappings;
        this.signalGroupMappings = signalGroupMappings;
        this.portToPortMap = portToPortMap;
    }

    /**
     * The props on the ports of the data mapped to the group or to one of its signals, and on the ports connected
     * to them.
     */
    public List<IEndToEndTransformationComSpecProps> getEndToEndTransformationComSpecProps(ISystemSignalGroup group) {
        List<IVariableDataPrototypeInSystemInstanceRef> dataElements = new ArrayList<>();
        signalGroupMappings.get(group).forEach(mapping -> dataElements.add(mapping.getDataElement()));
        group.getSystemSignals().forEach(signal -> signalMappings.get(signal)
                .forEach(mapping -> dataElements.add(mapping.getDataElement())));

        List<IPortPrototype> ports = new ArrayList<>();
        for (IVariableDataPrototypeInSystemInstanceRef dataElement : dataElements) {
            ports.add(dataElement.getContextPort());
            ports.addAll(portToPortMap.get(dataElement.getContextPort()));
        }
        return ports.stream().flatMap(port -> port.getComSpecs().stream())
                .flatMap(comSpec -> comSpec.getTransformationComSpecProps().stream())
                .filter(props -> props.instanceOf(IEndToEndTransformationComSpecProps.class))
                .map(props -> (IEndToEndTransformationComSpecProps) props).collect(Collectors.toList());
    }
}

/* Stand-in for the transformer base library that the host ships: categories of implementation data types and the
   data type mapping and connection lookups that go with them. */
package eb.tresos.xfrm.api.generator.intermediate.factory;

import dreisoft.tresos.lib2.api.util.Pair;
import dreisoft.tresos.tresosdb.api.model.DatabaseRoot;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataType;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataTypeElement;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.IDelegationSwConnector;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwConnector;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IApplicationDataType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IAutosarDataType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IDataTypeMap;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IDataTypeMappingSet;

import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.intermediate.ConnectionPath;
import eb.tresos.xfrm.api.generator.intermediate.entity.AbstractDataElement;
import eb.tresos.xfrm.api.generator.intermediate.entity.Array;
import eb.tresos.xfrm.api.generator.intermediate.entity.DataReference;
import eb.tresos.xfrm.api.generator.intermediate.entity.DynamicArray;
import eb.tresos.xfrm.api.generator.intermediate.entity.NullDataElement;
import eb.tresos.xfrm.api.generator.intermediate.entity.PrimitiveDataElement;
import eb.tresos.xfrm.api.generator.intermediate.entity.Record;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;

public enum DataTypeCategory {
    VALUE,
    TYPE_REFERENCE,
    STRUCTURE,
    ARRAY,
    DATA_REFERENCE,
    UNKNOWN;

    private static final String VARIABLE_SIZE = "VARIABLE-SIZE";

    public static DataTypeCategory getInstance(IImplementationDataType type) {
        for (DataTypeCategory category : values()) {
            if (category.name().equals(type.getCategory())) {
                return category;
            }
        }
        return UNKNOWN;
    }

    /**
     * The typed data element of an implementation data type of this category.
     */
    public AbstractDataElement makeDataElement(IImplementationDataType type,
            Set<? extends IDataTypeMappingSet> mappingSets) {
        String typename = type.getShortName();
        switch (this) {
        case VALUE:
        case TYPE_REFERENCE:
            return new PrimitiveDataElement(typename);
        case STRUCTURE:
            return new Record(typename);
        case ARRAY:
            boolean isDynamic = type.getSubElements().values().stream()
                    .map(IImplementationDataTypeElement::getArraySizeSemantics).anyMatch(VARIABLE_SIZE::equals);
            return isDynamic ? new DynamicArray(typename) : new Array(typename);
        case DATA_REFERENCE:
            return new DataReference(typename);
        default:
            return new NullDataElement(typename);
        }
    }

    /**
     * Follows the delegation connectors from the port outwards, as long as one has the port as its inner port.
     */
    public static ConnectionPath findConnectionPathToOutermostPort(IPortPrototype port, DatabaseRoot database) {
        List<IDelegationSwConnector> delegations = database.getElements(IDelegationSwConnector.class);
        List<ISwConnector> connections = new ArrayList<>();
        IPortPrototype current = port;
        Optional<IDelegationSwConnector> next = findDelegation(delegations, current);
        while (next.isPresent()) {
            connections.add(next.get());
            current = next.get().getOuterPort();
            next = findDelegation(delegations, current);
        }
        return new ConnectionPath(connections);
    }

    private static Optional<IDelegationSwConnector> findDelegation(List<IDelegationSwConnector> delegations,
            IPortPrototype innerPort) {
        return delegations.stream().filter(connector -> connector.getInnerPort() == innerPort).findFirst();
    }

    /**
     * An implementation data type is taken as it is; an application data type is mapped through the data type
     * mapping sets.
     */
    public static Pair<IImplementationDataType, Set<? extends IDataTypeMappingSet>> getImplementationDataType(
            IAutosarDataType type, IPortPrototype port, Context context) {
        if (type.instanceOf(IImplementationDataType.class)) {
            return new Pair<>((IImplementationDataType) type, Collections.emptySet());
        }
        return getImplementationDataTypeWithDataMapping(
                findConnectionPathToOutermostPort(port, context.getDatabaseRoot()), (IApplicationDataType) type,
                context);
    }

    /**
     * The implementation data type that the first data type map of the system maps the application data type to,
     * with the mapping set that holds it; null and no set when none maps it.
     */
    public static Pair<IImplementationDataType, Set<? extends IDataTypeMappingSet>> getImplementationDataTypeWithDataMapping(
            ConnectionPath connection, IApplicationDataType type, Context context) {
        for (IDataTypeMappingSet mappingSet : context.getDatabaseRoot().getElements(IDataTypeMappingSet.class)) {
            for (IDataTypeMap map : mappingSet.getDataTypeMaps()) {
                if (map.getApplicationDataType() == type) {
                    return new Pair<>(map.getImplementationDataType(), Collections.singleton(mappingSet));
                }
            }
        }
        return new Pair<>(null, Collections.emptySet());
    }
}

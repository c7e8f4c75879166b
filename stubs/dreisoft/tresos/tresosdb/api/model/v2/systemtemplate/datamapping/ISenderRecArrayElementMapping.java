/* Stand-in for the host tool's API: system model element. */
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping;

import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignal;

public interface ISenderRecArrayElementMapping extends IEntity {

    boolean isIndexedArrayElementValid();

    IIndexedArrayElement getIndexedArrayElement();

    boolean isComplexTypeMappingValid();

    ISenderRecCompositeTypeMapping getComplexTypeMapping();

    boolean isSystemSignalValid();

    ISystemSignal getSystemSignal();

    ISenderRecArrayTypeMapping getSenderRecArrayTypeMapping();
}

/* Stand-in for the host tool's API: system model element. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition;

import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.IPortInterfaceMapping;

public interface ISwConnector extends IEntity {

    boolean isMappingValid();

    IPortInterfaceMapping getMapping();
}

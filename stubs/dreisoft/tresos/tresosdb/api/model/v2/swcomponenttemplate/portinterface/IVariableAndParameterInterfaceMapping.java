/* Stand-in for the host tool's API: system model element. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface;

import java.util.Collection;

public interface IVariableAndParameterInterfaceMapping extends IPortInterfaceMapping {

    Collection<IDataPrototypeMapping> getDataMappings();
}

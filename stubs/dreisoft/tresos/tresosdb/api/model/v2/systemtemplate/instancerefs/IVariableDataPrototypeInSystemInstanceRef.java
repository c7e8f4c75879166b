/* Stand-in for the host tool's API: system model element. */
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.instancerefs;

import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IVariableDataPrototype;

public interface IVariableDataPrototypeInSystemInstanceRef extends IEntity {

    IPortPrototype getContextPort();

    boolean isTargetDataPrototypeValid();

    IVariableDataPrototype getTargetDataPrototype();
}

/* Stand-in for the host tool's API: system model element. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IPortPrototype;

public interface IDelegationSwConnector extends ISwConnector {

    IPortPrototype getInnerPort();

    IPortPrototype getOuterPort();
}

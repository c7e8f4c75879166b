/* Stand-in for the host tool's API: system model element. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface;

import dreisoft.tresos.tresosdb.api.model.IEntity;

public interface ISubElementMapping extends IEntity {

    boolean isFirstElementValid();

    ISubElementRef getFirstElement();

    boolean isSecondElementValid();

    ISubElementRef getSecondElement();
}

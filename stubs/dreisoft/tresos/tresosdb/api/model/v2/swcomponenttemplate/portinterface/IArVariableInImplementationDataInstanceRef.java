/* Stand-in for the host tool's API: system model element. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface;

import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataTypeElement;
import java.util.List;

public interface IArVariableInImplementationDataInstanceRef extends IEntity {

    List<IImplementationDataTypeElement> getContextDataPrototypes();

    IImplementationDataTypeElement getTargetDataPrototype();
}

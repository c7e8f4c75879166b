/* Stand-in for the host tool's API: system model element. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components;

import dreisoft.tresos.tresosdb.api.model.IEntity;
import java.util.Collection;

public interface IPortComSpec extends IEntity {

    Collection<IEntity> getTransformationComSpecProps();
}

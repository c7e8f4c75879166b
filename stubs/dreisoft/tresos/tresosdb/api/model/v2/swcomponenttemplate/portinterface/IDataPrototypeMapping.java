/* Stand-in for the host tool's API: system model element. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface;

import dreisoft.tresos.tresosdb.api.model.IEntity;
import java.util.Collection;

public interface IDataPrototypeMapping extends IEntity {

    Collection<ISubElementMapping> getSubElementMappings();
}

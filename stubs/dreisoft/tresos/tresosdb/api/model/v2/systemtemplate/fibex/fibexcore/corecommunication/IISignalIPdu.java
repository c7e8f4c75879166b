/* Stand-in for the host tool's API: system model element. */
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication;

import dreisoft.tresos.tresosdb.api.model.IEntity;
import java.util.Map;

public interface IISignalIPdu extends IEntity {

    Map<String, IISignalToIPduMapping> getISignalToPduMappings();

    long getUnusedBitPattern();
}

/* Stand-in for the host tool's API: system model element. */
package dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes;

import dreisoft.tresos.tresosdb.api.model.IEntity;

public interface ISwDataDefProps extends IEntity {

    IImplementationDataType getImplementationDataType();
}

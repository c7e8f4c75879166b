/* Stand-in for the host tool's API: system model element. */
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping;

import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataTypeElement;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IApplicationRecordElement;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignal;

public interface ISenderRecRecordElementMapping extends IEntity {

    boolean isImplementationRecordElementValid();

    IImplementationDataTypeElement getImplementationRecordElement();

    boolean isApplicationRecordElementValid();

    IApplicationRecordElement getApplicationRecordElement();

    boolean isComplexTypeMappingValid();

    ISenderRecCompositeTypeMapping getComplexTypeMapping();

    boolean isSystemSignalValid();

    ISystemSignal getSystemSignal();
}

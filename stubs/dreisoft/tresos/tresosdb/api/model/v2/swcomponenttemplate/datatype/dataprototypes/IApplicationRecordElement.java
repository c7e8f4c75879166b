/* Stand-in for the host tool's API: system model element. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IApplicationRecordDataType;

public interface IApplicationRecordElement extends IApplicationCompositeElementDataPrototype {

    boolean isApplicationRecordDataTypeValid();

    IApplicationRecordDataType getApplicationRecordDataType();
}

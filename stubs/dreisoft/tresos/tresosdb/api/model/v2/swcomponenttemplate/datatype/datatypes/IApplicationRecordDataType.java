/* Stand-in for the host tool's API: system model element. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IApplicationRecordElement;
import java.util.Map;

public interface IApplicationRecordDataType extends IApplicationDataType {

    Map<String, ? extends IApplicationRecordElement> getElements();
}

/* Stand-in for the host tool's API: system model element. */
package dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IAutosarDataType;
import java.util.Map;

public interface IImplementationDataType extends IAutosarDataType {

    String getCategory();

    boolean isSwDataDefPropsValid();

    ISwDataDefProps getSwDataDefProps();

    Map<String, IImplementationDataTypeElement> getSubElements();
}

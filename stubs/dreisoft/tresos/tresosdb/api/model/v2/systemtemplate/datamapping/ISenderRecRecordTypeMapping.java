/* Stand-in for the host tool's API: system model element. */
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping;

import java.util.Set;

public interface ISenderRecRecordTypeMapping extends ISenderRecCompositeTypeMapping {

    Set<? extends ISenderRecRecordElementMapping> getRecordElementMappings();
}

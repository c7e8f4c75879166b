/* Stand-in for the host tool's API: system model element. */
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping;

import java.util.Set;

public interface ISenderRecArrayTypeMapping extends ISenderRecCompositeTypeMapping {

    Set<? extends ISenderRecArrayElementMapping> getArrayElementMappings();

    ISenderReceiverToSignalGroupMapping getSenderReceiverToSignalGroupMapping();

    boolean isSenderRecRecordElementMappingValid();

    ISenderRecRecordElementMapping getSenderRecRecordElementMapping();

    boolean isSenderRecArrayElementMappingValid();

    ISenderRecArrayElementMapping getSenderRecArrayElementMapping();
}

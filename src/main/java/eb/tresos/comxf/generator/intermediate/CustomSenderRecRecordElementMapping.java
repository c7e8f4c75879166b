/*
 * Wraps a sender-receiver record element mapping and delegates every query to it except the
 * implementation record element. That element is copied at construction and can be replaced with
 * setImplementationRecordElement, so it may differ from what the wrapped mapping holds.
 */
package eb.tresos.comxf.generator.intermediate;

import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataTypeElement;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecCompositeTypeMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecRecordElementMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignal;

/**
 * A record element mapping whose implementation record element can be replaced, for example by
 * the element it is mapped to along port interface mappings.
 */
public final class CustomSenderRecRecordElementMapping {

    private final ISenderRecRecordElementMapping txRxRecordMapping;
    /**
     * Null whenever there is no usable implementation record element;
     * isImplementationRecordElementValid is defined by this field alone.
     */
    private IImplementationDataTypeElement implementationRecordElement;

    public CustomSenderRecRecordElementMapping(ISenderRecRecordElementMapping mapping) {
        this.txRxRecordMapping = mapping;
        // Starts as null when the wrapped mapping has no valid reference, so the wrapper then
        // reports it as invalid.
        this.implementationRecordElement = mapping.isImplementationRecordElementValid()
                ? mapping.getImplementationRecordElement() : null;
    }

    public ISenderRecRecordElementMapping getTxRxRecordMapping() {
        return txRxRecordMapping;
    }

    public boolean isImplementationRecordElementValid() {
        return implementationRecordElement != null;
    }

    public IImplementationDataTypeElement getImplementationRecordElement() {
        return implementationRecordElement;
    }

    /**
     * There is no check here: setting null makes the element invalid again, and setting an element
     * makes it valid even if the wrapped mapping's own reference is invalid.
     */
    public void setImplementationRecordElement(IImplementationDataTypeElement element) {
        this.implementationRecordElement = element;
    }

    /**
     * This and the remaining getters read the wrapped mapping directly and are unaffected by any
     * replaced implementation record element.
     */
    public boolean isApplicationRecordElementValid() {
        return txRxRecordMapping.isApplicationRecordElementValid();
    }

    public boolean isComplexTypeMappingValid() {
        return txRxRecordMapping.isComplexTypeMappingValid();
    }

    public ISenderRecCompositeTypeMapping getComplexTypeMapping() {
        return txRxRecordMapping.getComplexTypeMapping();
    }

    public boolean isSystemSignalValid() {
        return txRxRecordMapping.isSystemSignalValid();
    }

    public ISystemSignal getSystemSignal() {
        return txRxRecordMapping.getSystemSignal();
    }
}

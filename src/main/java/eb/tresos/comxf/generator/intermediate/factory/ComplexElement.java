package eb.tresos.comxf.generator.intermediate.factory;

import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignal;

import eb.tresos.comxf.generator.intermediate.AbstractDataElement;

import java.util.Collection;

/**
 * A record or array built from a composite type mapping, with the system signals met while
 * building it.
 */
final class ComplexElement {
    final AbstractDataElement element;
    final Collection<ISystemSignal> systemSignals;

    ComplexElement(AbstractDataElement element, Collection<ISystemSignal> systemSignals) {
        this.element = element;
        this.systemSignals = systemSignals;
    }
}

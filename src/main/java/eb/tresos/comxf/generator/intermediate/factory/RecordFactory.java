package eb.tresos.comxf.generator.intermediate.factory;

import dreisoft.tresos.lib2.api.util.Pair;
import dreisoft.tresos.tresosdb.api.model.DataModelAccess;
import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataTypeElement;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IApplicationRecordElement;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecRecordElementMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecRecordTypeMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalIPdu;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignal;

import eb.tresos.comxf.generated.operationstatus.GeneratorOperationStatus;
import eb.tresos.comxf.generator.intermediate.AbstractDataElement;
import eb.tresos.comxf.generator.intermediate.CustomSenderRecRecordElementMapping;
import eb.tresos.comxf.generator.intermediate.PrimitiveDataElement;
import eb.tresos.comxf.generator.intermediate.Record;
import eb.tresos.comxf.generator.intermediate.SignalProperties;
import eb.tresos.xfrm.api.auxiliary.PrimitiveDataType;
import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.intermediate.ConnectionPath;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Responsible for creating {@link eb.tresos.comxf.generator.intermediate.Record}'s.
 * This factory assumes some data structures of the parent factory and results
 * in a complex element (of type Record).
 */
class RecordFactory {
  private final Context context;
  private final ConnectionPath path;
  private final IISignalIPdu pdu;
  private final ComplexElementFactory factory;

  /**
   * Context, path and PDU are taken from the parent factory at construction, so they must already
   * be set there.
   */
  public RecordFactory(ComplexElementFactory factory) {
    this.context = factory.context;
    this.factory = factory;
    this.path = factory.path;
    this.pdu = factory.pdu;
  }

  public Record create(ISenderRecRecordTypeMapping mapping) {
    Collection<Pair<String, AbstractDataElement>> fields = createRecordFields(mapping);
    return new Record(fields);
  }

  /**
   * Creates several record fields based on the given record type.
   * 
   * @param record
   *            the record type
   * @return a possibly empty collection of record fields that matches the given record type
   */
  private Collection<Pair<String, AbstractDataElement>> createRecordFields(ISenderRecRecordTypeMapping record) {
    Set<? extends ISenderRecRecordElementMapping> elements = record.getRecordElementMappings();
    Collection<Pair<String, AbstractDataElement>> result = new ArrayList<>(elements.size());

    for (ISenderRecRecordElementMapping element : elements) {
      boolean signalDegradation = false;

      // try to map the element
      CustomSenderRecRecordElementMapping customMapping = new CustomSenderRecRecordElementMapping(element);

      // if implementation-record element is valid, try to resolve it via the data-type mapping
      if (customMapping.isImplementationRecordElementValid()) {
        IEntity mappedEl = DataTypeMapping.mapToOutermostDatatypeElement(element.getImplementationRecordElement(),
            path, context);

        // if element could not be mapped along port interface mappings interpret it as signal degradation
        if (mappedEl != null) {
          customMapping.setImplementationRecordElement((IImplementationDataTypeElement) mappedEl);
        } else if (path.existPortInterfaceMappings()) {
          signalDegradation = true;
        }
      }

      // if application-record element is valid, try to resolve it via the data-type mapping
      if (customMapping.isApplicationRecordElementValid()) {
        // A valid application record element overrides the implementation element chosen above.
        // The replacement is picked by position. For example, the third element of the application
        // record type is position 2, which selects the third implementation sub element.
        int applicationRecordElementPosition = getApplicationRecordElementPosition(element.getApplicationRecordElement());
        List<IImplementationDataTypeElement> implDataTypeElements =
                ElementHelpers.getImplementationDataTypeElements(customMapping, context, path);

        // A position outside the list sets the implementation element to null.
        IImplementationDataTypeElement implDataTypeElement =
                (applicationRecordElementPosition < 0) || (applicationRecordElementPosition >= implDataTypeElements.size()) ? null :
        	implDataTypeElements.get(applicationRecordElementPosition);

        customMapping.setImplementationRecordElement(implDataTypeElement);
      }

      // create record elements unless the element is skipped due to signal degradation
      if (!signalDegradation) {
        if (customMapping.isImplementationRecordElementValid()) {
          Optional.ofNullable(createRecordField(customMapping)).ifPresent(result::add);
        } else {
          String systemModelPathToMapping = DataModelAccess.getASPath(element);
          context.fatal.notify(GeneratorOperationStatus.INVALID_IMPLEMENTATION_RECORD_ELEMENT_REF(systemModelPathToMapping));
        }
      }
    }

    return result;
  }

  /**
   * Returns element position in application data type
   * 
   * @param element under investigation
   * @return element position in application data type
   */
  private static int getApplicationRecordElementPosition(IApplicationRecordElement element) {
    // Returns the 0-based position in the iteration order of the record type's element map,
    // matching by identity. Returns -1 for a null element, an invalid record data type, or an
    // element that is not found.
    int pos = -1; // Invalid index

    Optional<IApplicationRecordElement> optElem = Optional.ofNullable(element);
    if (optElem.filter(p -> p.isApplicationRecordDataTypeValid()).isPresent()) {
      Map<String, ? extends IApplicationRecordElement> applicationRecordElements =
          element.getApplicationRecordDataType().getElements();

      pos = 0;
      for (Map.Entry<String, ? extends IApplicationRecordElement> elem : applicationRecordElements.entrySet()) {
        Optional<Map.Entry<String, ? extends IApplicationRecordElement>> optAppRecEl = Optional.ofNullable(elem);
        if (optAppRecEl.filter(p -> p.getValue() == element).isPresent()) {
          return pos;
        } else {
          pos++;
        }
      }
    }

    return -1;
  }

  /**
   * Creates a single record field, discovers the type of the field and generates a {@link PrimitiveDataElement} for the
   * {@link ISystemSignal} or a complex element for the complex type mapping.
   * 
   * @param mapping
   *            the custom sender rec record element mapping
   * @return the record field as pair of a record field name and an {@link AbstractDataElement}, or null if the mapping
   *         has neither a complex type mapping nor a system signal
   */
  private Pair<String, AbstractDataElement> createRecordField(CustomSenderRecRecordElementMapping mapping) {
    // A complex type mapping takes precedence over a system signal.
    if (mapping.isComplexTypeMappingValid()) {
      return createComplexRecordField(mapping);
    } else if (mapping.isSystemSignalValid()) {
      return createPrimitiveRecordField(mapping);
    } else {
      String systemModelPathToMapping = DataModelAccess.getASPath(mapping.getTxRxRecordMapping());
      context.message.notify(GeneratorOperationStatus.SENDER_REC_RECORD_ELEMENT_MAPPING_NO_COMPOSITE_NOR_PRIMITIVE_TYPE(systemModelPathToMapping));
    }

    return null;
  }

  private Pair<String, AbstractDataElement> createComplexRecordField(CustomSenderRecRecordElementMapping mapping) {
    // get name of the complex record field
    String name = mapping.getImplementationRecordElement().getShortName();

    // create the element
    AbstractDataElement element = factory.createComplexElement(mapping.getComplexTypeMapping()).element;

    // combine and return name and element as record field
    return new Pair<>(name, element);
  }

  private Pair<String, AbstractDataElement> createPrimitiveRecordField(CustomSenderRecRecordElementMapping mapping) {
    // get implementation record element
    IImplementationDataTypeElement element = mapping.getImplementationRecordElement();

    // get system signal
    ISystemSignal signal = mapping.getSystemSignal();
    String shortName = factory.getSignalName(signal);

    // determine signal properties
    SignalProperties signalProperties = ElementHelpers.determineSignalProperties(pdu, signal, context);
    // A signal that is not mapped into this factory's PDU is fatal.
    context.fatal.assertTrue(signalProperties != null, GeneratorOperationStatus
        .SYSTEM_SIGNAL_PROPERTIES_NOT_FOUND(signal.getShortName(), pdu.getShortName()));

    // The signal is recorded as encountered only after its properties were found.
    factory.addEncounteredSignal(signal);

    // create primitive data element
    PrimitiveDataElement result =
        new PrimitiveDataElement(shortName, signalProperties, PrimitiveDataType.getInstance(element));

    // return primitive data element
    return new Pair<>(element.getShortName(), result);
  }

}

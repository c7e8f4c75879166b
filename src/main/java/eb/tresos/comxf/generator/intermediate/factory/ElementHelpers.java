package eb.tresos.comxf.generator.intermediate.factory;

import dreisoft.tresos.lib2.api.util.Pair;
import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataType;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataTypeElement;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IApplicationRecordElement;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IApplicationRecordDataType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IDataTypeMappingSet;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecArrayElementMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecArrayTypeMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecRecordElementMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignal;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalIPdu;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalToIPduMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignal;

import eb.tresos.comxf.generated.operationstatus.GeneratorOperationStatus;
import eb.tresos.comxf.generator.intermediate.CustomSenderRecRecordElementMapping;
import eb.tresos.comxf.generator.intermediate.SignalProperties;
import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.intermediate.ConnectionPath;
import eb.tresos.xfrm.api.generator.intermediate.Endianness;
import eb.tresos.xfrm.api.generator.intermediate.factory.DataTypeCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

/**
 * Provides procedural mapping functions for elements.
 * These static methods shall hide details of the mapping.
 * They exist in addition to the methods in {@link DataTypeMapping}.
 */
class ElementHelpers {

  private ElementHelpers() {
    // Empty private constructor to avoid instantiation
  }

  /**
   * Maps an {@link IImplementationDataTypeElement} to another {@link IImplementationDataTypeElement}. This is done
   * based on the {@link ISenderRecArrayElementMapping}. If no mapping in the provided {@link ConnectionPath} exists, the element
   * itself will be returned.
   * 
   * @param element             Element that should be mapped
   * @param elementMapping      The array element mapping the element belongs to
   * @param connectionPath      Complete mapping of the input element
   * @param context             Infrastructure object for this task
   * @return                    The final element or the given one
   */
  protected static IImplementationDataTypeElement mapToOutermostArrayElementType(IImplementationDataTypeElement element,
      ISenderRecArrayElementMapping elementMapping, ConnectionPath connectionPath, Context context) {
    IImplementationDataTypeElement mappedEl = null;
    if (connectionPath.existPortInterfaceMappings()) {
      // The enclosing record or array element is mapped first. The element itself is mapped only
      // when that yields nothing.
      mappedEl = tryToMapParentDataType(elementMapping, connectionPath, context);
      if (mappedEl == null) {
        mappedEl = (IImplementationDataTypeElement) DataTypeMapping.mapToOutermostDatatypeElement(element,
            connectionPath, context);
      }
    }

    // The given element is returned unchanged when there are no port interface mappings or when no
    // mapping is found.
    if (mappedEl != null) {
      return mappedEl;
    } else {
      return element;
    }
  }

  /**
   * Maps the enclosing element and takes the first sub element of the mapped element's
   * implementation data type. Returns null if there is no parent, no mapping, no valid
   * SwDataDefProps, or no sub elements.
   */
  private static IImplementationDataTypeElement tryToMapParentDataType(ISenderRecArrayElementMapping elementMapping,
      ConnectionPath connectionPath, Context context) {
    // Check if the parent data type exists in the sender rec type mapping.
    // If it exists, we receive only one sub element
    IImplementationDataTypeElement parentDataTypeElement = getParentArrayDataTypeElement(elementMapping);
    IImplementationDataTypeElement mappedEl = null;
    if (parentDataTypeElement != null) {
      IImplementationDataTypeElement mappedRootDataTypeElement = (IImplementationDataTypeElement) DataTypeMapping
          .mapToOutermostDatatypeElement(parentDataTypeElement, connectionPath, context);
      if (mappedRootDataTypeElement != null && mappedRootDataTypeElement.isSwDataDefPropsValid()) {
        IImplementationDataType mId = mappedRootDataTypeElement.getSwDataDefProps().getImplementationDataType();
        ArrayList<IImplementationDataTypeElement> mappedSubElements = new ArrayList<>();
        // "First" means first in the iteration order of the sub element map.
        mappedSubElements.addAll(mId.getSubElements().values());
        // Return the first element if it exists.
        if (!mappedSubElements.isEmpty()) {
          mappedEl = mappedSubElements.get(0);
        }
      }
    }
    return mappedEl;
  }

  private static IImplementationDataTypeElement getParentArrayDataTypeElement(
      ISenderRecArrayElementMapping elementMapping) {
    IImplementationDataTypeElement parentElement = null;
    ISenderRecArrayTypeMapping atm = elementMapping.getSenderRecArrayTypeMapping();
    // A record element parent is checked before an array parent. An array parent counts only when
    // its indexed array element is valid.
    if (atm.isSenderRecRecordElementMappingValid()) {
      parentElement = atm.getSenderRecRecordElementMapping().getImplementationRecordElement();
    } else if (atm.isSenderRecArrayElementMappingValid() && atm.getSenderRecArrayElementMapping().isIndexedArrayElementValid()) {
      parentElement = atm.getSenderRecArrayElementMapping().getIndexedArrayElement()
          .getImplementationArrayElement();
    }
    return parentElement;
  }

  /**
   * Maps an {@link IApplicationRecordElement} from a {@link ISenderRecRecordElementMapping} to the sub elements of the
   * implementation data type of its (possibly mapped) application record data type. The mapping along the provided
   * {@link ConnectionPath} is only used if it contains port interface mappings.
   * 
   * @param customMapping
   *            the custom mapping
   * @param context
   *            the export context
   * @param connectionPath
   *            the current connection path for a connector
   * @return implementation element list for the application record element; or an empty list
   */
  protected static List<IImplementationDataTypeElement> getImplementationDataTypeElements(
      CustomSenderRecRecordElementMapping customMapping, Context context, ConnectionPath connectionPath) {
    ArrayList<IImplementationDataTypeElement> result = new ArrayList<>();

    ISenderRecRecordElementMapping recordMapping = customMapping.getTxRxRecordMapping();
    Optional<ISenderRecRecordElementMapping> optRecordMapping = Optional.ofNullable(recordMapping);
    // A null record mapping, or one without a valid application record element, yields an empty
    // list.
    if (optRecordMapping.filter(p -> p.isApplicationRecordElementValid()).isPresent()) {
      IApplicationRecordElement appRecordElement = recordMapping.getApplicationRecordElement();
      if (appRecordElement.isApplicationRecordDataTypeValid()) {
        IEntity mappedEl;
        if (connectionPath.existPortInterfaceMappings()) {
          // Check if application record data type element is defined with
          // application record data prototype type mapping
          mappedEl = DataTypeMapping.mapToOutermostDatatypeElement(appRecordElement, connectionPath, context);
        } else {
          mappedEl = appRecordElement;
        }

        // The mapping may return the record element itself or, through a root prototype match, its
        // record data type. Both cases are handled here. A null result, meaning no mapping was
        // found, leaves the list empty.
        if (mappedEl instanceof IApplicationRecordElement) {
          IApplicationRecordElement mappedRecord = (IApplicationRecordElement) mappedEl;
          Pair<IImplementationDataType, Set<? extends IDataTypeMappingSet>> implDataType =
                  DataTypeCategory.getImplementationDataTypeWithDataMapping(connectionPath, mappedRecord.getApplicationRecordDataType(),
                  context);
          // The list keeps the iteration order of the sub element map, because callers index into
          // it by position.
          result.addAll(implDataType.getFirst().getSubElements().values());
        } else if (mappedEl instanceof IApplicationRecordDataType) {
          IApplicationRecordDataType mappedRecordType = (IApplicationRecordDataType) mappedEl;
          Pair<IImplementationDataType, Set<? extends IDataTypeMappingSet>> implDataType =
                  DataTypeCategory.getImplementationDataTypeWithDataMapping(connectionPath, mappedRecordType, context);
          result.addAll(implDataType.getFirst().getSubElements().values());
        }
      }
    }

    return result;
  }

  /**
   * Determines the signal properties (length, start position and packing byte order) of a signal within a PDU.
   * @param pdu A PDU which collects the signals.
   * @param signal The signal that should be described
   * @param context The context
   * @return The signal properties or null if the signal is not mapped to the PDU
   */
  protected static SignalProperties determineSignalProperties(IISignalIPdu pdu, ISystemSignal signal, Context context) {
    SignalProperties output = null;
    // The first mapping in the PDU whose ISignal refers to this exact system signal (identity)
    // wins. Mappings without a valid ISignal are skipped.
    for (IISignalToIPduMapping mapping : pdu.getISignalToPduMappings().values()) {
      if (!mapping.isISignalValid()) {
        continue;
      }
      IISignal iSignal = mapping.getISignal();
      // This check runs for every ISignal in the PDU before the comparison. An unrelated ISignal
      // without a system signal is therefore fatal too.
      context.fatal.assertTrue(iSignal.isSystemSignalValid(),
          GeneratorOperationStatus.OBJECT_PROPERTY_MISSING("ISignal", iSignal.getShortName(), "systemSignal"));
      if (iSignal.getSystemSignal() != signal) {
        continue;
      }

      // Start position, byte order and length are only required for the matched mapping.
      context.fatal.assertTrue(mapping.isStartPositionValid(), GeneratorOperationStatus
          .OBJECT_PROPERTY_MISSING("ISignalToIPduMapping", mapping.getShortName(), "startPosition"));
      context.fatal.assertTrue(mapping.isPackingByteOrderValid(), GeneratorOperationStatus
          .OBJECT_PROPERTY_MISSING("ISignalToIPduMapping", mapping.getShortName(), "packingByteOrder"));
      context.fatal.assertTrue(iSignal.isLengthValid(),
          GeneratorOperationStatus.OBJECT_PROPERTY_MISSING("ISignal", iSignal.getShortName(), "length"));

      // Gather useful properties
      long bitSize = iSignal.getLength();
      long startPosition = mapping.getStartPosition();
      Endianness packingByteOrder = Endianness.from(mapping.getPackingByteOrder());

      output = new SignalProperties(bitSize, startPosition, packingByteOrder);
      break;
    }
    return output;
  }
}

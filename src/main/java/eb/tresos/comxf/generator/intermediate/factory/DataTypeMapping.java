package eb.tresos.comxf.generator.intermediate.factory;

import dreisoft.tresos.lib2.api.util.Pair;
import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataTypeElement;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwConnector;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IApplicationCompositeElementDataPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IApplicationRecordElement;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IApplicationRecordDataType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IAutosarDataType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.IApplicationCompositeDataTypeSubElementRef;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.IDataPrototypeMapping;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.IImplementationDataTypeSubElementRef;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.IPortInterfaceMapping;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.ISubElementMapping;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.ISubElementRef;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.IVariableAndParameterInterfaceMapping;

import eb.tresos.comxf.generated.operationstatus.GeneratorOperationStatus;
import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.intermediate.ConnectionPath;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides mapping functions between different interface elements based on the
 * {@link IPortInterfaceMapping}s of a {@link ConnectionPath}.
 * This class shall hide details of the mapping.
 * These operations work solely on the elements occurring in the sub element mappings and
 * the types defined inside, they do not further dig inside types.
 */
public class DataTypeMapping {

  /**
   * Searches for a mapped element to the given element on the given {@link ConnectionPath}.
   * @param element The element for which an mapped equivalent is searched. Must be part
   *  of a {@link IPortInterfaceMapping}.
   * @param connectionPath Contains mappings
   * @param context The export context.
   * @return The mapped element, or null if no mapping can be found.
   */
  public static IEntity mapToOutermostDatatypeElement(IEntity element, ConnectionPath connectionPath, Context context) {
    List<IEntity> mappingChain = new ArrayList<>();
    mappingChain.add(element);
    for (ISwConnector connection : connectionPath.getConnections()) {
      // Connectors whose mapping is not valid are skipped entirely and do not end the chain.
      if (connection.isMappingValid()) {
        // Each valid connector maps the result of the previous step, not the start element, so
        // mappings chain in path order. A connector without a match leaves the chain unchanged,
        // and the next connector tries the same element again.
        IEntity currentElement = mappingChain.get(mappingChain.size() - 1);
        List<List<Pair<ISubElementRef, ISubElementRef>>> subElementMappings = getSubElementMappings(connection.getMapping(), context);
        IEntity mappedElement = searchElementInAllMappings(currentElement, subElementMappings);
        if (mappedElement != null) {
          mappingChain.add(mappedElement);
        }
      }
    }
    // The first element in the list is the start element, a result exists only if
    // at least one mapped element was added
    if (mappingChain.size() > 1) {
      // This is the element reached after the last connector that produced a match.
      return mappingChain.get(mappingChain.size() - 1);
    }
    return null;
  }
  

  /**
   * Returns one inner list per data prototype mapping, in order, including empty ones. Only
   * variable-and-parameter interface mappings contribute. Any other mapping kind gives an empty
   * outer list, so nothing maps on that connector.
   */
  private static List<List<Pair<ISubElementRef, ISubElementRef>>> getSubElementMappings(IPortInterfaceMapping mapping, Context context) {
    List<List<Pair<ISubElementRef, ISubElementRef>>> subElementMappings = new ArrayList<>();
    if (mapping instanceof IVariableAndParameterInterfaceMapping) {
      IVariableAndParameterInterfaceMapping varmp = (IVariableAndParameterInterfaceMapping) mapping;

      for (IDataPrototypeMapping dpm : varmp.getDataMappings()) {
        List<Pair<ISubElementRef, ISubElementRef>> elementList = new ArrayList<>();
        for (ISubElementMapping subElMapping : dpm.getSubElementMappings()) {
          // A pair with an invalid first element is dropped without notice. A pair with a valid
          // first but invalid second element is dropped with a message naming the interface
          // mapping.
          if (subElMapping.isFirstElementValid()) {
            ISubElementRef firstElement = subElMapping.getFirstElement();
            if (subElMapping.isSecondElementValid()) {
              elementList.add(new Pair<>(firstElement, subElMapping.getSecondElement()));
            } else {
              context.message.notify(GeneratorOperationStatus.SUBELEMENT_MAPPING_INCOMPLETE(varmp.getShortName()));
            }
          }
        }
        subElementMappings.add(elementList);
      }
    }
    return subElementMappings;
  }

  /**
   * The first hit wins. The search follows data prototype mappings in order, and then the pairs in
   * order within each.
   */
  private static IEntity searchElementInAllMappings(IEntity element, List<List<Pair<ISubElementRef, ISubElementRef>>> subElementMappings) {
    IEntity mappedElement = null;
    for (List<Pair<ISubElementRef, ISubElementRef>> subElementMapping : subElementMappings) {
      mappedElement = searchElementInMapping(element, subElementMapping);
      if (mappedElement != null) {
        break;
      }
    }
    return mappedElement;
  }

  private static IEntity searchElementInMapping(IEntity element, List<Pair<ISubElementRef, ISubElementRef>> mappingList) {
    IEntity mappedElement = null;
    for (Pair<ISubElementRef, ISubElementRef> sem : mappingList) {
      // Only the first reference decides which search is used, and both searches cast both
      // references to that same kind.
      if (sem.getFirst() instanceof IImplementationDataTypeSubElementRef) {
        mappedElement = searchImplementationDataTypeSubElement(sem, element);
      } else {
        mappedElement = searchApplicationDataTypeSubElement(sem, element);
      }
      if (mappedElement != null) {
        break;
      }
    }
    return mappedElement;
  }

  /**
   * The mapping is symmetric: the element may sit on either side, and the opposite side is
   * returned. Elements are compared by identity, not equality.
   */
  private static IEntity searchImplementationDataTypeSubElement(Pair<ISubElementRef, ISubElementRef> sem, IEntity element) {
    IEntity mappedElement = null;
    IImplementationDataTypeSubElementRef idtser1 = (IImplementationDataTypeSubElementRef) sem.getFirst();
    IImplementationDataTypeSubElementRef idtser2 = (IImplementationDataTypeSubElementRef) sem.getLast();
    ArrayList<IImplementationDataTypeElement> firstContextPrototypes = new ArrayList<>(idtser1
        .getImplementationDataTypeElement().getContextDataPrototypes());
    ArrayList<IImplementationDataTypeElement> secondContextPrototypes = new ArrayList<>(idtser2
        .getImplementationDataTypeElement().getContextDataPrototypes());
    // Context prototypes are paired by position. An element at index 2 in the first list maps to
    // index 2 in the second list, and the reverse also holds. The loop is bounded by the shorter
    // list's size.
    for (int idx = 0; idx < Math.min(firstContextPrototypes.size(), secondContextPrototypes.size()); idx++) {
      if (firstContextPrototypes.get(idx) == element) {
        mappedElement = secondContextPrototypes.get(idx);
        break;
      } else if (secondContextPrototypes.get(idx) == element) {
        mappedElement = firstContextPrototypes.get(idx);
        break;
      }
    }

    // No elements were found, so we will have a look at mapping where an indirection
    // is needed.
    if (mappedElement == null) {
      // The target prototypes are only consulted when no context prototype matched.
      IImplementationDataTypeElement firstElement =
          idtser1.getImplementationDataTypeElement().getTargetDataPrototype();
      IImplementationDataTypeElement secondElement =
          idtser2.getImplementationDataTypeElement().getTargetDataPrototype();
      if (firstElement == element) {
        mappedElement = secondElement;
      } else if (secondElement == element) {
        mappedElement = firstElement;
      }
    }
    return mappedElement;
  }

  private static IEntity searchApplicationDataTypeSubElement(Pair<ISubElementRef, ISubElementRef> sem, IEntity element) {
    IEntity mappedElement = null;
    IApplicationCompositeDataTypeSubElementRef adtser1 = (IApplicationCompositeDataTypeSubElementRef) sem.getFirst();
    IApplicationCompositeDataTypeSubElementRef adtser2 = (IApplicationCompositeDataTypeSubElementRef) sem.getLast();

    IAutosarDataType firstRootDataType = adtser1.getApplicationCompositeElement().getRootDataPrototype()
        .getType();
    IAutosarDataType secondRootDataType = adtser2.getApplicationCompositeElement().getRootDataPrototype()
        .getType();
    // The result of a root match is a data type rather than an element. Callers check for
    // IApplicationRecordDataType to handle it. Only an application record element matches a root.
    if (element instanceof IApplicationRecordElement) {
      IApplicationRecordDataType elementType = ((IApplicationRecordElement) element).getApplicationRecordDataType();
      // A match on the root prototype types takes precedence over a match on the target prototypes.
      if (firstRootDataType == elementType) {
        mappedElement = secondRootDataType;
      } else if (secondRootDataType == elementType) {
        mappedElement = firstRootDataType;
      }
    }
    // No elements were found, so we will have a look at mapping where an indirection
    // is needed.
    if (mappedElement == null) {
      IApplicationCompositeElementDataPrototype firstElement =
          adtser1.getApplicationCompositeElement().getTargetDataPrototype();
      IApplicationCompositeElementDataPrototype secondElement =
          adtser2.getApplicationCompositeElement().getTargetDataPrototype();
      if (firstElement == element) {
        mappedElement = secondElement;
      } else if (secondElement == element) {
        mappedElement = firstElement;
      }
    }
    return mappedElement;
  }

}

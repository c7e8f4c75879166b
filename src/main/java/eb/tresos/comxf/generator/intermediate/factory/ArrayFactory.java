/*
 * Builds an Array intermediate element from a sender-receiver array type mapping. Each valid
 * array-element mapping becomes an (index, element) pair. Composite members are handed back to the
 * owning ComplexElementFactory, which allows nested records and arrays. System-signal members
 * become PrimitiveDataElements whose signals are recorded on that factory. The pairs are then
 * sorted by index and accepted only while the indices run 0, 1, 2, … with no gap or duplicate; any
 * other layout is reported through the context's fatal channel.
 */
package eb.tresos.comxf.generator.intermediate.factory;

import dreisoft.tresos.lib2.api.util.Pair;
import dreisoft.tresos.tresosdb.api.model.DataModelAccess;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataType;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataTypeElement;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IApplicationDataType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IDataTypeMappingSet;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.IIndexedArrayElement;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecArrayElementMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecArrayTypeMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalIPdu;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignal;

import eb.tresos.comxf.generated.operationstatus.GeneratorOperationStatus;
import eb.tresos.comxf.generator.intermediate.AbstractDataElement;
import eb.tresos.comxf.generator.intermediate.Array;
import eb.tresos.comxf.generator.intermediate.PrimitiveDataElement;
import eb.tresos.comxf.generator.intermediate.SignalProperties;
import eb.tresos.xfrm.api.auxiliary.PrimitiveDataType;
import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.intermediate.ConnectionPath;
import eb.tresos.xfrm.api.generator.intermediate.factory.DataTypeCategory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

class ArrayFactory {

    /**
     * Orders pairs by ascending array index only and ignores the element half, so equal indices
     * compare as equal and end up adjacent, where the density check catches them.
     */
    private static final Comparator<Pair<Long, AbstractDataElement>> ARRAY_MEMBER_COMPARATOR = new Comparator<Pair<Long, AbstractDataElement>>() {
        @Override
        public int compare(Pair<Long, AbstractDataElement> left, Pair<Long, AbstractDataElement> right) {
            return left.getFirst().compareTo( right.getFirst() );
        }
    };

    private final Context                   context;
    private final ComplexElementFactory     factory;
    private final ConnectionPath            path;
    private final IISignalIPdu              pdu;


    // CONSTRUCTORS
    public ArrayFactory(ComplexElementFactory factory) {
        // These are copied from the owning factory, so they must already be assigned on it when
        // this constructor runs.
        this.context = factory.context;
        this.factory = factory;
        this.path    = factory.path;
        this.pdu     = factory.pdu;
    }


    // PUBLIC
    public Array create(ISenderRecArrayTypeMapping mapping) {
        // The collection arrives already sorted by index, starting at 0.
        Collection<AbstractDataElement> elements = createArrayElements(mapping);
        return new Array(elements);
    }


    // PRIVATE
    private Collection<AbstractDataElement> createArrayElements(ISenderRecArrayTypeMapping mapping) {
        // extract the array-member mappings from the model
        final Set<? extends ISenderRecArrayElementMapping>                elements = mapping.getArrayElementMappings();
        // Sized for every mapping, although mappings without a valid indexed element are dropped
        // below.
        final List<Pair<Long,AbstractDataElement>>                        items    =
            new ArrayList<Pair<Long,AbstractDataElement>>( elements.size() );

        for ( ISenderRecArrayElementMapping element: elements ) {
            // Mappings without a valid indexed element are skipped, so they add neither an element
            // nor an index to the density check.
            if ( element.isIndexedArrayElementValid() ) {
                items.add( createArrayElement( element ) );
            }
        }

        // collect the array in the order of the indices, which have to be 0-based and dense.
        return getSortAndCheckArrayIndeces( items, mapping, context );
    }


    private Pair<Long,AbstractDataElement> createArrayElement(ISenderRecArrayElementMapping mapping) {
        // get the indexed element and its index
        final IIndexedArrayElement indexed = mapping.getIndexedArrayElement();
        final long index = indexed.getIndex();

        // if the member is a composite mapping, it gets created by ComplexElementFactory, 
        // otherwise it gets created by createPrimitiveArrayElement
        AbstractDataElement field = null;
        // The composite case is tested first, so a mapping that has both a complex type mapping
        // and a system signal is treated as composite.
        if ( mapping.isComplexTypeMappingValid() ) {
            field = createComplexArrayElement( mapping );
        } else if ( mapping.isSystemSignalValid() ) {
            field = createPrimitiveArrayElement( mapping, indexed );
        } else {
            // The model path and the index go into the fatal report so the offending mapping can
            // be located.
            final String systemModelPathToMapping = DataModelAccess.getASPath( mapping );
            context.fatal.notify( GeneratorOperationStatus.SENDER_REC_ARRAY_ELEMENT_MAPPING_NO_COMPOSITE_NOR_PRIMITIVE_TYPE( systemModelPathToMapping, Long.toString( index ) ) );
        }

        return new Pair<Long,AbstractDataElement>( index, field );
    }

    /**
     * Sorts the list in place, then walks it keeping the rule that the next accepted index equals
     * the number of elements accepted so far. Example: indices {2, 0, 1} sort to 0, 1, 2 and all
     * match. For {0, 1, 3}, 0 and 1 are accepted, then 3 differs from size 2 and is reported with
     * "0, 1, 3". For a duplicate such as {0, 0}, the second 0 fails against size 1.
     */
    private static Collection<AbstractDataElement> getSortAndCheckArrayIndeces( List<Pair<Long,AbstractDataElement>> collection, ISenderRecArrayTypeMapping arrayTypeMapping, Context context ) {
        final ArrayList<AbstractDataElement> result = new ArrayList<>( collection.size() );

        Collections.sort( collection, ARRAY_MEMBER_COMPARATOR );

        for ( Pair<Long,AbstractDataElement> item: collection ) {
            // equals on the boxed Long compares values, whereas == on two Long objects would
            // compare references.
            if ( Long.valueOf( result.size() ).equals( item.getFirst() ) ) {
                result.add( item.getLast() );
            } else {
                final String currentlyConfiguredIndices = getConcatenatedListOfConfiguredIndices( collection );
                // The signal group of the enclosing sender-receiver-to-signal-group mapping names
                // the array in the report.
                final String signalGroupName = arrayTypeMapping.getSenderReceiverToSignalGroupMapping().getSignalGroup().getShortName();
                context.fatal.notify( GeneratorOperationStatus.ARRAY_INDICES_NOT_ZERO_BASED_AND_DENSE( signalGroupName, currentlyConfiguredIndices ) );
            }
        }

        return result;
    }

    /**
     * Joins the indices in the list's current order, which is sorted when called from the check
     * above, e.g. "0, 1, 3".
     */
    private static String getConcatenatedListOfConfiguredIndices( List<Pair<Long,AbstractDataElement>> collection ) {
        final List<String> indices = new ArrayList<String>();

        for (Pair<Long,AbstractDataElement> item: collection) {
            indices.add( item.getFirst().toString() );
        }

        return String.join( ", ", indices );
    }

    private AbstractDataElement createComplexArrayElement(ISenderRecArrayElementMapping mapping) {
        // This recurses through the owning factory for nested records or arrays. Only the element
        // is kept, because any signals met while building it are already recorded on that shared
        // factory.
        return factory.createComplexElement( mapping.getComplexTypeMapping() )
                      .element;
    }


    /// Create either a data element that must be serialized as a primitive 
    /// data element or a data element that won't be serialized, which is determined by
    /// the connected models.
    private PrimitiveDataElement createPrimitiveArrayElement( ISenderRecArrayElementMapping elementMapping, IIndexedArrayElement indexed ) {
        final ISystemSignal                     signal                            = elementMapping.getSystemSignal();
        final String                            shortName                         = factory.getSignalName( signal );
        // Resolves the implementation type of the outermost array element along the connection
        // path. The result may be null, which triggers the application-type fallback below.
        final IImplementationDataTypeElement    element                           = ElementHelpers.mapToOutermostArrayElementType( indexed.getImplementationArrayElement(), elementMapping, path, context );
        final SignalProperties                  signalProperties                  = ElementHelpers.determineSignalProperties( pdu, signal, context );
        // The signal must have properties for this PDU. A missing entry is reported with both the
        // signal's and the PDU's short names.
        context.fatal.assertTrue( ( null != signalProperties ), GeneratorOperationStatus.SYSTEM_SIGNAL_PROPERTIES_NOT_FOUND( signal.getShortName(), pdu.getShortName() ) );
        // The signal is recorded before the element type is decided, so it counts as encountered
        // even when only a name-only element results.
        factory.addEncounteredSignal( signal );

        final PrimitiveDataElement                field;
        if ( null != element ) {
            field = new PrimitiveDataElement(
                shortName,
                signalProperties,
                PrimitiveDataType.getInstance( element )
            );
        } else {
            // Fallback: takes the application type of the array's element and maps it to an
            // implementation type through the data type mappings reachable on the path.
            final IApplicationDataType            referencedApplicationDataType     = indexed.getApplicationArrayElement().getApplicationArrayDataType().getElement().getType();
            final IImplementationDataType         mappedImplementationDataType      = getMappedImplementationDataType( referencedApplicationDataType, path, context );
            if ( null != mappedImplementationDataType ) {
                field             = new PrimitiveDataElement(
                    shortName,
                    signalProperties,
                    PrimitiveDataType.getInstance( mappedImplementationDataType )
                );
            } else {
                // Name-only constructor, without signal properties or a primitive type.
                field             = new PrimitiveDataElement( shortName );
            }
        }

        return field;
    }

    private static IImplementationDataType getMappedImplementationDataType( IApplicationDataType dataType, ConnectionPath connection, Context context ) {
        // Only the implementation type is used and the matching mapping sets are discarded. The
        // type may be null, which the caller checks.
        final Pair<IImplementationDataType, Set<? extends IDataTypeMappingSet>> pair = DataTypeCategory.getImplementationDataTypeWithDataMapping( connection, dataType, context );
        return pair.getFirst();
    }
}

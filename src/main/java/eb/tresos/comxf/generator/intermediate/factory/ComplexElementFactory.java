/*
 * Turns a sender-receiver composite type mapping into a ComplexElement by sending record mappings
 * to a RecordFactory and array mappings to an ArrayFactory. Both sub-factories are built with this
 * instance. ArrayFactory reads this instance's context, PDU and path, calls back into
 * createComplexElement for nested composites, looks up signal names here and records the signals
 * it meets. Those signals go into one set kept for the instance's lifetime, so it grows across
 * calls and is passed to each ComplexElement built.
 */
package eb.tresos.comxf.generator.intermediate.factory;

import dreisoft.tresos.lib2.api.internal.Assert;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecArrayTypeMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecCompositeTypeMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecRecordTypeMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalIPdu;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignal;

import eb.tresos.comxf.generator.intermediate.Array;
import eb.tresos.comxf.generator.intermediate.Record;
import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.intermediate.ConnectionPath;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

class ComplexElementFactory {
    protected final Context                   context;
    protected final IISignalIPdu              pdu;
    protected final ConnectionPath            path;
    /**
     * Source for getSignalName lookups during element creation.
     */
    private final Map<ISystemSignal, String>  signalToNameMap;
    private final ArrayFactory                arrayFactory;
    private final RecordFactory               recordFactory;


    // system signals encountered while creating Array fields or Record fields
    // of the application/com-xf data type.
    private final HashSet<ISystemSignal>    signalsInSenderReceiverToSignalGroupMapping     =
        new HashSet<ISystemSignal>();


    // CONSTRUCTORS
    public ComplexElementFactory(Context context, IISignalIPdu pdu, ConnectionPath path, Map<ISystemSignal,String> signalToNameMap) {
        this.context       = context;
        this.pdu           = pdu;
        this.path          = path;
        // A read-only view: this class cannot alter the caller's map, but later changes the caller
        // makes stay visible through it.
        this.signalToNameMap = Collections.unmodifiableMap( signalToNameMap );
        // The sub-factories are created last, because ArrayFactory copies context, pdu and path
        // from this instance in its constructor and would otherwise see nulls.
        this.arrayFactory  = new ArrayFactory( this );
        this.recordFactory = new RecordFactory( this );
    }


    // PUBLIC
    public ComplexElement createComplexElement(ISenderRecCompositeTypeMapping mapping) {
        Assert.assertTrue( "InterEcuDataElementFactory.createComplexElement(): the complex element type is neither Record nor Array",
                               ( mapping.instanceOf( ISenderRecRecordTypeMapping.class ) ) ||
                               ( mapping.instanceOf( ISenderRecArrayTypeMapping.class ) ) );
        // Anything that is not a record falls to the array branch; the assertion above rules out
        // other mapping kinds.
        if ( mapping.instanceOf( ISenderRecRecordTypeMapping.class ) ) {
            Record record = recordFactory.create( (ISenderRecRecordTypeMapping)mapping );
            // create (inter-ECU) complex data element
            return new ComplexElement( record, signalsInSenderReceiverToSignalGroupMapping );
        }
        else {
            Array array = arrayFactory.create( (ISenderRecArrayTypeMapping)mapping );
            // create (inter-ECU) complex data element
            return new ComplexElement( array, signalsInSenderReceiverToSignalGroupMapping );
        }
    }

    protected String getSignalName(ISystemSignal signal) {
        // Returns null for a signal that is absent from the map.
        return signalToNameMap.get( signal );
    }

    protected void addEncounteredSignal(ISystemSignal signal) {
        // Being a set, it stores a signal only once even when several members use it.
        signalsInSenderReceiverToSignalGroupMapping.add( signal );
    }
}

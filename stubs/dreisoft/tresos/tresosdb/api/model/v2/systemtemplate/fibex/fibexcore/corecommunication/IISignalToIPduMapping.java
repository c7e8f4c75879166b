/* Stand-in for the host tool's API: system model element. */
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication;

import dreisoft.tresos.tresosdb.api.model.IEntity;

public interface IISignalToIPduMapping extends IEntity {

    boolean isISignalValid();

    IISignal getISignal();

    boolean isISignalGroupValid();

    IISignalGroup getISignalGroup();

    IISignalIPdu getISignalIPdu();

    boolean isStartPositionValid();

    long getStartPosition();

    boolean isPackingByteOrderValid();

    /** "MOST-SIGNIFICANT-BYTE-FIRST", "MOST-SIGNIFICANT-BYTE-LAST" or "OPAQUE". */
    String getPackingByteOrder();
}

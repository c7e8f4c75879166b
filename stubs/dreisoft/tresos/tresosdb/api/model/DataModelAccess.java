/* Stand-in for the host tool's API: system model, paths of model elements. */
package dreisoft.tresos.tresosdb.api.model;

import java.lang.reflect.Proxy;

public final class DataModelAccess {

    private DataModelAccess() {
    }

    /** The element's AUTOSAR path, e.g. "/Sys/Pdu1/Mapping1". */
    public static String getASPath(IEntity entity) {
        return ((EntityHandler) Proxy.getInvocationHandler(entity)).path;
    }
}

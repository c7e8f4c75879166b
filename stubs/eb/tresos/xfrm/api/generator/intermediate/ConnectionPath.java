/* Stand-in for the transformer base library that the host ships: the connectors from a port out to the outermost one. */
package eb.tresos.xfrm.api.generator.intermediate;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwConnector;

import java.util.Collections;
import java.util.List;

public final class ConnectionPath {

    private final List<ISwConnector> connections;

    public ConnectionPath(List<ISwConnector> connections) {
        this.connections = Collections.unmodifiableList(connections);
    }

    public List<ISwConnector> getConnections() {
        return connections;
    }

    public boolean existPortInterfaceMappings() {
        return connections.stream().anyMatch(ISwConnector::isMappingValid);
    }
}

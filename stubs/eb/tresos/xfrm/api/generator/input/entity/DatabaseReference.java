/* Stand-in for the transformer base library that the host ships: a reference value from the configuration. */
package eb.tresos.xfrm.api.generator.input.entity;

import dreisoft.tresos.tresosdb.api.model.DatabaseRoot;
import dreisoft.tresos.tresosdb.api.model.IEntity;

import java.util.Optional;

public final class DatabaseReference<T extends IEntity> {

    private final DatabaseRoot database;
    private final String path;
    private final Class<T> type;

    public DatabaseReference(DatabaseRoot database, String path, Class<T> type) {
        this.database = database;
        this.path = path;
        this.type = type;
    }

    /**
     * The element at the referenced path; empty when nothing of the type is there.
     */
    public Optional<T> getTarget() {
        return database.resolve(path, type);
    }

    public String getName() {
        return path;
    }
}

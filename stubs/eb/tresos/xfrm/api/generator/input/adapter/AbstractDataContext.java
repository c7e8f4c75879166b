/* Stand-in for the transformer base library that the host ships: a node of the ECU configuration. */
package eb.tresos.xfrm.api.generator.input.adapter;

import dreisoft.tresos.tresosdb.api.model.IEntity;

import eb.tresos.xfrm.api.generator.input.entity.DatabaseReference;

import java.util.List;
import java.util.Optional;

public abstract class AbstractDataContext {

    public abstract String getName();

    public abstract Optional<AbstractDataContext> getChild(String name);

    public abstract List<AbstractDataContext> getChildren();

    /**
     * The text of the parameter of that name; empty when the node has no such parameter.
     */
    public abstract Optional<String> getValue(String name);

    public abstract <T extends IEntity> Optional<DatabaseReference<T>> getReference(String name, Class<T> type);

    /**
     * The configurations of the module whose definition is the given one.
     */
    public abstract List<AbstractDataContext> getModuleConfigurations(String module, String definition);
}

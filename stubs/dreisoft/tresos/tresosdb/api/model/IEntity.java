/* Stand-in for the host tool's API: system model, the base of every model element. */
package dreisoft.tresos.tresosdb.api.model;

public interface IEntity {

    String getShortName();

    boolean instanceOf(Class<?> type);
}

/* Stand-in for the host tool's API: the variables and reported statuses of one generator run. */
package dreisoft.tresos.generator.ng.api.ant;

import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GenVariables {

    private final Map<String, Object> variables = new HashMap<>();
    private final List<APIOperationStatus> statuses = new ArrayList<>();

    public void setVariable(String name, Object value) {
        variables.put(name, value);
    }

    /** The variable's value, or the default when it is unset or not of the type. */
    public <T> T getVariable(String name, Class<T> type, T defaultValue) {
        Object value = variables.get(name);
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    public void report(APIOperationStatus status) {
        statuses.add(status);
    }

    public List<APIOperationStatus> getStatuses() {
        return statuses;
    }

    public boolean hasErrors() {
        return statuses.stream().anyMatch(s -> s.getSeverity() == APIOperationStatus.Severity.ERROR);
    }
}

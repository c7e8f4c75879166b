/* Stand-in for the host tool's API: a status reported by a generator. */
package dreisoft.tresos.lib2.api.log;

public class APIOperationStatus {

    public enum Severity { INFO, WARNING, ERROR }

    private final Severity severity;
    private final String text;

    public APIOperationStatus(Severity severity, String text) {
        this.severity = severity;
        this.text = text;
    }

    public Severity getSeverity() {
        return severity;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return severity + ": " + text;
    }
}

/* Stand-in for the host tool's API: thrown to abort a generator run; the host catches it. */
package dreisoft.tresos.generator.api.generator;

public class GeneratorAbortedError extends Error {

    private static final long serialVersionUID = 1L;

    public GeneratorAbortedError(String message) {
        super(message);
    }
}

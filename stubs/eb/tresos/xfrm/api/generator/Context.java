/* Stand-in for the transformer base library that the host ships: the generator's view of the host's context. */
package eb.tresos.xfrm.api.generator;

import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;
import dreisoft.tresos.generator.api.generator.GeneratorAbortedError;
import dreisoft.tresos.generator.ng.api.ant.GenVariables;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.lib2.api.log.APIOperationStatus.Severity;
import dreisoft.tresos.tresosdb.api.model.DatabaseRoot;

public class Context {

    /** The name of the argument Context */
    public static final String ARG_NAME = "arg.Xfrm.context";

    public final CodeGeneratorContext environment;
    public final CodeGeneratorContext genenv;
    /** Reports statuses as they are; a failed check is reported and the run goes on. */
    public final Channel message;
    /** Reports statuses as errors; a failed check is reported and aborts the run. */
    public final Channel fatal;

    public Context(CodeGeneratorContext innerContext) {
        environment = innerContext;
        genenv = innerContext;
        message = new Channel(innerContext.gen, false);
        fatal = new Channel(innerContext.gen, true);
    }

    public DatabaseRoot getDatabaseRoot() {
        return environment.getDatabaseRoot();
    }

    public static final class Channel {
        private final GenVariables gen;
        private final boolean isFatal;

        private Channel(GenVariables gen, boolean isFatal) {
            this.gen = gen;
            this.isFatal = isFatal;
        }

        public void notify(APIOperationStatus status) {
            gen.report(isFatal ? new APIOperationStatus(Severity.ERROR, status.getText()) : status);
        }

        public boolean assertTrue(boolean condition, APIOperationStatus status) {
            if (!condition) {
                notify(status);
                if (isFatal) {
                    throw new GeneratorAbortedError(status.getText());
                }
            }
            return condition;
        }

        public void assertFalse(boolean condition, APIOperationStatus status) {
            assertTrue(!condition, status);
        }
    }
}

/* Stand-in for the host tool's API: the argument a JET template gets when it generates a file. */
package dreisoft.tresos.generator.ng.api.ant;

import java.io.IOException;

public class JavaGenContext {

    public final GenVariables gen;

    private final String fileName;

    public JavaGenContext(GenVariables gen, String fileName) {
        this.gen = gen;
        this.fileName = fileName;
    }

    /** The name of the file being generated, e.g. "ComXf_Cfg.h". */
    public String getFileName() {
        return fileName;
    }

    /** The template's argument is the context itself. */
    public static JavaGenContext get(Object argument, StringBuffer buffer) throws IOException {
        if (!(argument instanceof JavaGenContext)) {
            throw new IOException("template argument is not a JavaGenContext: " + argument);
        }
        return (JavaGenContext) argument;
    }
}

/* Stand-in for the transformer base library that the host ships: runs a file template and writes its file. */
package eb.tresos.xfrm.api.generator.output;

import dreisoft.tresos.generator.ng.api.ant.JavaGenContext;

import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.UnexpectedException;

import java.io.IOException;

public final class FileTemplate {

    /** In this mode the templates run, but no file is written. */
    private static final String VERIFY_MODE = "verify";

    private final String prefix;

    public FileTemplate(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Writes <prefix>[_<infix>]_<name>.c|.h into the folder of the file type.
     */
    public void generate(Context context, String infix, String name, FileType fileType,
            Class<? extends AbstractFileGenerator> templateClass) {
        String fileName = prefix + (infix.isEmpty() ? "" : "_" + infix) + "_" + name + fileType.getExtension();
        try {
            AbstractFileGenerator template = (AbstractFileGenerator) templateClass.getMethod("create", String.class)
                    .invoke(null, System.lineSeparator());
            String text = template.generate(new JavaGenContext(context.environment.gen, fileName));
            if (!VERIFY_MODE.equals(context.environment.getMode())) {
                context.environment.writeFile(fileType.getFolder() + "/" + fileName, text);
            }
        } catch (ReflectiveOperationException | IOException | RuntimeException e) {
            throw new UnexpectedException("Generating " + fileName + " failed", e);
        }
    }
}

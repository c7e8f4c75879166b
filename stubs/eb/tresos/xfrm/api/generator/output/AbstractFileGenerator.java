/* Stand-in for the transformer base library that the host ships: the base of the generated file templates. */
package eb.tresos.xfrm.api.generator.output;

import dreisoft.tresos.generator.ng.api.ant.JavaGenContext;

import java.util.Locale;

public abstract class AbstractFileGenerator {

    public abstract String generate(Object argument);

    /**
     * The file name in upper case with its dots as underscores: ComXf_Cfg.h gives COMXF_CFG_H.
     */
    protected String getIncludeGuardName(JavaGenContext context) {
        return context.getFileName().toUpperCase(Locale.ROOT).replace('.', '_');
    }

    protected String defineMacro(String name, boolean value, String comment, String nl) {
        return "/** \\brief " + comment + " */" + nl
                + "#if (defined " + name + ")" + nl
                + "#error " + name + " is already defined" + nl
                + "#endif" + nl
                + "#define " + name + " " + (value ? "STD_ON" : "STD_OFF");
    }
}

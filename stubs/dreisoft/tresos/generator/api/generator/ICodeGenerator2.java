/* Stand-in for the host tool's API: the interface a code generator plug-in implements. */
package dreisoft.tresos.generator.api.generator;

import dreisoft.tresos.lib2.api.log.APIOperationStatus;

public interface ICodeGenerator2 {

    void generate(CodeGeneratorContext context);

    void verifySystemModel(CodeGeneratorContext context, APIOperationStatus status);

    String[] getAvailableModes(ParameterSet parameterSet);

    String getDefaultMode();
}

/*
 * Drives ComXf code generation: after an Xfrm version compatibility check, it reads the
 * configuration into a RootCache, builds the intermediate Model and publishes the model and the
 * Context as generator variables for the templates. It then walks the model's partitions. For each
 * one it emits a source and a header, from either the safe "_S" templates or the regular ones, and
 * afterwards emits one Cfg header and one Api header. An E2EXf Cfg header is added only when the
 * configuration holds no Xfrm module under E2EXf. The check calls after reading and after
 * modelling abort on reported errors.
 */
package eb.tresos.comxf.generator;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;
import dreisoft.tresos.generator.api.generator.ICodeGenerator2;
import dreisoft.tresos.generator.api.generator.ParameterSet;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import eb.tresos.comxf.generated.jet.ComXf_Api_h;
import eb.tresos.comxf.generated.jet.ComXf_Cfg_h;
import eb.tresos.comxf.generated.jet.ComXf_OsApp_PartitionApi_c;
import eb.tresos.comxf.generated.jet.ComXf_OsApp_PartitionApi_h;
import eb.tresos.comxf.generated.jet.ComXf_S_OsApp_PartitionApi_c;
import eb.tresos.comxf.generated.jet.ComXf_S_OsApp_PartitionApi_h;
import eb.tresos.comxf.generated.jet.E2EXf_Cfg_h;
import eb.tresos.comxf.generator.input.RootCache;
import eb.tresos.comxf.generator.intermediate.GeneratorPartitionHandler;
import eb.tresos.comxf.generator.intermediate.Model;
import eb.tresos.xfrm.api.auxiliary.StaticHelpers;
import eb.tresos.xfrm.api.generated.operationstatus.GeneratorOperationStatus;
import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.UnexpectedException;
import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;
import eb.tresos.xfrm.api.generator.input.adapter.impl.DataContextAdapter;
import eb.tresos.xfrm.api.generator.output.FileTemplate;
import eb.tresos.xfrm.api.generator.output.FileType;

import java.util.Collection;

/**
 * Code Generator ComXf
 */
public final class ComXfGenerator implements ICodeGenerator2 {

    public static final String MODULENAME = "ComXf";

    /**
     * Index 0, "generate", is the mode that getDefaultMode returns.
     */
    private static final String[] AVAILABLE_MODES = new String[] { "generate",
            "verify" };
    private static final String PARTITIONAPI = "PartitionApi";
    private static final String CFG = "Cfg";
    private static final String API = "Api";

    /**
     * Main method called as entry point for generating AUTOSAR files
     */
    @Override
    public void generate(CodeGeneratorContext innerContext) {
        // Wraps the framework context; every later step reports through its message and fatal
        // channels and reaches the generator environment through it.
        Context context = new Context(innerContext);
        Compatibility compatibility = new Compatibility(context);
        // When the Xfrm bundle fails the Compatibility check, nothing is read or generated, and
        // only the incompatibility error is reported.
        if (compatibility.checkXfrmCompatibility()) {
            try {
                context.message.notify(GeneratorOperationStatus
                        .READING_LOCAL_CONFIG());
                RootCache cache = readInput(context);
                // Stops before any model is built if reading the input reported errors.
                check(context);

                context.message.notify(GeneratorOperationStatus
                        .BUILDING_INTERNAL_MODEL());
                // Model.newInstance reports a fatal status and returns null when building throws.
                Model model = Model.newInstance(context, cache);

                // Regular output uses the "ComXf" prefix and safe output uses "ComXf_S", so each
                // partition's file names depend on which template is chosen below.
                FileTemplate fileTemplate = new FileTemplate(MODULENAME);
                FileTemplate safeFileTemplate = new FileTemplate(MODULENAME
                        + "_S");
                check(context);

                // Set before the first generate call so that the model and context are available
                // under their argument names while the templates are expanded.
                context.environment.gen.setVariable(Model.ARG_NAME,
                        model);
                context.environment.gen.setVariable(Context.ARG_NAME, context);
                context.message
                        .notify(GeneratorOperationStatus.START_CODE_GENERATION());

                GeneratorPartitionHandler partitionHandler = model
                        .getGeneratorPartitionHandler();
                Collection<String> partitionNames = partitionHandler
                        .getPartitionNames();

                for (String partitionName : partitionNames) {
                    // The handler keeps the current partition name, so it is set before that
                    // partition's pair of generate calls.
                    partitionHandler.setPartitionName(partitionName);

                    // A partition is safe when any of its forward or inverse transformation
                    // functions is safe; it then gets the _S source and header in place of the
                    // regular pair.
                    if (partitionHandler.isSafePartition(partitionName)) {
                        safeFileTemplate.generate(context,
                                partitionHandler.getPartitionInfix(),
                                PARTITIONAPI, FileType.SRC,
                                ComXf_S_OsApp_PartitionApi_c.class);
                        safeFileTemplate.generate(context,
                                partitionHandler.getPartitionInfix(),
                                PARTITIONAPI, FileType.INCLUDE,
                                ComXf_S_OsApp_PartitionApi_h.class);
                    } else {
                        fileTemplate.generate(context,
                                partitionHandler.getPartitionInfix(),
                                PARTITIONAPI, FileType.SRC,
                                ComXf_OsApp_PartitionApi_c.class);
                        fileTemplate.generate(context,
                                partitionHandler.getPartitionInfix(),
                                PARTITIONAPI, FileType.INCLUDE,
                                ComXf_OsApp_PartitionApi_h.class);
                    }

                }

                // Emitted once with an empty infix, after the partition loop, so these two headers
                // are produced even when there are no partitions.
                fileTemplate.generate(context, "", CFG,
                        FileType.INCLUDE, ComXf_Cfg_h.class);
                fileTemplate.generate(context, "", API,
                        FileType.INCLUDE, ComXf_Api_h.class);

                // without any E2EXf transformer, the E2EXf configuration header is generated here
                long numberOfE2EXfTransformers = getNumberOfE2EXfTransformers(context.genenv.getDCtxtVariable());
                // A count of zero produces the fallback header; one or more E2EXf modules skip it.
                if (numberOfE2EXfTransformers < 1) {
                    FileTemplate e2eXfFileTemplate = new FileTemplate(
                            "E2EXf");
                    e2eXfFileTemplate.generate(context, "",
                            CFG, FileType.INCLUDE, E2EXf_Cfg_h.class);
                }

                context.message.notify(GeneratorOperationStatus
                        .SUCCESS(MODULENAME));

            } catch (UnexpectedException e) {
                // Only UnexpectedException is caught; it is reported as a fatal status with its
                // stack trace, and the success message is not sent.
                context.fatal
                        .notify(GeneratorOperationStatus
                                .UNEXPECTED_EXCEPTION(MODULENAME,
                                        StaticHelpers.getStackTrace(e)));
            }

        } else {
            compatibility.reportIncompatibleVersionsError(context);
        }

    }

    private static RootCache readInput(Context context) {
        AbstractDataContext root = DataContextAdapter.newRoot(context);
        return new RootCache(context, root);
    }

    /**
     * Runs after reading and again after model building; assertFalse on the fatal channel raises
     * this module's FAILURE status when the environment holds errors.
     */
    private static void check(Context context) {
        // abort if errors were reported so far
        context.fatal.assertFalse(context.environment.gen.hasErrors(),
                GeneratorOperationStatus.FAILURE(MODULENAME));

    }

    /**
     * Returns 0 when the XPath value is null, otherwise the parsed count.
     */
    private static final long getNumberOfE2EXfTransformers(DCtxt dCtxt) {
        long count = 0;
        // Counts Xfrm module configurations whose grandparent node is named E2EXf.
        String xPathQuery = "count(as:modconf('Xfrm')[name(../..)='E2EXf'])";
        String queryResult = dCtxt.xpath.getValue(xPathQuery);
        if (queryResult != null) {
            // strip the two trailing characters of the numeric XPath result
            queryResult = queryResult.substring(0, queryResult.length() - 2);
            count = Long.parseLong(queryResult);
        }
        return count;
    }

    @Override
    public void verifySystemModel(CodeGeneratorContext codeGeneratorContext,
            APIOperationStatus operationStatus) {
    }

    @Override
    public String[] getAvailableModes(ParameterSet parameterSet) {
        // Returns a copy, so callers cannot change the shared mode array.
        return AVAILABLE_MODES.clone();
    }

    @Override
    public String getDefaultMode() {
        return AVAILABLE_MODES[0];
    }

}

/* Stand-in for the host tool: runs a generator plug-in on an input file (see the README). */
package dreisoft.tresos.generator.host;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;
import dreisoft.tresos.generator.api.generator.GeneratorAbortedError;
import dreisoft.tresos.generator.api.generator.ICodeGenerator2;
import dreisoft.tresos.generator.api.generator.ParameterSet;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.tresosdb.api.model.DatabaseRoot;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class Main {

    private Main() {
    }

    public static void main(String[] args) {
        System.exit(run(args, System.out));
    }

    /** {@code <generator class> <input.xml> <output folder> [generate|verify]}; 0 ok, 1 error or aborted, 2 bad call. */
    public static int run(String[] args, PrintStream out) {
        if (args.length < 3 || args.length > 4) {
            out.println("ERROR: usage: <generator class> <input.xml> <output folder> [generate|verify]");
            return 2;
        }
        ICodeGenerator2 generator;
        DatabaseRoot database;
        DCtxt dCtxt;
        try {
            generator = (ICodeGenerator2) Class.forName(args[0]).getDeclaredConstructor().newInstance();
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element input = factory.newDocumentBuilder().parse(new File(args[1])).getDocumentElement();
            database = new DatabaseRoot(child(input, "SystemDescription"));
            dCtxt = new DCtxt(child(input, "EcuConfiguration"));
        } catch (Exception e) {
            out.println("ERROR: " + e);
            return 2;
        }
        String mode = args.length > 3 ? args[3] : generator.getDefaultMode();
        List<String> modes = Arrays.asList(generator.getAvailableModes(new ParameterSet()));
        if (!modes.contains(mode)) {
            out.println("ERROR: unknown mode '" + mode + "', available: " + String.join(", ", modes));
            return 2;
        }
        Path outputFolder = Paths.get(args[2]);
        CodeGeneratorContext context = new CodeGeneratorContext(mode, outputFolder, dCtxt, database);
        boolean aborted = false;
        try {
            generator.generate(context);
        } catch (GeneratorAbortedError e) {
            aborted = true;
        }
        for (APIOperationStatus status : context.gen.getStatuses()) {
            out.println(status);
        }
        for (Path file : context.getWrittenFiles()) {
            out.println("written: " + outputFolder.relativize(file).toString().replace(File.separatorChar, '/'));
        }
        if (aborted) {
            out.println("aborted");
        }
        return aborted || context.gen.hasErrors() ? 1 : 0;
    }

    private static Element child(Element parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(n.getNodeName())) {
                return (Element) n;
            }
        }
        throw new IllegalArgumentException("the input has no <" + name + ">");
    }
}

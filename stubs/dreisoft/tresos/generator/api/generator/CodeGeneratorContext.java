/* Stand-in for the host tool's API: what the host hands to a generator for one run. */
package dreisoft.tresos.generator.api.generator;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.generator.ng.api.ant.GenVariables;
import dreisoft.tresos.tresosdb.api.model.DatabaseRoot;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class CodeGeneratorContext {

    public final GenVariables gen = new GenVariables();

    private final String mode;
    private final Path outputFolder;
    private final DCtxt dCtxt;
    private final DatabaseRoot databaseRoot;
    private final List<Path> writtenFiles = new ArrayList<>();

    public CodeGeneratorContext(String mode, Path outputFolder, DCtxt dCtxt, DatabaseRoot databaseRoot) {
        this.mode = mode;
        this.outputFolder = outputFolder;
        this.dCtxt = dCtxt;
        this.databaseRoot = databaseRoot;
    }

    public String getMode() {
        return mode;
    }

    public DCtxt getDCtxtVariable() {
        return dCtxt;
    }

    public DatabaseRoot getDatabaseRoot() {
        return databaseRoot;
    }

    /** Writes the text under the output folder and records the file's path (output folder resolved). */
    public void writeFile(String relativePath, String text) throws IOException {
        Path file = outputFolder.resolve(relativePath);
        if (file.getParent() != null) {
            Files.createDirectories(file.getParent());
        }
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
        writtenFiles.add(file);
    }

    public List<Path> getWrittenFiles() {
        return writtenFiles;
    }
}

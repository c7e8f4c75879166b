/*
 * Runs the host's Main on an input text as a user would and keeps what the run produced. arguments
 * writes the text into a new temporary folder and builds the host's command line: generator class
 * name, input file, output folder, then an optional mode. run passes that line to Main with a
 * UTF-8 print stream and keeps the exit code, the decoded log and the output folder, so written
 * and file can later read the "written:" lines and the generated files.
 */
package eb.tresos.comxf;

import dreisoft.tresos.generator.host.Main;

import eb.tresos.comxf.generator.ComXfGenerator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Runs ComXfGenerator through the host stand-in on an input text, as a user runs it.
 */
final class HostRun {

    final int exitCode;
    final String output;
    final Path outputFolder;

    private HostRun(int exitCode, String output, Path outputFolder) {
        this.exitCode = exitCode;
        this.output = output;
        this.outputFolder = outputFolder;
    }

    /**
     * The name is resolved next to HostRun's package; if the resource is absent,
     * getResourceAsStream gives null and readAllBytes throws a NullPointerException.
     */
    static String base() throws IOException {
        return new String(HostRun.class.getResourceAsStream("base.xml").readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * Each call makes a fresh temporary folder, so runs never share files; out is only named here,
     * not created.
     */
    static String[] arguments(String input, String... mode) throws IOException {
        Path folder = Files.createTempDirectory("comxf");
        Path inputFile = Files.writeString(folder.resolve("input.xml"), input);
        List<String> arguments = new ArrayList<>(Arrays.asList(ComXfGenerator.class.getName(), inputFile.toString(),
                folder.resolve("out").toString()));
        // With no mode given, the host falls back to the generator's default mode.
        arguments.addAll(Arrays.asList(mode));
        return arguments.toArray(new String[0]);
    }

    static HostRun run(String input, String... mode) throws IOException {
        String[] arguments = arguments(input, mode);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int exitCode = Main.run(arguments, new PrintStream(bytes, true, StandardCharsets.UTF_8));
        // arguments[2] is the output folder, the third entry built by arguments.
        return new HostRun(exitCode, bytes.toString(StandardCharsets.UTF_8), Path.of(arguments[2]));
    }

    List<String> written() {
        // 9 is the length of "written: ", so what remains is the path as the host printed it.
        return output.lines().filter(line -> line.startsWith("written: ")).map(line -> line.substring(9))
                .collect(Collectors.toList());
    }

    String file(String relativePath) throws IOException {
        return Files.readString(outputFolder.resolve(relativePath));
    }

    /**
     * quote makes characters such as ( and [ literal, and the limit -1 keeps trailing empty parts:
     * "aXbX" split on X gives a, b and an empty part, so the count is 2.
     */
    static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }
}

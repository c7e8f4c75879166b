/*
 * Runs the generator end to end on variants of the base.xml input through HostRun, which calls the
 * host's Main and captures its exit code, console log and the list of written files. Each test
 * edits the input text by string replacement to switch one feature on or off: end-to-end
 * protection on a port, a configured E2EXf module, an unsupported transformation technology, a
 * missing BSW entry or broken array indices. The assertions then check the exit code, the WARNING
 * and ERROR lines, the "written:" lines and snippets of the generated C. runIsolated loads the
 * generator into a class loader of its own so that the Xfrm version check reads replaced
 * manifests.
 */
package eb.tresos.comxf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import eb.tresos.comxf.generator.ComXfGenerator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The jobs of the generator, each run through the host stand-in.
 */
public class ComXfGeneratorTest {

    /**
     * The ComXf_S_ prefix marks the source of an end-to-end protected partition; without
     * protection the same partition gets src/ComXf_OsApp_Safe_PartitionApi.c, as the second test
     * shows.
     */
    private static final String SAFE_SOURCE = "src/ComXf_S_OsApp_Safe_PartitionApi.c";
    /**
     * The wheel port with an end-to-end com spec, as it appears in base.xml; tests replace this
     * exact text to drop the protection or copy it under the name PpWheelRx.
     */
    private static final String E2E_ON_WHEEL_PORT = "<PortPrototype name=\"PpWheel\"><ComSpecs><PortComSpec>"
            + "<TransformationComSpecProps><EndToEndTransformationComSpecProps name=\"E2E\"/></TransformationComSpecProps>"
            + "</PortComSpec></ComSpecs></PortPrototype>";

    @Test
    public void generateWritesAllFilesAndPacksEveryPrimitive() throws IOException {
        HostRun run = HostRun.run(HostRun.base());

        // Passing the log as the assertion message shows the host's output when a run fails.
        assertEquals(run.output, 0, run.exitCode);
        assertFalse(run.output, run.output.contains("WARNING") || run.output.contains("ERROR"));
        // List.equals compares in order, so this also pins the order in which the generator writes
        // its seven files.
        assertEquals(List.of(SAFE_SOURCE, "include/ComXf_S_OsApp_Safe_PartitionApi.h", "src/ComXf_PartitionApi.c",
                "include/ComXf_PartitionApi.h", "include/ComXf_Cfg.h", "include/ComXf_Api.h", "include/E2EXf_Cfg.h"),
                run.written());
        String safe = run.file(SAFE_SOURCE);
        // Counting instead of contains makes a duplicated definition fail as well as a missing
        // one.
        assertEquals(1, HostRun.count(safe, "COMXF_S_DEFINE_FUNC_XF(Ser_Wheel, Wheel_T)"));
        assertEquals(1, HostRun.count(safe, "COMXF_S_DEFINE_FUNC_INVXF(Deser_Wheel, Wheel_T)"));
        // Speed: big endian, 16 bits from bit 7, so its high byte comes first
        assertTrue(safe.contains("buffer[1] = (uint8)((buffer[1] & (uint8)~0xFFU) | ((uint8)((value >> 0U) << 0U) & 0xFFU));"));
        // Buffer indices count from the first byte of the group, so the MSB at bit 7 puts value >>
        // 8 into buffer[0].
        assertTrue(safe.contains("buffer[0] = (uint8)((buffer[0] & (uint8)~0xFFU) | ((uint8)((value >> 8U) << 0U) & 0xFFU));"));
        // Torque: little endian, 12 bits from bit 16; Valid: bit 28
        assertTrue(safe.contains("buffer[3] = (uint8)((buffer[3] & (uint8)~0x0FU) | ((uint8)((value >> 8U) << 0U) & 0x0FU));"));
        // Bit 28 is 3 * 8 + 4, so Valid lands in bit 4 of buffer[3], hence the shift of 4 and the
        // mask 0x10; Torque's mask 0x0F keeps that bit intact when both write the same byte.
        assertTrue(safe.contains("buffer[3] = (uint8)((buffer[3] & (uint8)~0x10U) | ((uint8)((value >> 0U) << 4U) & 0x10U));"));
        // An array inside the record is read element by element through its index.
        assertTrue(safe.contains("value = (uint64)dataElement->Pressures[1];"));
        // Deserialisation casts the unpacked value back to the field's signed type.
        assertTrue(safe.contains("dataElement->Torque = (sint16)value;"));
        // The serialised length of the wheel group is fixed at six bytes for the base input.
        assertTrue(safe.contains("*bufferLength = 6U;"));

        // The unprotected Temps group goes to the file without the S prefix.
        String plain = run.file("src/ComXf_PartitionApi.c");
        assertEquals(1, HostRun.count(plain, "COMXF_DEFINE_FUNC_XF(Ser_Temps, Temps_T)"));
        assertEquals(1, HostRun.count(plain, "COMXF_DEFINE_FUNC_INVXF(Deser_Temps, Temps_T)"));
        // the group starts at byte 2 of its PDU, T1 is big endian in byte 3
        assertTrue(plain.contains("value = (uint64)(*dataElement)[1];" + System.lineSeparator()
                + "  buffer[1] = (uint8)((buffer[1] & (uint8)~0xFFU) | ((uint8)((value >> 0U) << 0U) & 0xFFU));"));
        // The plain file clears its buffer with a byte-by-byte loop.
        assertTrue(plain.contains("buffer[i] = (uint8)0x00U;"));

        String cfg = run.file("include/ComXf_Cfg.h");
        // Settings of the generated configuration header for the base input.
        assertTrue(cfg.contains("#define COMXF_DEV_ERROR_DETECT STD_ON"));
        assertTrue(cfg.contains("#define COMXF_VERSION_INFO_API STD_OFF"));
        assertTrue(cfg.contains("typedef uint16 ComXf_BufferLengthType;"));
        String api = run.file("include/ComXf_Api.h");
        // ComXf_Api.h includes the header of each partition, protected or not.
        assertTrue(api.contains("#include <ComXf_S_OsApp_Safe_PartitionApi.h>"));
        assertTrue(api.contains("#include <ComXf_PartitionApi.h>"));
        // With no E2EXf module configured, E2EXf_Cfg.h is written and switches the transformer
        // off.
        assertTrue(run.file("include/E2EXf_Cfg.h").contains("#define E2EXF_IN_USE STD_OFF"));
    }

    @Test
    public void partitionWithEndToEndProtectionGetsSafeFiles() throws IOException {
        // Removing the com spec leaves the wheel partition unprotected, which changes its file
        // names and drops the E2E include.
        String unprotected = HostRun.base().replace(E2E_ON_WHEEL_PORT, "<PortPrototype name=\"PpWheel\"/>");
        HostRun plain = HostRun.run(unprotected);
        assertTrue(plain.written().contains("src/ComXf_OsApp_Safe_PartitionApi.c"));
        assertFalse(plain.written().contains(SAFE_SOURCE));
        String header = plain.file("include/ComXf_OsApp_Safe_PartitionApi.h");
        assertTrue(header.contains("COMXF_DECL_FUNC_XF(Ser_Wheel, Wheel_T);"));
        assertFalse(header.contains("E2E_ComXf_S_Stc.h"));

        // protected on the port that an assembly connector connects to the mapped one
        String connected = unprotected.replace("<PortPrototype name=\"PpTemps\"/>", "<PortPrototype name=\"PpTemps\"/>"
                + E2E_ON_WHEEL_PORT.replace("PpWheel", "PpWheelRx")
                + "<AssemblySwConnector name=\"Con\" ProviderPort=\"/Swc/PpWheel\" RequesterPort=\"/Swc/PpWheelRx\"/>");
        // The protection now sits only on PpWheelRx, so the safe files appear only because the
        // connector leads from it to the mapped PpWheel.
        HostRun safe = HostRun.run(connected);
        assertTrue(safe.written().contains(SAFE_SOURCE));
        String safeHeader = safe.file("include/ComXf_S_OsApp_Safe_PartitionApi.h");
        assertTrue(safeHeader.contains("COMXF_S_DECL_FUNC_XF(Ser_Wheel, Wheel_T);"));
        // Only the protected header includes the E2E structure header.
        assertTrue(safeHeader.contains("#include <E2E_ComXf_S_Stc.h>"));
        assertTrue(safe.file("include/ComXf_Api.h").contains("#include <ComXf_S_OsApp_Safe_PartitionApi.h>"));
    }

    @Test
    public void configuredE2EXfTransformerSuppressesE2EXfHeader() throws IOException {
        // Inserts an E2EXf container just before the closing EcuConfiguration tag.
        HostRun run = HostRun.run(HostRun.base().replace("</EcuConfiguration>",
                "<E2EXf><ELEMENTS><E2EXf def=\"Xfrm\"/></ELEMENTS></E2EXf></EcuConfiguration>"));
        assertEquals(run.output, 0, run.exitCode);
        // A configured E2EXf module stops the generator from writing E2EXf_Cfg.h, while the ComXf
        // files are still written.
        assertFalse(run.written().contains("include/E2EXf_Cfg.h"));
        assertTrue(run.written().contains("include/ComXf_Cfg.h"));
    }

    @Test
    public void verifyReportsLikeGenerateButWritesNoFile() throws IOException {
        HostRun generate = HostRun.run(HostRun.base());
        HostRun verify = HostRun.run(HostRun.base(), "verify");
        assertEquals(0, verify.exitCode);
        assertTrue(verify.written().isEmpty());
        // Verify must not even create the output folder, which HostRun.arguments only names.
        assertFalse(Files.exists(verify.outputFolder));
        // \R matches any line break, so whole "written:" lines are removed; the rest of the log,
        // warnings included, must match generate's log exactly.
        assertEquals(generate.output.replaceAll("written: .*\\R", ""), verify.output);

        // Index 1 becomes 2, leaving a gap after 0, so the dense-index check must still fail in
        // verify mode.
        String broken = HostRun.base().replace("Index=\"1\" ImplementationArrayElement=\"/Types/Temps_T",
                "Index=\"2\" ImplementationArrayElement=\"/Types/Temps_T");
        HostRun failing = HostRun.run(broken, "verify");
        assertEquals(1, failing.exitCode);
        assertTrue(failing.output, failing.output.contains("ERROR: The array element indices"));
    }

    @Test
    public void xfrmOlderThanRequiredOrMissingManifestIsIncompatible() throws Exception {
        // A manifest whose bundle version 1.0.20 is one patch below the required 1.0.21.
        Path oldManifest = Files.writeString(Files.createTempFile("Xfrm", ".MF"),
                "Manifest-Version: 1.0\nBundle-Version: 1.0.20\n");
        // The isolated loader serves the temporary manifest at the path where the version check
        // looks for Xfrm's manifest.
        String older = runIsolated(Map.of("eb/tresos/xfrm/api/generator/check/Xfrm.MF", oldManifest.toUri().toURL()));
        assertTrue(older, older.startsWith("ERROR: ComXf code generator 1.0.0 requires Xfrm 1.0.21 or newer, "
                + "but Xfrm 1.0.20 is installed"));
        // The version check ends the run before any file is written.
        assertFalse(older.contains("written:"));

        // Map.of rejects null values, so singletonMap is used; the null hides the generator's own
        // manifest from both getResource and getResources.
        String noManifest = runIsolated(Collections.singletonMap("META-INF/MANIFEST.MF", null));
        assertTrue(noManifest, noManifest.startsWith("ERROR: The transformer (no manifest found) requires Xfrm 1.0.21"));
        assertFalse(noManifest.contains("written:"));
    }

    @Test
    public void configurationErrorsAreReportedWithTheProjectsStatuses() throws IOException {
        // Adds a SOMEIP technology and points the Temps mapping at it; the second replace matches
        // only a ref followed by that exact line break and indentation, so which mapping is
        // changed depends on base.xml's layout.
        String otherTechnology = HostRun.base()
                .replace("<BswModuleEntry name=\"Ser_Wheel\"/>",
                        "<BswModuleEntry name=\"Ser_Wheel\"/><TransformationTechnology name=\"SomeIp\" Version=\"1\" Protocol=\"SOMEIP\"/>")
                .replace("/Bsw/ComBased</XfrmTransformationTechnologyRef>\n     <XfrmSignal>",
                        "/Bsw/SomeIp</XfrmTransformationTechnologyRef>\n     <XfrmSignal>");
        // An unsupported technology is only a warning: the run succeeds, the Temps mapping is
        // skipped and the wheel partition is still generated.
        HostRun skipped = HostRun.run(otherTechnology);
        assertEquals(skipped.output, 0, skipped.exitCode);
        assertTrue(skipped.output, skipped.output.contains("WARNING: The transformation technology '/Bsw/SomeIp' of the "
                + "implementation mapping 'Xf_Temps' is not supported"));
        assertFalse(skipped.written().contains("src/ComXf_PartitionApi.c"));
        assertTrue(skipped.written().contains(SAFE_SOURCE));

        // A reference to a BSW module entry that does not exist is fatal.
        HostRun fatal = HostRun.run(HostRun.base().replace("/Bsw/Deser_Temps<", "/Bsw/Missing<"));
        assertEquals(1, fatal.exitCode);
        assertTrue(fatal.output, fatal.output.contains("ERROR: The BSW module entry '/Bsw/Missing' referenced by the "
                + "implementation mapping 'Xf_Temps' was not found"));
        // The log must end with the abort line and the platform's line separator.
        assertTrue(fatal.output.endsWith("aborted" + System.lineSeparator()));
        // After a fatal error no file at all is written.
        assertTrue(fatal.written().isEmpty());
    }

    @Test
    public void hostGetsGenerateAsDefaultModeAndVerify() throws IOException {
        assertEquals("generate", new ComXfGenerator().getDefaultMode());
        // An unknown mode gives exit code 2 and a log that names the available modes.
        HostRun unknown = HostRun.run(HostRun.base(), "bogus");
        assertEquals(2, unknown.exitCode);
        assertTrue(unknown.output, unknown.output.contains("available: generate, verify"));
    }

    /**
     * Runs the host in a class loader of its own whose resources are replaced by the given ones (null hides one).
     */
    private static String runIsolated(Map<String, URL> replaced) throws Exception {
        // The generator's class location, a folder or a jar, becomes the only class path entry of
        // the isolated loader.
        URL classes = ComXfGenerator.class.getProtectionDomain().getCodeSource().getLocation();
        // The platform loader as parent cannot see the test class path, so the generator and host
        // classes load through this loader and its overridden resource lookups.
        try (URLClassLoader loader = new URLClassLoader(new URL[] { classes }, ClassLoader.getPlatformClassLoader()) {
            @Override
            public URL getResource(String name) {
                // containsKey comes first so that a key mapped to null yields null instead of
                // falling back to the real resource.
                return replaced.containsKey(name) ? replaced.get(name) : super.getResource(name);
            }

            @Override
            public Enumeration<URL> getResources(String name) throws IOException {
                // A hidden resource yields an empty enumeration, a replaced one exactly its single
                // URL.
                return replaced.containsKey(name) ? Collections.enumeration(replaced.get(name) == null
                        ? List.of() : List.of(replaced.get(name))) : super.getResources(name);
            }
        }) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Reflection is needed because Main from this loader is a different class from the
            // Main the test imports.
            Object exitCode = loader.loadClass("dreisoft.tresos.generator.host.Main")
                    .getMethod("run", String[].class, PrintStream.class)
                    .invoke(null, HostRun.arguments(HostRun.base()), new PrintStream(bytes, true, StandardCharsets.UTF_8));
            // Both the old and the missing manifest must fail the run with exit code 1.
            assertEquals(1, exitCode);
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }
}

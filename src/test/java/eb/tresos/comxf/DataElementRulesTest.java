/*
 * Checks the rules that the generator applies while building data elements from the system
 * description: dense array indices, record fields chosen through port interface mappings and
 * application record elements, record element mappings without a signal, the range of the unused
 * bit pattern, and agreement between signal groups and the COM configuration. Every test edits
 * base.xml as text, runs the host through HostRun and checks the exit code, the log line and
 * either the generated C or that nothing was written. Fatal rules end with exit code 1 and no
 * files, while degraded cases warn and still generate.
 */
package eb.tresos.comxf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.Test;

/**
 * The rules that building the data elements rests on, each run through the host stand-in.
 */
public class DataElementRulesTest {

    /**
     * The text holds a single '1', so replace('1', c) changes only the index value of the second
     * Temps element.
     */
    private static final String TEMP_INDEX_1 = "Index=\"1\" ImplementationArrayElement=\"/Types/Temps_T";
    /**
     * The first %s takes the space-separated context data prototypes, the second the target
     * prototype.
     */
    private static final String SUB_ELEMENT_REF = "<ImplementationDataTypeSubElementRef><ImplementationDataTypeElement>"
            + "<ArVariableInImplementationDataInstanceRef ContextDataPrototypes=\"%s\" TargetDataPrototype=\"%s\"/>"
            + "</ImplementationDataTypeElement></ImplementationDataTypeSubElementRef>";
    /**
     * The one %s is the target application composite element; the root is always the Wheel
     * prototype.
     */
    private static final String APPLICATION_SUB_ELEMENT_REF = "<ApplicationCompositeDataTypeSubElementRef>"
            + "<ApplicationCompositeElement><ApplicationCompositeElementInPortInterfaceInstanceRef RootDataPrototype="
            + "\"/Swc/Wheel\" TargetDataPrototype=\"%s\"/></ApplicationCompositeElement></ApplicationCompositeDataTypeSubElementRef>";

    /** The base input with a delegation connector on the wheel port whose interface mapping holds the given pairs. */
    private static String withInterfaceMapping(String subElementMappings) throws IOException {
        // Inserts a structure Outer_T with one uint16 element Spd ahead of Temps_T by replacing
        // Temps_T's opening text and appending it again at the end.
        String outerType = "<ImplementationDataType name=\"Outer_T\" Category=\"STRUCTURE\"><SubElements>"
                + "<ImplementationDataTypeElement name=\"Spd\"><SwDataDefProps><SwDataDefProps "
                + "ImplementationDataType=\"/Types/uint16\"/></SwDataDefProps></ImplementationDataTypeElement>"
                + "</SubElements></ImplementationDataType><ImplementationDataType name=\"Temps_T\"";
        // Keeps PpTemps, adds PpOuter and delegates the inner wheel port to it through the
        // interface mapping Pim, which carries the caller's pairs.
        String delegation = "<PortPrototype name=\"PpTemps\"/><PortPrototype name=\"PpOuter\"/>"
                + "<DelegationSwConnector name=\"Del\" InnerPort=\"/Swc/PpWheel\" OuterPort=\"/Swc/PpOuter\" Mapping=\"/Swc/Pim\"/>"
                + "<VariableAndParameterInterfaceMapping name=\"Pim\"><DataMappings><DataPrototypeMapping><SubElementMappings>"
                + subElementMappings
                + "</SubElementMappings></DataPrototypeMapping></DataMappings></VariableAndParameterInterfaceMapping>";
        return HostRun.base().replace("<ImplementationDataType name=\"Temps_T\"", outerType)
                .replace("<PortPrototype name=\"PpTemps\"/>", delegation);
    }

    @Test
    public void arrayIndicesMustRunDenselyFromZero() throws IOException {
        // Index 1 becomes 2, so the indices 0, 2 leave a gap.
        HostRun gap = HostRun.run(HostRun.base().replace(TEMP_INDEX_1, TEMP_INDEX_1.replace('1', '2')));
        assertEquals(1, gap.exitCode);
        assertTrue(gap.output, gap.output.contains("ERROR: The array element indices of the signal group 'Temps' "
                + "must run densely from 0, but are: 0, 2"));
        assertTrue(gap.written().isEmpty());

        // Index 1 becomes 0; the error lists the indices as found, so the duplicate shows twice.
        HostRun duplicate = HostRun.run(HostRun.base().replace(TEMP_INDEX_1, TEMP_INDEX_1.replace('1', '0')));
        assertTrue(duplicate.output, duplicate.output.contains("but are: 0, 0"));
        assertTrue(duplicate.written().isEmpty());
    }

    @Test
    public void recordFieldsFollowPortInterfaceMappingsAndDegradeUnmappedSignals() throws IOException {
        // Pairs Speed with Outer_T's Spd and gives Valid a mapping with no second element.
        HostRun run = HostRun.run(withInterfaceMapping("<SubElementMapping><FirstElement>"
                + String.format(SUB_ELEMENT_REF, "", "/Types/Wheel_T/Speed") + "</FirstElement><SecondElement>"
                + String.format(SUB_ELEMENT_REF, "", "/Types/Outer_T/Spd") + "</SecondElement></SubElementMapping>"
                + "<SubElementMapping><FirstElement>" + String.format(SUB_ELEMENT_REF, "", "/Types/Wheel_T/Valid")
                + "</FirstElement></SubElementMapping>"));

        assertEquals(run.output, 0, run.exitCode);
        // A pair without its second element only warns and does not stop the run.
        assertTrue(run.output, run.output.contains("WARNING: A sub element mapping of the port interface mapping 'Pim' "
                + "lacks its second element"));
        String safe = run.file("src/ComXf_S_OsApp_Safe_PartitionApi.c");
        // The wheel record now reads its field under the name Spd taken from the mapping's second
        // element.
        assertTrue(safe.contains("value = (uint64)dataElement->Spd;"));
        // Torque and Pressures have no pair in Pim, so they vanish from the code, yet the buffer
        // length stays at the base run's six bytes.
        assertFalse(safe.contains("Torque"));
        assertFalse(safe.contains("Pressures"));
        assertTrue(safe.contains("*bufferLength = 6U;"));
    }

    @Test
    public void interfaceMappingSearchSkipsPairsThatCannotMatch() throws IOException {
        // Both sides carry context data prototypes; the run must still succeed and emit the Spd
        // field exactly once.
        HostRun unpaired = HostRun.run(withInterfaceMapping("<SubElementMapping><FirstElement>"
                + String.format(SUB_ELEMENT_REF, "/Types/Pressures_T/Pressure /Types/Wheel_T/Speed", "/Types/Wheel_T/Speed")
                + "</FirstElement><SecondElement>" + String.format(SUB_ELEMENT_REF, "/Types/Outer_T/Spd", "/Types/Outer_T/Spd")
                + "</SecondElement></SubElementMapping>"));
        assertEquals(unpaired.output, 0, unpaired.exitCode);
        String safe = unpaired.file("src/ComXf_S_OsApp_Safe_PartitionApi.c");
        assertEquals(1, HostRun.count(safe, "value = (uint64)dataElement->Spd;"));
        assertFalse(safe.contains("Torque"));

        // Application composite references in place of implementation ones.
        HostRun application = HostRun.run(withInterfaceMapping("<SubElementMapping><FirstElement>"
                + String.format(APPLICATION_SUB_ELEMENT_REF, "/App/WheelApp_T/Speed") + "</FirstElement><SecondElement>"
                + String.format(APPLICATION_SUB_ELEMENT_REF, "/App/WheelApp_T/Torque") + "</SecondElement></SubElementMapping>"));
        assertEquals(application.output, 0, application.exitCode);
        // With only application references in the mapping, no record field is generated at all.
        assertFalse(application.file("src/ComXf_S_OsApp_Safe_PartitionApi.c").contains("dataElement->"));
    }

    @Test
    public void applicationRecordElementSelectsImplementationElementByPosition() throws IOException {
        // The Torque mapping names an application record element, which the generator resolves to
        // the implementation element at the same position.
        HostRun run = HostRun.run(HostRun.base().replace("ImplementationRecordElement=\"/Types/Wheel_T/Torque\"",
                "ApplicationRecordElement=\"/App/WheelApp_T/Torque\""));
        assertEquals(run.output, 0, run.exitCode);
        String safe = run.file("src/ComXf_S_OsApp_Safe_PartitionApi.c");
        assertEquals(1, HostRun.count(safe, "value = (uint64)dataElement->Torque;"));
        assertEquals(1, HostRun.count(safe, "value = (uint64)dataElement->Speed;"));

        // a second element named Torque hides the mapped one from the record's map; Spare has no implementation element
        for (String[] element : new String[][] { { "Torque", "Valid", "Torque" }, { "Spare", "Pressures", "Pressures\"/>"
                + "<ApplicationRecordElement name=\"Spare" } }) {
            HostRun unmatched = HostRun.run(HostRun.base().replace("ImplementationRecordElement=\"/Types/Wheel_T/Torque\"",
                    "ApplicationRecordElement=\"/App/WheelApp_T/" + element[0] + "\"").replace(
                    "<ApplicationRecordElement name=\"" + element[1] + "\"/>", "<ApplicationRecordElement name=\"" + element[2] + "\"/>"));
            // Both cases are fatal and leave nothing written.
            assertEquals(unmatched.output, 1, unmatched.exitCode);
            assertTrue(unmatched.output, unmatched.output.contains("ERROR: The record element mapping '/Sys/WheelMapping' "
                    + "refers to no valid implementation record element"));
            assertTrue(unmatched.written().isEmpty());
        }
    }

    @Test
    public void recordElementMappingWithoutSignalIsSkipped() throws IOException {
        // Drops the system signal from the Valid mapping, leaving it with neither a signal nor a
        // composite type.
        HostRun run = HostRun.run(HostRun.base().replace("/Types/Wheel_T/Valid\" SystemSignal=\"/Sys/Valid\"",
                "/Types/Wheel_T/Valid\""));
        assertEquals(run.output, 0, run.exitCode);
        // Such a mapping is skipped with a warning; the other fields are still generated.
        assertTrue(run.output, run.output.contains("WARNING: The record element mapping '/Sys/WheelMapping' maps "
                + "neither a composite type nor a system signal"));
        String safe = run.file("src/ComXf_S_OsApp_Safe_PartitionApi.c");
        assertFalse(safe.contains("dataElement->Valid"));
        assertTrue(safe.contains("value = (uint64)dataElement->Torque;"));
    }

    @Test
    public void unusedBitPatternMustFitInOneByte() throws IOException {
        // 256 lies just above and -1 just below the byte range 0 to 255; both only warn, and the
        // run succeeds.
        for (String pattern : new String[] { "256", "-1" }) {
            HostRun run = HostRun.run(HostRun.base().replace("UnusedBitPattern=\"255\"", "UnusedBitPattern=\"" + pattern + "\""));
            assertEquals(run.output, 0, run.exitCode);
            assertTrue(run.output, run.output.contains("WARNING: The unused bit pattern " + pattern
                    + " of the ISignalIPdu 'PduWheel' does not fit in one byte"));
        }
    }

    @Test
    public void signalGroupsMustAgreeWithTheComConfig() throws IOException {
        // Removes P1 from the signal list that ended in P0 P1; the error shows this list belongs
        // to the system signal group Wheel while IWheel still holds P1.
        HostRun iSignalGroup = HostRun.run(HostRun.base().replace("/Sys/P0 /Sys/P1\"/>", "/Sys/P0\"/>"));
        assertEquals(1, iSignalGroup.exitCode);
        assertTrue(iSignalGroup.output, iSignalGroup.output.contains("ERROR: The ISignalGroup 'IWheel' holds the "
                + "system signals P1, which the system signal group 'Wheel' lacks"));
        assertTrue(iSignalGroup.written().isEmpty());

        // Deletes the GS_P1 entry from the COM configuration; as . does not match line breaks,
        // this works only while the element sits on one line.
        HostRun comConfig = HostRun.run(HostRun.base().replaceAll("<GS_P1>.*</GS_P1>", ""));
        assertEquals(1, comConfig.exitCode);
        assertTrue(comConfig.output, comConfig.output.contains("ERROR: The sender-receiver to signal group mapping of "
                + "the system signal group 'Wheel' uses the system signals P1, which are no group signals"));
        assertTrue(comConfig.written().isEmpty());
    }
}

/*
 * Factory methods that each turn their arguments into a warning status with a formatted message;
 * every one goes through status, which formats the text and fixes the severity. Several methods
 * place their parameters into the message in a different order than they are declared, so callers
 * must pass them by parameter position and not by message position.
 */
package eb.tresos.comxf.generated.operationstatus;

import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.lib2.api.log.APIOperationStatus.Severity;

/**
 * The statuses that the ComXf generator reports, each with its text filled in. The channel that
 * reports a status decides whether it is an error.
 */
public final class GeneratorOperationStatus {

    /**
     * Not instantiable; only the static factories are used.
     */
    private GeneratorOperationStatus() {
    }

    /**
     * The message order is technology, mapping, expected version, expected protocol, found version
     * and found protocol, so mapping, although declared last, is inserted second.
     */
    public static APIOperationStatus MISSING_OR_INVALID_TRANSFORMATION_TECHNOLOGY(String technology,
            String expectedVersion, String version, String expectedProtocol, String protocol, String mapping) {
        return status("The transformation technology '%s' of the implementation mapping '%s' is not supported: "
                + "expected version '%s' and protocol '%s', found version '%s' and protocol '%s'; the mapping is skipped",
                technology, mapping, expectedVersion, expectedProtocol, version, protocol);
    }

    public static APIOperationStatus FAILED_TO_GET_MAPPING_FROM_ISIGNALGROUP_TO_ISIGNALIPDU(String signalGroup) {
        return status("The ISignalGroup '%s' is not mapped to any ISignalIPdu", signalGroup);
    }

    /**
     * The unused bit pattern is passed as text and appears before the PDU name in the message.
     */
    public static APIOperationStatus INVALID_VALUE_OF_UNUSED_BIT_PATTERN(String pdu, String unusedBitPattern) {
        return status("The unused bit pattern %s of the ISignalIPdu '%s' does not fit in one byte (0 to 255)",
                unusedBitPattern, pdu);
    }

    public static APIOperationStatus SENDER_RECEIVER_TO_SIGNAL_GROUP_MAPPING_AND_COM_CONFIG_INCONSISTENT(
            String signalGroup, String signals) {
        return status("The sender-receiver to signal group mapping of the system signal group '%s' uses the system "
                + "signals %s, which are no group signals of that signal group in the Com configuration", signalGroup,
                signals);
    }

    public static APIOperationStatus SYSTEM_SIGNAL_GROUP_AND_I_SIGNAL_GROUP_CONFIG_INCONSISTENT(
            String systemSignalGroup, String iSignalGroup, String signals) {
        // The message order is ISignalGroup, signals and then system signal group, which reverses
        // the declared order of the first and third parameters.
        return status("The ISignalGroup '%s' holds the system signals %s, which the system signal group '%s' lacks",
                iSignalGroup, signals, systemSignalGroup);
    }

    public static APIOperationStatus SYSTEM_SIGNAL_PROPERTIES_NOT_FOUND(String signal, String pdu) {
        return status("The system signal '%s' is not mapped to the ISignalIPdu '%s'", signal, pdu);
    }

    public static APIOperationStatus INVALID_IMPLEMENTATION_RECORD_ELEMENT_REF(String mapping) {
        return status("The record element mapping '%s' refers to no valid implementation record element", mapping);
    }

    public static APIOperationStatus SENDER_REC_RECORD_ELEMENT_MAPPING_NO_COMPOSITE_NOR_PRIMITIVE_TYPE(
            String mapping) {
        return status("The record element mapping '%s' maps neither a composite type nor a system signal; "
                + "the element is skipped", mapping);
    }

    public static APIOperationStatus SUBELEMENT_MAPPING_INCOMPLETE(String interfaceMapping) {
        return status("A sub element mapping of the port interface mapping '%s' lacks its second element",
                interfaceMapping);
    }

    /**
     * Generic form; for example ("ISignal", "S1", "length") gives "The ISignal 'S1' has no
     * length".
     */
    public static APIOperationStatus OBJECT_PROPERTY_MISSING(String type, String object, String property) {
        return status("The %s '%s' has no %s", type, object, property);
    }

    public static APIOperationStatus SENDER_REC_ARRAY_ELEMENT_MAPPING_NO_COMPOSITE_NOR_PRIMITIVE_TYPE(
            String mapping, String index) {
        return status("The array element mapping '%s' of index %s maps neither a composite type nor a system signal",
                mapping, index);
    }

    /**
     * The indices arrive as one preformatted string and are inserted as given.
     */
    public static APIOperationStatus ARRAY_INDICES_NOT_ZERO_BASED_AND_DENSE(String signalGroup, String indices) {
        return status("The array element indices of the signal group '%s' must run densely from 0, but are: %s",
                signalGroup, indices);
    }

    /**
     * Every factory in this class passes exactly as many arguments as its format has %s
     * placeholders; a null argument is printed as "null" by String.format.
     */
    private static APIOperationStatus status(String format, Object... arguments) {
        return new APIOperationStatus(Severity.WARNING, String.format(format, arguments));
    }
}

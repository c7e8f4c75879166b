/* Stand-in for the transformer base library that the host ships: the library's generator statuses. */
package eb.tresos.xfrm.api.generated.operationstatus;

import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.lib2.api.log.APIOperationStatus.Severity;

public final class GeneratorOperationStatus {

    private GeneratorOperationStatus() {
    }

    public static APIOperationStatus READING_LOCAL_CONFIG() {
        return new APIOperationStatus(Severity.INFO, "Reading the local configuration");
    }

    public static APIOperationStatus BUILDING_INTERNAL_MODEL() {
        return new APIOperationStatus(Severity.INFO, "Building the internal model");
    }

    public static APIOperationStatus START_CODE_GENERATION() {
        return new APIOperationStatus(Severity.INFO, "Starting the code generation");
    }

    public static APIOperationStatus SUCCESS(String module) {
        return new APIOperationStatus(Severity.INFO, String.format("Code generation of module %s finished", module));
    }

    public static APIOperationStatus FAILURE(String module) {
        return warning("Code generation of module %s stopped because of the errors reported", module);
    }

    public static APIOperationStatus UNEXPECTED_EXCEPTION(String module, String stackTrace) {
        return warning("Unexpected exception in module %s: %s", module, stackTrace);
    }

    public static APIOperationStatus FAILED_TO_GET_BSW_ENTRY(String reference, String mapping) {
        return warning("The BSW module entry '%s' referenced by the implementation mapping '%s' was not found", reference,
                mapping);
    }

    public static APIOperationStatus FAILED_TO_GET_SYSD_ELEMENT(String element, String reference, String mapping) {
        return warning("The %s of '%s' used by the implementation mapping '%s' was not found in the system description",
                element, reference, mapping);
    }

    public static APIOperationStatus FAILED_TO_GET_SYSD_MAPPING(String mapping, String element, String implementationMapping) {
        return warning("No %s of '%s' used by the implementation mapping '%s' was found in the system description",
                mapping, element, implementationMapping);
    }

    public static APIOperationStatus FAILED_TO_GET_SIGNAL_REF(String reference, String mapping) {
        return warning("The %s of the implementation mapping '%s' does not resolve", reference, mapping);
    }

    public static APIOperationStatus INCOMPATIBLE_VERSIONS(String module, String moduleVersion, String requiredVersion,
            String xfrmVersion) {
        return warning("%s %s requires Xfrm %s or newer, but Xfrm %s is installed", module, moduleVersion,
                requiredVersion, xfrmVersion);
    }

    private static APIOperationStatus warning(String format, Object... arguments) {
        return new APIOperationStatus(Severity.WARNING, String.format(format, arguments));
    }
}

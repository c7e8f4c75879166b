/* Stand-in for the transformer base library that the host ships: checks the library's own version. */
package eb.tresos.xfrm.api.generator.check;

import eb.tresos.xfrm.api.generated.operationstatus.GeneratorOperationStatus;
import eb.tresos.xfrm.api.generator.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

public class CompatibilityCheck {

    /** The library's own bundle manifest, beside this class. */
    private static final String XFRM_MANIFEST = "Xfrm.MF";
    private static final String BUNDLE_NAME_KEY = "Bundle-Name";
    private static final String BUNDLE_VERSION_KEY = "Bundle-Version";

    private final Manifest transformerManifest;
    private final Version requiredVersion;
    private final Version xfrmVersion;

    public CompatibilityCheck(Manifest transformerManifest, Version requiredVersion) {
        this.transformerManifest = transformerManifest;
        this.requiredVersion = requiredVersion;
        try (InputStream stream = CompatibilityCheck.class.getResourceAsStream(XFRM_MANIFEST)) {
            xfrmVersion = Version.parse(new Manifest(stream).getMainAttributes().getValue(BUNDLE_VERSION_KEY));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Holds when the transformer's manifest was found and this library is at least the required version.
     */
    public boolean check() {
        return (transformerManifest != null) && (xfrmVersion.compareTo(requiredVersion) >= 0);
    }

    public void reportIncompatibleVersionsError(Context context) {
        String name = "The transformer";
        String version = "(no manifest found)";
        if (transformerManifest != null) {
            Attributes attributes = transformerManifest.getMainAttributes();
            name = attributes.getValue(BUNDLE_NAME_KEY);
            version = attributes.getValue(BUNDLE_VERSION_KEY);
        }
        context.fatal.notify(GeneratorOperationStatus.INCOMPATIBLE_VERSIONS(name, version,
                requiredVersion.toString(), xfrmVersion.toString()));
    }
}

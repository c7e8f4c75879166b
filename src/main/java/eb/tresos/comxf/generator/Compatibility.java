/*
 * Decides whether the installed Xfrm bundle is compatible with ComXf by giving a
 * CompatibilityCheck the ComXf bundle manifest and the minimum Xfrm version 1.0.21. The manifest
 * is found by scanning every META-INF/MANIFEST.MF that the class loader can see. The check and its
 * error report both delegate to that single CompatibilityCheck.
 */
package eb.tresos.comxf.generator;

import eb.tresos.xfrm.api.auxiliary.StaticHelpers;
import eb.tresos.xfrm.api.generated.operationstatus.GeneratorOperationStatus;
import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.check.CompatibilityCheck;
import eb.tresos.xfrm.api.generator.check.ICompatibilityTransformer;
import eb.tresos.xfrm.api.generator.check.Version;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.jar.Manifest;

public class Compatibility implements ICompatibilityTransformer {
    private static final String MANIFEST_PATH = "META-INF/MANIFEST.MF";
    private static final String BUNDLE_NAME_KEY = "Bundle-Name";

    private final Version requiredXfrmVersionAfterXfrmBugfix = new Version(1, 0, 21);

    private final CompatibilityCheck compatibilityCheck;

    public Compatibility(Context context) {
        // The manifest lookup runs during construction, so a read failure is reported as soon as a
        // Compatibility is created; a null manifest is passed on unchanged.
        compatibilityCheck = new CompatibilityCheck(getComXfManifest(context), requiredXfrmVersionAfterXfrmBugfix);
    }

    @Override
    public boolean checkXfrmCompatibility() {
        return compatibilityCheck.check();
    }

    @Override
    public void reportIncompatibleVersionsError(Context context) {
        compatibilityCheck.reportIncompatibleVersionsError(context);
    }

    private Manifest getComXfManifest(Context context) {
        Manifest comXfManifest = null;
        try {
            // Resources are visited in class loader order, and the first manifest whose
            // Bundle-Name contains "ComXf" wins; null is returned if none matches or if reading
            // fails.
            Enumeration<URL> resources = getClass().getClassLoader().getResources(MANIFEST_PATH);
            while (resources.hasMoreElements()) {
                Manifest manifest;
                try (InputStream stream = resources.nextElement().openStream()) {
                    manifest = new Manifest(stream);
                }
                String bundleName = manifest.getMainAttributes().getValue(BUNDLE_NAME_KEY);
                if ((bundleName != null) && bundleName.contains(ComXfGenerator.MODULENAME)) {
                    comXfManifest = manifest;
                    break;
                }
            }
        } catch (IOException | NoSuchElementException | NumberFormatException exception) {
            context.fatal.notify(GeneratorOperationStatus
                    .UNEXPECTED_EXCEPTION(ComXfGenerator.MODULENAME, StaticHelpers
                            .getStackTrace(exception)));
        }
        return comXfManifest;
    }
}

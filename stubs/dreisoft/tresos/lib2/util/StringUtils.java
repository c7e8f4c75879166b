/* Stand-in for the host tool's API: string helpers. */
package dreisoft.tresos.lib2.util;

import java.util.Collection;

public final class StringUtils {

    private StringUtils() {
    }

    public static String join(Collection<String> parts, String separator) {
        return String.join(separator, parts);
    }
}

/* Stand-in for the transformer base library that the host ships: small static helpers. */
package eb.tresos.xfrm.api.auxiliary;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Objects;

public final class StaticHelpers {

    private StaticHelpers() {
    }

    public static String getStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static boolean areObjectsEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }
}

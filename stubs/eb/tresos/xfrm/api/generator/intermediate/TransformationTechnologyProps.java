/* Stand-in for the transformer base library that the host ships: version and protocol of a transformation technology. */
package eb.tresos.xfrm.api.generator.intermediate;

import java.util.Objects;

public final class TransformationTechnologyProps {

    private final String version;
    private final String protocol;

    public TransformationTechnologyProps(String version, String protocol) {
        this.version = version;
        this.protocol = protocol;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals = false;
        if (obj instanceof TransformationTechnologyProps) {
            TransformationTechnologyProps other = (TransformationTechnologyProps) obj;
            equals = Objects.equals(version, other.version) && Objects.equals(protocol, other.protocol);
        }
        return equals;
    }

    @Override
    public int hashCode() {
        return Objects.hash(version, protocol);
    }
}

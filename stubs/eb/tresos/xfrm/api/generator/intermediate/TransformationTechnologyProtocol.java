/* Stand-in for the transformer base library that the host ships: the protocols of transformation technologies. */
package eb.tresos.xfrm.api.generator.intermediate;

public enum TransformationTechnologyProtocol {
    COM_BASED("COMBased");

    private final String protocol;

    TransformationTechnologyProtocol(String protocol) {
        this.protocol = protocol;
    }

    @Override
    public String toString() {
        return protocol;
    }
}

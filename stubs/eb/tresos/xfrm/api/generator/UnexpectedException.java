/* Stand-in for the transformer base library that the host ships: a failure that the generator did not foresee. */
package eb.tresos.xfrm.api.generator;

public class UnexpectedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public UnexpectedException(String message, Throwable cause) {
        super(message, cause);
    }
}

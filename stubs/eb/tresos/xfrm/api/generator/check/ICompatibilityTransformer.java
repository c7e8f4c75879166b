/* Stand-in for the transformer base library that the host ships: a transformer that checks its Xfrm version. */
package eb.tresos.xfrm.api.generator.check;

import eb.tresos.xfrm.api.generator.Context;

public interface ICompatibilityTransformer {

    boolean checkXfrmCompatibility();

    void reportIncompatibleVersionsError(Context context);
}

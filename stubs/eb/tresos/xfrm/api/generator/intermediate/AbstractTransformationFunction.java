/* Stand-in for the transformer base library that the host ships: a named transformer function, ordered by name. */
package eb.tresos.xfrm.api.generator.intermediate;

import java.util.Objects;

public abstract class AbstractTransformationFunction implements Comparable<AbstractTransformationFunction> {

    private final String name;
    private final boolean isSafeTransformation;

    protected AbstractTransformationFunction(String name, boolean isSafeTransformation) {
        this.name = name;
        this.isSafeTransformation = isSafeTransformation;
    }

    public String getName() {
        return name;
    }

    public boolean isSafeTransformation() {
        return isSafeTransformation;
    }

    @Override
    public int compareTo(AbstractTransformationFunction other) {
        return name.compareTo(other.name);
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals = false;
        if (this == obj) {
            equals = true;
        } else if (obj != null && obj.getClass() == getClass()) {
            AbstractTransformationFunction other = (AbstractTransformationFunction) obj;
            equals = name.equals(other.name) && (isSafeTransformation == other.isSafeTransformation);
        }
        return equals;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, isSafeTransformation);
    }
}

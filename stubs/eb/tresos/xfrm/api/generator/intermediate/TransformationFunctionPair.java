/* Stand-in for the transformer base library that the host ships: the forward and inverse function of a mapping. */
package eb.tresos.xfrm.api.generator.intermediate;

import java.util.Optional;

public final class TransformationFunctionPair<T extends AbstractTransformationFunction> {

    private final Optional<T> transformationFunction;
    private final Optional<T> inverseTransformationFunction;

    public TransformationFunctionPair(Optional<T> transformationFunction, Optional<T> inverseTransformationFunction) {
        this.transformationFunction = transformationFunction;
        this.inverseTransformationFunction = inverseTransformationFunction;
    }

    public boolean isTransformationFunctionPresent() {
        return transformationFunction.isPresent();
    }

    public T getTransformationFunction() {
        return transformationFunction.get();
    }

    public boolean isInverseTransformationFunctionPresent() {
        return inverseTransformationFunction.isPresent();
    }

    public T getInverseTransformationFunction() {
        return inverseTransformationFunction.get();
    }

    public boolean hasSafeTransformationFunction() {
        return transformationFunction.map(T::isSafeTransformation).orElse(false);
    }

    public boolean hasSafeInverseTransformationFunction() {
        return inverseTransformationFunction.map(T::isSafeTransformation).orElse(false);
    }
}

/*
 * Stateless adapter that casts its two inputs to Composer and Integer and returns
 * ImageLoadImpl.loadDimension's result.
 */
package app.imageloader;

import app.functions.BinaryFunction;
import app.runtime.Composer;

public final class LoadDimensionLambda implements BinaryFunction {
    @Override
    public final Object invoke(Object o, Object o2) {
        return ImageLoadImpl.loadDimension((Composer)o, (Integer)o2);
    }
}

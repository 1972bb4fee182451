/*
 * Stateless adapter that casts its inputs to Composer and Integer and returns
 * ImageLoadImpl.loadSize's result.
 */
package app.imageloader;

import app.functions.BinaryFunction;
import app.runtime.Composer;

public final class LoadSizeLambda implements BinaryFunction {
    @Override
    public final Object invoke(Object o, Object o2) {
        return ImageLoadImpl.loadSize((Composer)o, (Integer)o2);
    }
}

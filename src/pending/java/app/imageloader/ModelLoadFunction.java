/*
 * Casts its inputs to LoadModel, Composer and Integer and returns
 * HomeworkAttachmentRealm.bindAttachment's result for them, keeping no state.
 */
package app.imageloader;

import app.functions.TernaryFunction;
import app.imagestate.LoadModel;
import app.runtime.Composer;

public final class ModelLoadFunction implements TernaryFunction {
    @Override
    public final Object invoke(Object o, Object o2, Object o3) {
        return HomeworkAttachmentRealm.bindAttachment((LoadModel)o, (Composer)o2, (Integer)o3);
    }
}

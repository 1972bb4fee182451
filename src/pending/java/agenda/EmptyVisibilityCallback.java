/*
 * Holds an AgendaBoardBinding. Each invoke casts its argument to Integer and passes both the
 * binding and that Integer to AgendaFragment2.setEmptyVisibility.
 */
package agenda;

import app.functions.CountCallback;
import app.ui.binding.AgendaBoardBinding;

public final class EmptyVisibilityCallback implements CountCallback {
    public final AgendaBoardBinding source;

    public EmptyVisibilityCallback(AgendaBoardBinding source) {
        this.source = source;
    }

    @Override
    public final Object invoke(Object a0) {
        return AgendaFragment2.setEmptyVisibility(source, (Integer) (Object) a0);
    }
}

/*
 * Two-argument function bound to an AgendaViewModel; invoke casts its arguments to y0.o_2 and
 * Integer and returns AgendaViewModel.composeSheetRoot for them.
 */
package agenda;

import app.functions.BinaryFunction;

public final class HostPairFunction implements BinaryFunction {
    public final AgendaViewModel host;

    public HostPairFunction(AgendaViewModel host) {
        this.host = host;
    }

    @Override // app.functions.BinaryFunction
    public final Object invoke(Object obj, Object obj2) {
        return AgendaViewModel.composeSheetRoot(this.host, (y0.o_2) obj, (Integer) obj2);
    }
}

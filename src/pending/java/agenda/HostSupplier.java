/*
 * No-argument function bound to an AgendaViewModel; each invoke calls
 * AgendaViewModel.getViewModelFactory with that view model and returns the result.
 */
package agenda;

import kotlin.jvm.functions.Function0;

public final class HostSupplier implements Function0 {
    public final AgendaViewModel host;

    public HostSupplier(AgendaViewModel host) {
        this.host = host;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return AgendaViewModel.getViewModelFactory(this.host);
    }
}

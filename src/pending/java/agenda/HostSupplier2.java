/*
 * No-argument function bound to an AgendaFragment; each invoke calls
 * AgendaFragment.onToggleCompletedFilter with that fragment and returns whatever it yields.
 */
package agenda;

import kotlin.jvm.functions.Function0;

public final class HostSupplier2 implements Function0 {
    public final AgendaFragment host;

    public HostSupplier2(AgendaFragment host) {
        this.host = host;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return AgendaFragment.onToggleCompletedFilter(this.host);
    }
}

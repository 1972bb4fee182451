/*
 * Runnable that captures a fragment and an index; each run calls AgendaFragment.scrollToPositionAt
 * with both values when the runnable executes.
 */
package agenda;

public final class HostRunnable implements Runnable {
    public final AgendaFragment host;
    public final int index;

    public HostRunnable(AgendaFragment host, int index) {
        this.host = host;
        this.index = index;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AgendaFragment.scrollToPositionAt(this.host, this.index);
    }
}

/*
 * Runnable that captures a fragment and an index; each run passes both to
 * AgendaFragment.onTitleResChanged at whatever time the runnable executes.
 */
package agenda;

public final class HostIndexRunnable implements Runnable {
    public final AgendaFragment host;
    public final int index;

    public HostIndexRunnable(AgendaFragment host, int index) {
        this.host = host;
        this.index = index;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AgendaFragment.onTitleResChanged(this.host, this.index);
    }
}

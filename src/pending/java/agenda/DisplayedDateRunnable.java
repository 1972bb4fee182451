/*
 * When run, this Runnable calls AgendaFragment.onDisplayedDateChanged with the fragment and the
 * LocalDate that were fixed at construction.
 */
package agenda;

import j$.time.LocalDate;

public final class DisplayedDateRunnable implements Runnable {
    public final AgendaFragment owner;
    public final LocalDate date;

    public DisplayedDateRunnable(AgendaFragment owner, LocalDate date) {
        this.owner = owner;
        this.date = date;
    }

    @Override
    public final void run() {
        AgendaFragment.onDisplayedDateChanged(owner, date);
    }
}

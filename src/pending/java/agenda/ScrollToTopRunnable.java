/*
 * When run, this Runnable calls AgendaFragment.scrollToTop with the fragment captured at
 * construction.
 */
package agenda;

public final class ScrollToTopRunnable implements Runnable {
    public final AgendaFragment owner;

    public ScrollToTopRunnable(AgendaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AgendaFragment.scrollToTop(owner);
    }
}

/*
 * When run, this Runnable calls AgendaFragment.onScrollToTopRequested with the fragment captured
 * at construction.
 */
package agenda;

public final class ScrollToTopRequestRunnable implements Runnable {
    public final AgendaFragment owner;

    public ScrollToTopRequestRunnable(AgendaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AgendaFragment.onScrollToTopRequested(owner);
    }
}

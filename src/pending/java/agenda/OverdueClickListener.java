/*
 * Routes a click to AgendaAdapter.handleOverdueClick with the captured adapter and the clicked
 * view. No item is bound here.
 */
package agenda;

import android.view.View;

public final class OverdueClickListener implements View.OnClickListener {
    public final AgendaAdapter owner;

    public OverdueClickListener(AgendaAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View a0) {
        AgendaAdapter.handleOverdueClick(owner, a0);
    }
}

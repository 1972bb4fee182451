/*
 * Turns an Android click into a call to AgendaFragment.onAddButtonClick, passing the fragment
 * captured at construction and the clicked view.
 */
package agenda;

import android.view.View;

public final class AddButtonClickListener implements View.OnClickListener {
    public final AgendaFragment owner;

    public AddButtonClickListener(AgendaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View a0) {
        AgendaFragment.onAddButtonClick(owner, a0);
    }
}

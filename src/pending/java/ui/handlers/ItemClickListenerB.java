package ui.handlers;

import android.view.View;

import g8.c_2;
import kotlin.jvm.functions.Function0;

/**
 * Click listener that passes its captured host and action, together with the clicked view, to
 * ItemClickHandlers.handleB.
 */
public final class ItemClickListenerB implements View.OnClickListener {
    public final c_2 host;
    public final Function0 action;

    public ItemClickListenerB(c_2 host, Function0 action) {
        this.host = host;
        this.action = action;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ItemClickHandlers.handleB(this.host, this.action, view);
    }
}

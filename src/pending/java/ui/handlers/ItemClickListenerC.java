/*
 * Click listener storing a MaterialDialog and a no-argument action. Each click hands them and the
 * clicked view to ItemClickHandlers.handleC, so all behavior lives in that handler.
 */
package ui.handlers;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.jvm.functions.Function0;

public final class ItemClickListenerC implements View.OnClickListener {
    public final MaterialDialog host;
    public final Function0 action;

    public ItemClickListenerC(MaterialDialog host, Function0 action) {
        this.host = host;
        this.action = action;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ItemClickHandlers.handleC(this.host, this.action, view);
    }
}

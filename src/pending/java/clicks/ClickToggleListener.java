package clicks;

import android.view.View;

import app.functions.k_2;

public final class ClickToggleListener implements View.OnClickListener {

    public final g8.c_2 item;
    public final k_2 action;
    public final boolean enabled;

    /**
     * enabled is stored once here, so a change in the source state needs a new listener.
     */
    public ClickToggleListener(boolean enabled, g8.c_2 item, k_2 action) {
        this.enabled = enabled;
        this.item = item;
        this.action = action;
    }

    @Override
    public void onClick(View v)
    {
        DialogHelper.onNeutralClick(enabled, item, action, v);
    }
}

package clicks;

import android.view.View;

import app.functions.k_2;

public final class ClickDisabledListener implements View.OnClickListener {

    public final g8.c_2 item;
    public final k_2 action;
    public final boolean enabled;

    /**
     * Clicks go to onNegativeClick, and enabled stays fixed from construction onward, whatever
     * happens afterwards.
     */
    public ClickDisabledListener(boolean enabled, g8.c_2 item, k_2 action) {
        this.enabled = enabled;
        this.item = item;
        this.action = action;
    }

    @Override
    public void onClick(View v)
    {
        DialogHelper.onNegativeClick(enabled, item, action, v);
    }
}

package clicks;

import android.view.View;

import app.functions.k_2;

public final class ClickEnabledListener implements View.OnClickListener {

    public final g8.c_2 item;
    public final k_2 action;
    public final boolean enabled;

    /**
     * enabled is captured once at construction; changing the state later does not change this
     * listener's behaviour.
     */
    public ClickEnabledListener(boolean enabled, g8.c_2 item, k_2 action) {
        this.enabled = enabled;
        this.item = item;
        this.action = action;
    }

    @Override
    public void onClick(View v)
    {
        DialogHelper.onPositiveClick(enabled, item, action, v);
    }
}

/*
 * Click listener that keeps an enabled flag, a MaterialDialog and a Function1 action for its whole
 * life. Each click sends those values, plus the clicked View, to DialogHelper.onPositiveClick in
 * that order.
 */
package clicks;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.jvm.functions.Function1;

public final class ClickEnabledListener implements View.OnClickListener {

    public final MaterialDialog item;
    public final Function1 action;
    public final boolean enabled;

    public ClickEnabledListener(boolean enabled, MaterialDialog item, Function1 action) {
        this.enabled = enabled;
        this.item = item;
        this.action = action;
    }

    @Override
    public void onClick(View v)
    {
        DialogHelper.INSTANCE.onPositiveClick(enabled, item, action, v);
    }
}

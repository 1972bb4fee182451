/*
 * Click listener holding a fixed enabled flag, MaterialDialog and Function1 action. It forwards
 * every click, with the clicked View appended, to DialogHelper.onNeutralClick, which decides what
 * the click does.
 */
package clicks;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.jvm.functions.Function1;

public final class ClickToggleListener implements View.OnClickListener {

    public final MaterialDialog item;
    public final Function1 action;
    public final boolean enabled;

    public ClickToggleListener(boolean enabled, MaterialDialog item, Function1 action) {
        this.enabled = enabled;
        this.item = item;
        this.action = action;
    }

    @Override
    public void onClick(View v)
    {
        DialogHelper.INSTANCE.onNeutralClick(enabled, item, action, v);
    }
}

/*
 * Click listener for a MaterialDialog button. Its enabled flag, dialog and Function1 action are
 * fixed at construction, and each click passes all three, followed by the clicked View, to
 * DialogHelper.onNegativeClick.
 */
package clicks;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.jvm.functions.Function1;

public final class ClickDisabledListener implements View.OnClickListener {

    public final MaterialDialog item;
    public final Function1 action;
    public final boolean enabled;

    public ClickDisabledListener(boolean enabled, MaterialDialog item, Function1 action) {
        this.enabled = enabled;
        this.item = item;
        this.action = action;
    }

    @Override
    public void onClick(View v)
    {
        DialogHelper.INSTANCE.onNegativeClick(enabled, item, action, v);
    }
}

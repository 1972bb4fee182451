/*
 * Captures a fragment, Modifier, title, enabled flag, ListItemPosition, Function0 action and two
 * ints, then on each two-argument call returns
 * CategorySelectionBottomSheetFragment.cardButtonHostContent with all eight stored values followed
 * by the call's Composer and Integer.
 */
package app.attendance2;

import app.functions.BinaryFunction;
import cardstyle.ListItemPosition;
import kotlin.jvm.functions.Function0;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;

public final class HostPageBinder2 implements BinaryFunction {
    public final CategorySelectionBottomSheetFragment host;
    public final Modifier adapter;
    public final String title;
    public final boolean enabled;
    public final ListItemPosition config;
    public final Function0 onAction;
    public final int flags;
    public final int count;

    public HostPageBinder2(CategorySelectionBottomSheetFragment host, Modifier adapter, String title, boolean enabled, ListItemPosition config, Function0 onAction, int flags, int count) {
        this.host = host;
        this.adapter = adapter;
        this.title = title;
        this.enabled = enabled;
        this.config = config;
        this.onAction = onAction;
        this.flags = flags;
        this.count = count;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        // Here the parameter flags hides the field of the same name, so this.flags is the int
        // stored at construction while the bare flags cast to Integer is the value passed into
        // this call; renaming either one changes which value goes where.
        return CategorySelectionBottomSheetFragment.cardButtonHostContent(this.host, this.adapter, this.title, this.enabled, this.config, this.onAction, this.flags, this.count, (Composer) composer, (Integer) flags);
    }
}

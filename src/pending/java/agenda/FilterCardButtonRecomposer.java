/*
 * Stores the eight arguments for one filter card button at construction, so later calls need only
 * a composer and an Integer. On invoke, those two are appended after the stored values, in
 * constructor order, and the whole set is passed to SettingsBottomSheet.filterCardButtonWrapper.
 */
package agenda;

import app.compose.runtime.Composer;
import app.compose.ui.Modifier;
import app.functions.BinaryFunction;
import cardstyle.ListItemPosition;
import kotlin.jvm.functions.Function0;

public final class FilterCardButtonRecomposer implements BinaryFunction {
    public final SettingsBottomSheet owner;
    public final Modifier config;
    public final String label;
    public final boolean enabled;
    public final ListItemPosition item;
    /**
     * Passed through to the wrapper without being invoked; this class never calls the supplier
     * itself.
     */
    public final Function0 supplier;
    public final int column;
    public final int row;

    public FilterCardButtonRecomposer(SettingsBottomSheet owner, Modifier config, String label, boolean enabled, ListItemPosition item, Function0 supplier, int column, int row) {
        this.owner = owner;
        this.config = config;
        this.label = label;
        this.enabled = enabled;
        this.item = item;
        this.supplier = supplier;
        this.column = column;
        this.row = row;
    }

    @Override
    public final Object invoke(Object a0, Object a1) {
        return SettingsBottomSheet.filterCardButtonWrapper(owner, config, label, enabled, item, supplier, column, row, (Composer) (Object) a0, (Integer) (Object) a1);
    }
}

/*
 * Function0 whose invoke returns MainActivity.getViewModelFactory for the bound activity, calling
 * it again on every invoke with no caching here.
 */
package app.commit;

import zalbevik.android.gradehelper.MainActivity;
import kotlin.jvm.functions.Function0;

public final class MainSupplierForwarder implements Function0 {
    public final MainActivity activity;

    public MainSupplierForwarder(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return MainActivity.getViewModelFactory(activity);
    }
}

/*
 * Implements z_2 by handing the initialPadding value fixed at construction, the view and the
 * incoming h1_2 argument to FabMenuFragment.bridgeApplyInsets, returning its h1_2 result.
 */
package app.commit;

import android.view.View;

import zalbevik.android.gradehelper.FabMenuFragment;
import k4.h1_2;
import k4.z_2;

public final class FabMenuInsetsForwarder implements z_2 {
    public final int initialPadding;

    public FabMenuInsetsForwarder(int initialPadding) {
        this.initialPadding = initialPadding;
    }

    @Override
    public final h1_2 a(View view, h1_2 insets) {
        return FabMenuFragment.bridgeApplyInsets(initialPadding, view, insets);
    }
}

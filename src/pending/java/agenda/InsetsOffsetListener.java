/*
 * Callback holding a single offset; each call forwards the offset, the view and the incoming
 * k4.h1_2 value to AgendaViewModel.onApplyInsets and returns that result.
 */
package agenda;

import android.view.View;

public final class InsetsOffsetListener implements k4.z_2 {
    public final int offset;

    public InsetsOffsetListener(int offset) {
        this.offset = offset;
    }

    @Override // k4.z_2
    public final k4.h1_2 a(View view, k4.h1_2 insets) {
        return AgendaViewModel.onApplyInsets(this.offset, view, insets);
    }
}

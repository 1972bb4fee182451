/*
 * Click listener that passes the FabMenuFragment captured at construction and the clicked view to
 * FabMenuFragment.bridgeAddAttendanceClick.
 */
package app.commit;

import android.view.View;

import zalbevik.android.gradehelper.FabMenuFragment;

public final class FabMenuHoldForwarder implements View.OnClickListener {
    public final FabMenuFragment fragment;

    public FabMenuHoldForwarder(FabMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        FabMenuFragment.bridgeAddAttendanceClick(fragment, view);
    }
}

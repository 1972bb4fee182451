/*
 * Toggle listener for a FloatingActionMenu. It passes the held fragment and the boolean toggle
 * state straight to FabMenuFragment.forkOnContainerMain and keeps no state of its own.
 */
package app.commit;

import zalbevik.android.gradehelper.FabMenuFragment;
import zalbevik.android.gradehelper.view.fab.FloatingActionMenu;

public final class FabMenuListener implements FloatingActionMenu.ToggleListener {
    public final FabMenuFragment fragment;

    public FabMenuListener(FabMenuFragment fabMenuFragment) {
        this.fragment = fabMenuFragment;
    }

    @Override // zalbevik.android.gradehelper.view.fab.FloatingActionMenu.ToggleListener
    public final void onToggled(boolean z) {
        FabMenuFragment.forkOnContainerMain(this.fragment, z);
    }
}

/*
 * Runnable that, when run, passes the stored view to ViewExtensionsKt.showKeyboardFor.
 */
package app.ui.extensions;

import android.view.View;

public final class LayoutPostAction implements Runnable {
    public final View view;

    public LayoutPostAction(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
       ViewExtensionsKt.showKeyboardFor(this.view);
    }
}

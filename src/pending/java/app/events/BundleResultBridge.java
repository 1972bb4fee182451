/*
 * Implements BundleResultListener by forwarding each result's request key and Bundle, together
 * with the stored ToggleResultListener, to DrawerToggleController.onToggleResult. The listener
 * therefore handles no results itself.
 */
package app.events;

import android.os.Bundle;

import app.fragment.viewmodel.BundleResultListener;

public final class BundleResultBridge implements BundleResultListener {
    public final DrawerToggleController.ToggleResultListener target;

    public BundleResultBridge(DrawerToggleController.ToggleResultListener target) {
        this.target = target;
    }

    @Override
    public final void onResult(String requestKey, Bundle result) {
        DrawerToggleController.onToggleResult(target, requestKey, result);
    }
}

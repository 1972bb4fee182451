/*
 * Wraps an Android View in an EmptyStateBinding by delegating straight to ViewStateKt.viewState.
 */
package app.state;

import android.view.View;

public abstract class ViewKt {
    public static final EmptyStateBinding wrapView(View view) {
        return ViewStateKt.viewState(view);
    }
}

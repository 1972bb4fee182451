/*
 * Wraps the lr_overview_empty_small layout, whose RelativeLayout root is the only view it exposes.
 * inflate builds the layout and bind casts the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import zalbevik.android.gradehelper.R;

public final class EmptyOverviewSmallBinding {
    @NonNull
    private final RelativeLayout rootView;

    private EmptyOverviewSmallBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmptyOverviewSmallBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.lr_overview_empty_small, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static EmptyOverviewSmallBinding bind(@NonNull View rootView) {
        // Casting null would succeed, so this check is what keeps a null root from being stored
        // when there are no children to look up.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new EmptyOverviewSmallBinding((RelativeLayout) rootView);
    }
}

/*
 * Wraps the list_item_agenda_spacer_small layout, whose only exposed view is its ConstraintLayout
 * root; inflate creates that view, and bind checks and casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import zalbevik.android.gradehelper.R;

/** Binding for {@link zalbevik.android.gradehelper.R.layout.list_item_agenda_spacer_small}. */
public final class AgendaSpacerSmallBinding {
    @NonNull
    private final ConstraintLayout root;

    private AgendaSpacerSmallBinding(@NonNull final ConstraintLayout root) {
        this.root = root;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static AgendaSpacerSmallBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.list_item_agenda_spacer_small, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AgendaSpacerSmallBinding bind(@NonNull View rootView) {
        // The annotation is not enforced at run time, so this explicit check makes a null argument
        // fail at once with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No children are looked up, so the cast is the only step that can fail, with
        // ClassCastException for a root of another class.
        return new AgendaSpacerSmallBinding((ConstraintLayout) rootView);
    }
}

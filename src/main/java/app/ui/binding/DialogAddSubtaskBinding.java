/*
 * Gives typed access to the add-subtask dialog: the root LinearLayout, the completed icon and the
 * title field. inflate is the only way to build it, and it checks both child views before
 * returning.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zalbevik.android.gradehelper.R;

/**
 * Binding for {@link zalbevik.android.gradehelper.R.layout.dialog_add_subtask} (missing; written
 * from AddSubtaskBottomSheetFragment, which looks up these three views).
 */
public final class DialogAddSubtaskBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView completedIcon;

    @NonNull
    public final LinearLayout stepLayout;

    @NonNull
    public final EditText titleEdit;

    /**
     * rootView and stepLayout are separate parameters, but inflate passes the same LinearLayout
     * for both.
     */
    private DialogAddSubtaskBinding(@NonNull LinearLayout rootView, @NonNull ImageView completedIcon,
            @NonNull LinearLayout stepLayout, @NonNull EditText titleEdit) {
        this.rootView = rootView;
        this.completedIcon = completedIcon;
        this.stepLayout = stepLayout;
        this.titleEdit = titleEdit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAddSubtaskBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so root stays the layout's own root. When attachToParent is set,
        // parent must be non-null.
        View root = inflater.inflate(R.layout.dialog_add_subtask, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The root itself serves as the step layout, so it is cast rather than looked up. A
        // different root type throws ClassCastException.
        LinearLayout stepLayout = (LinearLayout) root;
        // findChildViewById searches below root, not root itself.
        ImageView completedIcon = ViewBindings.findChildViewById(root, R.id.completed_icon);
        EditText titleEdit = ViewBindings.findChildViewById(root, R.id.title_edit);
        // Either child missing stops here, with a fixed message that does not say which one.
        if (completedIcon == null || titleEdit == null) {
            throw new NullPointerException("Missing required view in dialog_add_subtask");
        }
        return new DialogAddSubtaskBinding(stepLayout, completedIcon, stepLayout, titleEdit);
    }
}

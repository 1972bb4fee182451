/*
 * Gives typed access to the note bottom sheet layout, whose RelativeLayout root holds a save
 * button, a container, a drag handle, a note text field and a title. inflate and bind together
 * yield an instance only when all five children exist. Otherwise bind throws, naming the first one
 * missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import zalbevik.android.gradehelper.R;
import androidx.viewbinding.ViewBindings;

public final class FragmentNoteBottomSheetBinding {

    /**
     * Typed as RelativeLayout to match the cast in bind; getRoot returns it.
     */
    private final RelativeLayout rootView;

    public final FloatingActionButton btnSave;

    public final ConstraintLayout container;

    public final MaterialCardView dragHandle;

    /**
     * Filled from the id noteEditText, the only id in this layout written in camel case rather
     * than with underscores.
     */
    public final EditText noteEditText;

    public final TextView title;

    private FragmentNoteBottomSheetBinding(
            RelativeLayout rootView,
            FloatingActionButton btnSave,
            ConstraintLayout container,
            MaterialCardView dragHandle,
            EditText noteEditText,
            TextView title
    ) {
        this.rootView = rootView;
        this.btnSave = btnSave;
        this.container = container;
        this.dragHandle = dragHandle;
        this.noteEditText = noteEditText;
        this.title = title;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without attaching, then attaches by hand when asked. A null parent is accepted only
     * with attachToParent false.
     */
    public static FragmentNoteBottomSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_note_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks btn_save, container, drag_handle, noteEditText and title in turn. If two views are
     * missing, say drag_handle and title, only drag_handle is reported, because the block is left
     * at the first miss.
     */
    public static FragmentNoteBottomSheetBinding bind(View rootView) {
        // Leaving the block early reports the id of the first missing view.
        int id;
        missingId: {
            id = R.id.btn_save;
            FloatingActionButton btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.container;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.drag_handle;
            MaterialCardView dragHandle = ViewBindings.findChildViewById(rootView, id);
            if (dragHandle == null) {
                break missingId;
            }

            id = R.id.noteEditText;
            EditText noteEditText = ViewBindings.findChildViewById(rootView, id);
            if (noteEditText == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reached with every child non-null. The root is cast to RelativeLayout here, so a
            // layout with a different root type fails with a ClassCastException.
            return new FragmentNoteBottomSheetBinding((RelativeLayout) rootView, btnSave, container,
                    dragHandle, noteEditText, title);
        }
        // id names the lookup that failed, and its resource name becomes part of the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

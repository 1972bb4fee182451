/*
 * Gives typed access to a FloatingActionMenu and its five buttons from com.github.clans.fab. Only
 * bind is offered, so the caller supplies an existing view, and that view must itself be the menu.
 * bind finds the buttons by id below that root in a fixed order. It throws a NullPointerException
 * naming the first id it cannot find. The menu field and getRoot end up referring to the same root
 * view.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import zalbevik.android.gradehelper.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

public final class FloatingMenuBinding {
    @NonNull
    public final FloatingActionButton fabEvent;
    @NonNull
    public final FloatingActionButton fabExam;
    @NonNull
    public final FloatingActionButton fabGrades;
    @NonNull
    public final FloatingActionButton fabHomework;
    @NonNull
    public final FloatingActionMenu menu;
    @NonNull
    public final FloatingActionButton fabSubject;
    @NonNull
    private final FloatingActionMenu rootView;

    private FloatingMenuBinding(@NonNull FloatingActionMenu rootView,
            @NonNull FloatingActionButton fabEvent,
            @NonNull FloatingActionButton fabExam, @NonNull FloatingActionButton fabGrades,
            @NonNull FloatingActionButton fabHomework, @NonNull FloatingActionMenu menu,
            @NonNull FloatingActionButton fabSubject) {
        this.rootView = rootView;
        this.fabEvent = fabEvent;
        this.fabExam = fabExam;
        this.fabGrades = fabGrades;
        this.fabHomework = fabHomework;
        this.menu = menu;
        this.fabSubject = fabSubject;
    }

    @NonNull
    public FloatingActionMenu getRoot() {
        return rootView;
    }

    @NonNull
    public static FloatingMenuBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        missingId:
        {
            id = R.id.fabEvent;
            FloatingActionButton fabEvent = ((FloatingActionButton) ViewBindings.findChildViewById(rootView, id));
            if (fabEvent == null) {
                break missingId;
            }

            id = R.id.fabExam;
            FloatingActionButton fabExam = ((FloatingActionButton) ViewBindings.findChildViewById(rootView, id));
            if (fabExam == null) {
                break missingId;
            }

            id = R.id.fabGrades;
            FloatingActionButton fabGrades = ((FloatingActionButton) ViewBindings.findChildViewById(rootView, id));
            if (fabGrades == null) {
                break missingId;
            }

            id = R.id.fabHomework;
            FloatingActionButton fabHomework = ((FloatingActionButton) ViewBindings.findChildViewById(rootView, id));
            if (fabHomework == null) {
                break missingId;
            }

            // The menu is the root itself, so it is taken by a cast instead of a lookup, because
            // findChildViewById searches only below rootView. id is left unchanged because nothing
            // can be missing at this step. A root of another type throws ClassCastException here.
            FloatingActionMenu menu = (FloatingActionMenu) rootView;

            id = R.id.fabSubject;
            // fabSubject is checked after the menu cast. A wrong root type is therefore reported
            // before a missing fabSubject.
            FloatingActionButton fabSubject = ((FloatingActionButton) ViewBindings.findChildViewById(rootView, id));
            if (fabSubject == null) {
                break missingId;
            }

            // The root is passed both as rootView and as menu, so getRoot() and menu return one
            // object.
            return new FloatingMenuBinding((FloatingActionMenu) rootView, fabEvent, fabExam,
                    fabGrades, fabHomework,
                    menu, fabSubject);
        }
        // id holds whichever button lookup last returned null, and getResourceName turns it into a
        // package-qualified name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

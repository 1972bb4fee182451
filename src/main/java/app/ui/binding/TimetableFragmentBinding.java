/*
 * Gives typed access to the fragment_timetable layout: a RelativeLayout root and one FrameLayout
 * child, timetableContainer. inflate builds the layout and passes the root to bind. bind throws a
 * NullPointerException naming timetableContainer when that child is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import zalbevik.android.gradehelper.R;

public final class TimetableFragmentBinding {
    @NonNull
    public final FrameLayout timetableContainer;
    @NonNull
    private final RelativeLayout rootView;

    private TimetableFragmentBinding(@NonNull RelativeLayout rootView,
            @NonNull FrameLayout timetableContainer) {
        this.rootView = rootView;
        this.timetableContainer = timetableContainer;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TimetableFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that bind receives the layout root. A true attachToParent
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_timetable, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static TimetableFragmentBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        missingId:
        {
            // The only required child, so any missing-view error from this binding names
            // timetableContainer.
            id = R.id.timetableContainer;
            FrameLayout timetableContainer = ((FrameLayout) ViewBindings.findChildViewById(rootView, id));
            if (timetableContainer == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout throws ClassCastException here.
            return new TimetableFragmentBinding((RelativeLayout) rootView, timetableContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

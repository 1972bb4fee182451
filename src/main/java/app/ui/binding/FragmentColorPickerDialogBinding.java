/*
 * Wraps the color picker dialog layout and gives typed access to its five required children: a
 * bottom sheet container, a back button, an elevation view, a fragment container and a title.
 * inflate creates the layout and hands it to bind. bind checks each id in order and either builds
 * the instance or throws, naming the first id that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import zalbevik.android.gradehelper.R;
import androidx.viewbinding.ViewBindings;

public final class FragmentColorPickerDialogBinding {

    /**
     * Private and reached through getRoot. It must be a ConstraintLayout, because bind casts the
     * root to that type.
     */
    private final ConstraintLayout rootView;

    public final ConstraintLayout bottomSheet;

    public final AppCompatImageButton btnBack;

    public final View elevation;

    /**
     * Only the FragmentContainerView found under nav_host_fragment is held here, not any fragment
     * placed inside it.
     */
    public final FragmentContainerView navHostFragment;

    public final TextView txtTitle;

    private FragmentColorPickerDialogBinding(
            ConstraintLayout rootView,
            ConstraintLayout bottomSheet,
            AppCompatImageButton btnBack,
            View elevation,
            FragmentContainerView navHostFragment,
            TextView txtTitle
    ) {
        this.rootView = rootView;
        this.bottomSheet = bottomSheet;
        this.btnBack = btnBack;
        this.elevation = elevation;
        this.navHostFragment = navHostFragment;
        this.txtTitle = txtTitle;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false, since attaching calls parent.addView
     * directly; with a non-null parent and false, the parent only provides layout parameters.
     */
    public static FragmentColorPickerDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_color_picker_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Searches for bottom_sheet, btn_back, elevation, nav_host_fragment and txt_title in that
     * order. When more than one is missing, this order decides which name appears in the
     * exception.
     */
    public static FragmentColorPickerDialogBinding bind(View rootView) {
        // Leaving the block early reports the id of the first missing view.
        int id;
        missingId: {
            id = R.id.bottom_sheet;
            ConstraintLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
            if (bottomSheet == null) {
                break missingId;
            }

            id = R.id.btn_back;
            AppCompatImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.elevation;
            View elevation = ViewBindings.findChildViewById(rootView, id);
            if (elevation == null) {
                break missingId;
            }

            id = R.id.nav_host_fragment;
            FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
            if (navHostFragment == null) {
                break missingId;
            }

            id = R.id.txt_title;
            TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }

            // All five children were found; the root is cast only now, so a root of the wrong type
            // fails after the lookups.
            return new FragmentColorPickerDialogBinding((ConstraintLayout) rootView, bottomSheet,
                    btnBack, elevation, navHostFragment, txtTitle);
        }
        // Resolves the id left by the failed lookup to its resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

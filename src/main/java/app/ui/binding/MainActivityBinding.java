/*
 * Gives typed access to the activity_main layout: a WindowInsetsFrameLayout container, two
 * FragmentContainerViews, a Toolbar and an optional NavigationRailView. inflate builds the layout
 * and passes the root to bind. bind requires four of the children and stops with a
 * NullPointerException naming the first one it cannot find. navigation_rail is looked up without a
 * check and stays null when absent. The root is kept as a plain View, so bind accepts any root
 * type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigationrail.NavigationRailView;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.utilities.WindowInsetsFrameLayout;

public final class MainActivityBinding {
    @NonNull
    public final WindowInsetsFrameLayout container;
    @NonNull
    public final FragmentContainerView controlFragment;
    @NonNull
    public final FragmentContainerView navigationDrawer;
    /**
     * Null when the bound layout has no navigation_rail, so callers must check before use.
     */
    @Nullable
    public final NavigationRailView navigationRail;
    @NonNull
    public final Toolbar toolbar;
    /**
     * Typed as View, unlike the ConstraintLayout or RelativeLayout roots of the other bindings, so
     * no cast can fail on it.
     */
    @NonNull
    private final View rootView;

    private MainActivityBinding(@NonNull View rootView,
            @NonNull WindowInsetsFrameLayout container,
            @NonNull FragmentContainerView controlFragment,
            @NonNull FragmentContainerView navigationDrawer,
            @Nullable NavigationRailView navigationRail, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.container = container;
        this.controlFragment = controlFragment;
        this.navigationDrawer = navigationDrawer;
        this.navigationRail = navigationRail;
        this.toolbar = toolbar;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Short form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that bind receives the layout root. A true attachToParent needs
        // a non-null parent for addView.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static MainActivityBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // Lookups run in order, so only the first missing view is named. With both
        // control_fragment and toolbar absent, the error names control_fragment.
        missingId:
        {
            id = R.id.container;
            WindowInsetsFrameLayout container = ((WindowInsetsFrameLayout) ViewBindings.findChildViewById(rootView, id));
            if (container == null) {
                break missingId;
            }

            id = R.id.control_fragment;
            FragmentContainerView controlFragment
                    = ((FragmentContainerView) ViewBindings.findChildViewById(rootView, id));
            if (controlFragment == null) {
                break missingId;
            }

            id = R.id.navigation_drawer;
            FragmentContainerView navigationDrawer = ((FragmentContainerView) ViewBindings.findChildViewById(rootView, id));
            if (navigationDrawer == null) {
                break missingId;
            }

            // Optional: id is not updated and no null check follows, so a missing rail leaves null
            // in the field.
            NavigationRailView navigationRail = ((NavigationRailView) ViewBindings.findChildViewById(rootView,
                    R.id.navigation_rail));

            // id is reassigned here, so a missing toolbar is reported as toolbar and not as
            // navigation_drawer.
            id = R.id.toolbar;
            Toolbar toolbar = ((Toolbar) ViewBindings.findChildViewById(rootView, id));
            if (toolbar == null) {
                break missingId;
            }

            // rootView is stored as is, without a cast.
            return new MainActivityBinding(rootView, container, controlFragment, navigationDrawer,
                    navigationRail, toolbar);
        }
        // getResourceName gives the package-qualified name of the id whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives typed access to the four child views of the activity_grading_system_chooser layout, whose
 * root is a RelativeLayout. inflate, either the one-argument form or the form with a parent,
 * creates the view tree and passes it to bind. bind looks up the four ids in order and builds the
 * object, or throws NullPointerException naming the first id not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import zalbevik.android.gradehelper.R;
import androidx.viewbinding.ViewBindings;

/** Binding for {@link zalbevik.android.gradehelper.R.layout.activity_grading_system_chooser}. */
public final class GradingSystemChooserBinding {
    /**
     * Unlike the other layouts in this package, the root here is a RelativeLayout, so both the
     * cast in bind and the return type of getRoot use that class.
     */
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final NestedScrollView scrollView;

    /**
     * Typed as the AppCompat Toolbar, which does not extend the platform android.widget.Toolbar,
     * so the layout must use the AppCompat class or the assignment in bind throws
     * ClassCastException.
     */
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvTitle;

    private GradingSystemChooserBinding(@NonNull final RelativeLayout root,
                                        @NonNull final RecyclerView recyclerView,
                                        @NonNull final NestedScrollView scrollView,
                                        @NonNull final Toolbar toolbar,
                                        @NonNull final TextView tvTitle) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static GradingSystemChooserBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent with no attaching, so the root gets no layout params from a parent
        // and the addView branch is never taken.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GradingSystemChooserBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_grading_system_chooser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GradingSystemChooserBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so the error below can name the missing view.
        int id;
        // A missing id breaks out to the throw with id still set. For example, if toolbar is
        // absent, recyclerView and scrollView are found, id becomes R.id.toolbar, and the message
        // names toolbar.
        missingId: {
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new GradingSystemChooserBinding((RelativeLayout) rootView, recyclerView,
                    scrollView, toolbar, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

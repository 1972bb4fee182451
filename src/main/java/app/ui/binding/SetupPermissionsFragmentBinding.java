/*
 * Binds the setup permissions screen: a floating action button, an icon, a scroll view, and a
 * title and description text inside a ConstraintLayout. inflate inflates the screen's layout and
 * passes its root to bind. bind resolves the five children in order and either returns a binding
 * holding all of them or throws a NullPointerException naming the first one not found, so no
 * partly filled instance can escape.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import zalbevik.android.gradehelper.R;

public final class SetupPermissionsFragmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  private SetupPermissionsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton fab, @NonNull ImageView icon, @NonNull ScrollView scrollView,
      @NonNull TextView description, @NonNull TextView title) {
    this.rootView = rootView;
    this.fab = fab;
    this.icon = icon;
    this.scrollView = scrollView;
    this.description = description;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupPermissionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the addView below is the only attach step; if attachToParent is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.fragment_setup_permissions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupPermissionsFragmentBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id.
    int id;
    // Lookup order is fab, ivIcon, scrollView, tvDescription, tvTitle. Because id is reassigned
    // before each search, a layout lacking only tvDescription yields a message ending in
    // id/tvDescription.
    missingId: {
      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the given view is not a ConstraintLayout.
      return new SetupPermissionsFragmentBinding((ConstraintLayout) rootView, fab, icon, scrollView,
          description, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

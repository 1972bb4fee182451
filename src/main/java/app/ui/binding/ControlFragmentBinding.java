/*
 * Binds the control fragment layout, a RelativeLayout containing a floating menu and a background
 * view. bind resolves the floating menu container and wraps it in a FloatingMenuBinding before
 * checking the background, then builds the instance. inflate inflates the layout and passes its
 * root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import zalbevik.android.gradehelper.R;

public final class ControlFragmentBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingMenuBinding fabContainer;

  @NonNull
  public final View background;

  private ControlFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingMenuBinding fabContainer, @NonNull View background) {
    this.rootView = rootView;
    this.fabContainer = fabContainer;
    this.background = background;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so attaching is left to the addView below and the root is added at most
    // once.
    View root = inflater.inflate(R.layout.fragment_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlFragmentBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id.
    int id;
    missingId: {
      id = R.id.fab_container;
      View fabContainer = ViewBindings.findChildViewById(rootView, id);
      if (fabContainer == null) {
        break missingId;
      }
      // Wrapping happens before the background lookup, so anything FloatingMenuBinding.bind throws
      // surfaces even when vBackground is also absent.
      FloatingMenuBinding binding_fabContainer = FloatingMenuBinding.bind(fabContainer);

      id = R.id.vBackground;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      return new ControlFragmentBinding((RelativeLayout) rootView, binding_fabContainer, background);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

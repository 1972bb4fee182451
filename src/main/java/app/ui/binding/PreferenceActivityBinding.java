/*
 * Binds the preference screen layout, which holds a WindowInsetsFrameLayout container and a
 * toolbar under a ConstraintLayout root. Both inflate overloads end in bind. bind checks container
 * and then toolbar, and throws a NullPointerException naming the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.utilities.WindowInsetsFrameLayout;

public final class PreferenceActivityBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WindowInsetsFrameLayout container;

  @NonNull
  public final Toolbar toolbar;

  private PreferenceActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull WindowInsetsFrameLayout container, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false skips the attach branch, so this overload cannot hit
    // the null-parent failure of the three-argument form. The root is then built without layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.container;
      WindowInsetsFrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This succeeds only if the root is a ConstraintLayout. Otherwise the cast throws
      // ClassCastException, even after both children were found.
      return new PreferenceActivityBinding((ConstraintLayout) rootView, container, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

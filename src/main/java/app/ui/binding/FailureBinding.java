/*
 * Wraps an already inflated failure view: bind takes the ConstraintLayout root and requires one
 * image child inside it.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import zalbevik.android.gradehelper.R;
import androidx.viewbinding.ViewBindings;

/**
 * The type Failure binding.
 */
public final class FailureBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final AppCompatImageView ivFailure;

  private FailureBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull AppCompatImageView ivFailure) {
    this.rootView = rootView;
    this.content = content;
    this.ivFailure = ivFailure;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FailureBinding bind(@NonNull View rootView) {
    // The root doubles as the content field, so getRoot() and content return the same object; the
    // cast throws ClassCastException if the root is another type.
    ConstraintLayout content = (ConstraintLayout) rootView;

    // Only one child is required, so the id is used directly instead of the labeled-block pattern;
    // a missing iv_failure throws with its resource name.
    AppCompatImageView ivFailure = ViewBindings.findChildViewById(rootView, R.id.iv_failure);
    if (ivFailure == null) {
      String missingId = rootView.getResources().getResourceName(R.id.iv_failure);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FailureBinding(content, content, ivFailure);
  }
}

/*
 * Wraps the rv_picture_camera layout, whose binding has no child fields: only the ConstraintLayout
 * root is kept and returned by getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import zalbevik.android.gradehelper.R;

/**
 * The type Picture camera binding.
 */
public final class PictureCameraBinding {

  @NonNull
  private final ConstraintLayout rootView;

  private PictureCameraBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PictureCameraBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView so that the inflater returns the new root rather than parent.
    View view = inflater.inflate(R.layout.rv_picture_camera, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static PictureCameraBinding bind(@NonNull View rootView) {
    // An explicit null argument fails here with a NullPointerException whose message is the
    // parameter name, before the cast runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a ConstraintLayout.
    return new PictureCameraBinding((ConstraintLayout) rootView);
  }
}

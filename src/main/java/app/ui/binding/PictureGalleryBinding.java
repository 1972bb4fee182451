/*
 * Binds a picture gallery layout that exposes no child views, only its ConstraintLayout root;
 * inflate builds the layout and bind just wraps the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import zalbevik.android.gradehelper.R;

public final class PictureGalleryBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private PictureGalleryBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PictureGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rv_picture_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PictureGalleryBinding bind(@NonNull View rootView) {
    // With no children to look up, the only check is on the root itself. A null root fails with a
    // NullPointerException whose message is "rootView", and a root that is not a ConstraintLayout
    // fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PictureGalleryBinding((ConstraintLayout) rootView);
  }
}

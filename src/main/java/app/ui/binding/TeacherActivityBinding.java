/*
 * Binds the teacher screen layout, a ConstraintLayout root holding a single FragmentContainerView
 * that is exposed as teacherFragment. Both inflate overloads reach bind, which throws a
 * NullPointerException naming the id if the container is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import zalbevik.android.gradehelper.R;

public final class TeacherActivityBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView teacherFragment;

  private TeacherActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView teacherFragment) {
    this.rootView = rootView;
    this.teacherFragment = teacherFragment;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeacherActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root comes back detached and without parent layout
    // params, ready for the caller to install.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeacherActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_teacher, parent, false);
    if (attachToParent) {
      // addView attaches the root here instead of the inflater, so inflate still returns the root
      // rather than parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeacherActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.teacher_fragment;
      FragmentContainerView teacherFragment = ViewBindings.findChildViewById(rootView, id);
      if (teacherFragment == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new TeacherActivityBinding((ConstraintLayout) rootView, teacherFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

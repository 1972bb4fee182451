/*
 * Binds the custom-repeat commit layout, whose NestedScrollView root has one required child with
 * id content that is wrapped as a RecurrenceOptionsBinding. inflate creates the tree and calls
 * bind, and bind throws a NullPointerException naming that id when content cannot be found under
 * the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import zalbevik.android.gradehelper.R;

public final class LessonCustomRepeatCommitBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecurrenceOptionsBinding content;

  private LessonCustomRepeatCommitBinding(@NonNull NestedScrollView rootView,
      @NonNull RecurrenceOptionsBinding content) {
    this.rootView = rootView;
    this.content = content;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LessonCustomRepeatCommitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_lesson_custom_repeat_commit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LessonCustomRepeatCommitBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.content;
      // The lookup searches below rootView, so the root itself never matches content; a null
      // result jumps past the return to the throw after the block.
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      RecurrenceOptionsBinding binding_content = RecurrenceOptionsBinding.bind(content);

      // Casting fails with ClassCastException unless the inflated root is a NestedScrollView.
      return new LessonCustomRepeatCommitBinding((NestedScrollView) rootView, binding_content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds the root and the single RecyclerView of fragment_lesson_occurrence_commit. inflate creates
 * the views and hands them to bind. bind finds the recycler by id and either builds the holder or
 * throws with the missing id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import zalbevik.android.gradehelper.R;

import androidx.viewbinding.ViewBindings;

/**
 * Only bind can create an instance, so recycler is never null on a holder that exists.
 */
public final class LessonOccurrenceCommitBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  private LessonOccurrenceCommitBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.recycler = recycler;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LessonOccurrenceCommitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is built with parent's layout params but left detached, and is added by hand below;
    // a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_lesson_occurrence_commit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LessonOccurrenceCommitBinding bind(@NonNull View rootView) {
    // On leaving the block, id holds the first required view that was not found.
    int id;
    missingId: {
      id = R.id.recycler;
      // The cast is unchecked, so a view with this id but of another class throws
      // ClassCastException here instead of reaching the missing-view path.
      RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      return new LessonOccurrenceCommitBinding((ConstraintLayout) rootView, recycler);
    }
    // getResourceName turns the integer id into a package:id/recycler style name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

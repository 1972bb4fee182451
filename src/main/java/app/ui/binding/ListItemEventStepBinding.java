/*
 * Binds the list_item_event_step layout, whose root is a LinearLayoutCompat, to typed fields for
 * two image buttons and a title text view. inflate builds a row, using the parent for layout
 * params, and passes it to bind. bind checks the three IDs in field order and throws naming the
 * first one that is missing. Every returned binding therefore has all three views set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBindings;
import zalbevik.android.gradehelper.R;

public final class ListItemEventStepBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView btnCompletedOn;

  @NonNull
  public final ImageView btnDelete;

  /**
   * Declared as TextView, so bind accepts any TextView subclass for et_title.
   */
  @NonNull
  public final TextView etTitle;

  private ListItemEventStepBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView btnCompletedOn, @NonNull ImageView btnDelete, @NonNull TextView etTitle) {
    this.rootView = rootView;
    this.btnCompletedOn = btnCompletedOn;
    this.btnDelete = btnDelete;
    this.etTitle = etTitle;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemEventStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent gives the row the right layout params; attachToParent false leaves
    // attaching to the caller, and true requires parent to be non-null.
    View root = inflater.inflate(R.layout.list_item_event_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemEventStepBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID, reported if that view is missing.
    int id;
    // For example, if btn_completed_on is found but btn_delete is not, the break leaves id at
    // R.id.btn_delete and et_title is never looked up.
    missingId: {
      id = R.id.btn_completed_on;
      ImageView btnCompletedOn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnCompletedOn == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      ImageView btnDelete = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.et_title;
      TextView etTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      // Casting the root to LinearLayoutCompat throws ClassCastException for a root of any other
      // type.
      return new ListItemEventStepBinding((LinearLayoutCompat) rootView, btnCompletedOn, btnDelete,
          etTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

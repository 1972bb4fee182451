/*
 * Gives typed access to the views of the list_item_event_step_add layout, a ConstraintLayout root
 * with one ImageView and one TextView. inflate inflates the layout without attaching it, adds it
 * to the parent only on request, then hands it to bind. bind looks up both children by resource id
 * and fails fast with the name of the first missing one, so a binding only exists when every view
 * was found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import zalbevik.android.gradehelper.R;

import androidx.viewbinding.ViewBindings;

public final class EventStepAddItemBinding {
  private final ConstraintLayout root;

  public final ImageView ivIcon;

  public final TextView txtAdd;

  private EventStepAddItemBinding(ConstraintLayout rootConstraintLayout, ImageView ivIcon,
      TextView txtAdd) {
    this.root = rootConstraintLayout;
    this.ivIcon = ivIcon;
    this.txtAdd = txtAdd;
  }

  /**
   * Works on any view whose descendants carry iv_icon and txt_add; the view itself must be a
   * ConstraintLayout, or the cast on return throws ClassCastException.
   */
  public static EventStepAddItemBinding bind(View view) {
    int id;
    // Leaves the block with the id of the first view that is not found.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(view, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.txt_add;
      TextView txtAdd = ViewBindings.findChildViewById(view, id);
      if (txtAdd == null) {
        break missingId;
      }

      return new EventStepAddItemBinding((ConstraintLayout) view, ivIcon, txtAdd);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static EventStepAddItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false lets the parent supply layout params without attaching;
    // attachToParent true then needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.list_item_event_step_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public ConstraintLayout getRoot() {
    return root;
  }
}

/*
 * Keeps direct references to the add button, plus icon and text label of one add-teacher list
 * item. inflate builds the item's view tree and passes it to bind, which looks up each child by id
 * and either creates the holder or throws naming the first id it could not find; the private
 * constructor makes these two methods the only way to get an instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import zalbevik.android.gradehelper.R;

import androidx.viewbinding.ViewBindings;

public final class AddTeacherItemBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout addButton;

  @NonNull
  public final ImageView plusIcon;

  @NonNull
  public final TextView content;

  private AddTeacherItemBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout addButton, @NonNull ImageView plusIcon,
      @NonNull TextView content) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.plusIcon = plusIcon;
    this.content = content;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddTeacherItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take layout params from the parent;
    // the optional addView below does the attaching, so both paths end in the same bind call.
    View root = inflater.inflate(R.layout.lr_add_teacher_add_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddTeacherItemBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id last looked up, so a break out of this block leaves it pointing at
    // the missing view; for example, with no iv_plus child the exception names iv_plus.
    missingId: {
      id = R.id.btn_add;
      ConstraintLayout addButton = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.iv_plus;
      ImageView plusIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (plusIcon == null) {
        break missingId;
      }

      id = R.id.txt_content;
      TextView content = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      return new AddTeacherItemBinding((FrameLayout) rootView, addButton, plusIcon, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

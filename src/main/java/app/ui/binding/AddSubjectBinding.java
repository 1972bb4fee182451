/*
 * Holds typed references to the views of the fragment_add_subject layout, so callers reach the
 * subject form's rows, text fields, icons and labels without looking ids up again. A caller either
 * uses inflate, which builds the layout and then hands its root to bind, or calls bind directly on
 * a root inflated elsewhere. bind resolves every required child id in a fixed order and only then
 * calls the private constructor, so any instance that exists has every field set to a found view.
 * If a view is absent, no instance is built and the exception names the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import zalbevik.android.gradehelper.R;

import androidx.viewbinding.ViewBindings;

public final class AddSubjectBinding {
  /**
   * The same view that was passed to bind, exposed only through getRoot; bind casts it to
   * ConstraintLayout, so the layout's top view must be of that type.
   */
  private final ConstraintLayout rootView;

  public final ConstraintLayout btnColor;

  public final ConstraintLayout btnName;

  public final Button btnNote;

  public final ConstraintLayout btnRoom;

  public final ConstraintLayout btnTeacher;

  public final ConstraintLayout btnTerms;

  public final EditText etName;

  public final EditText etRoom;

  public final ImageView ivColor;

  public final ImageView ivColorIcon;

  public final ImageView ivColorRight;

  public final ImageView ivNameError;

  public final ImageView ivNameIcon;

  public final ImageView ivRoomIcon;

  public final ImageView ivTeacherIcon;

  public final ImageView ivTeacherRight;

  public final ImageView ivTermsIcon;

  public final ImageView ivTermsRight;

  public final NestedScrollView scrollView;

  public final TextView tvColorLabel;

  public final TextView tvTeacher;

  public final TextView tvTerms;

  /**
   * Only stores references and checks nothing itself, which is why it stays private and is reached
   * only from bind after each lookup has succeeded.
   */
  private AddSubjectBinding(ConstraintLayout rootView, ConstraintLayout btnColor,
      ConstraintLayout btnName, Button btnNote,
      ConstraintLayout btnRoom, ConstraintLayout btnTeacher,
      ConstraintLayout btnTerms, EditText etName, EditText etRoom,
      ImageView ivColor, ImageView ivColorIcon, ImageView ivColorRight,
      ImageView ivNameError, ImageView ivNameIcon, ImageView ivRoomIcon,
      ImageView ivTeacherIcon, ImageView ivTeacherRight,
      ImageView ivTermsIcon, ImageView ivTermsRight,
      NestedScrollView scrollView, TextView tvColorLabel,
      TextView tvTeacher, TextView tvTerms) {
    this.rootView = rootView;
    this.btnColor = btnColor;
    this.btnName = btnName;
    this.btnNote = btnNote;
    this.btnRoom = btnRoom;
    this.btnTeacher = btnTeacher;
    this.btnTerms = btnTerms;
    this.etName = etName;
    this.etRoom = etRoom;
    this.ivColor = ivColor;
    this.ivColorIcon = ivColorIcon;
    this.ivColorRight = ivColorRight;
    this.ivNameError = ivNameError;
    this.ivNameIcon = ivNameIcon;
    this.ivRoomIcon = ivRoomIcon;
    this.ivTeacherIcon = ivTeacherIcon;
    this.ivTeacherRight = ivTeacherRight;
    this.ivTermsIcon = ivTermsIcon;
    this.ivTermsRight = ivTermsRight;
    this.scrollView = scrollView;
    this.tvColorLabel = tvColorLabel;
    this.tvTeacher = tvTeacher;
    this.tvTerms = tvTerms;
  }

  /**
   * Returns the root view bind received, so the caller can place or return the whole layout at
   * once.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AddSubjectBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attaching forced off so that the inflated root, not the parent, is returned
    // and can be bound; attaching is then done by hand below. When attachToParent is true, parent
    // must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_add_subject, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing view still throws even though the root may
    // already sit inside parent.
    return bind(root);
  }

  public static AddSubjectBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // For example, if btn_color is found but btn_name is not, control breaks at the second check
    // with id equal to R.id.btn_name, and none of the remaining lookups run.
    missingId: {
      id = R.id.btn_color;
      // The cast assumes the layout declares this id with a compatible view class; a mismatch
      // fails here with a ClassCastException instead of the missing-view exception.
      ConstraintLayout btnColor = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnColor == null) {
        break missingId;
      }

      id = R.id.btn_name;
      ConstraintLayout btnName = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnName == null) {
        break missingId;
      }

      id = R.id.btn_note;
      Button btnNote = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnNote == null) {
        break missingId;
      }

      id = R.id.btn_room;
      ConstraintLayout btnRoom = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnRoom == null) {
        break missingId;
      }

      id = R.id.btn_teacher;
      ConstraintLayout btnTeacher = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnTeacher == null) {
        break missingId;
      }

      id = R.id.btn_terms;
      ConstraintLayout btnTerms = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnTerms == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText etName = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etRoom;
      EditText etRoom = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etRoom == null) {
        break missingId;
      }

      id = R.id.ivColor;
      ImageView ivColor = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivColor == null) {
        break missingId;
      }

      id = R.id.iv_color_icon;
      ImageView ivColorIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivColorIcon == null) {
        break missingId;
      }

      id = R.id.iv_color_right;
      ImageView ivColorRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivColorRight == null) {
        break missingId;
      }

      id = R.id.iv_name_error;
      ImageView ivNameError = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivNameError == null) {
        break missingId;
      }

      id = R.id.iv_name_icon;
      ImageView ivNameIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivNameIcon == null) {
        break missingId;
      }

      id = R.id.iv_room_icon;
      ImageView ivRoomIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRoomIcon == null) {
        break missingId;
      }

      id = R.id.iv_teacher_icon;
      ImageView ivTeacherIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTeacherIcon == null) {
        break missingId;
      }

      id = R.id.iv_teacher_right;
      ImageView ivTeacherRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTeacherRight == null) {
        break missingId;
      }

      id = R.id.iv_terms_icon;
      ImageView ivTermsIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTermsIcon == null) {
        break missingId;
      }

      id = R.id.iv_terms_right;
      ImageView ivTermsRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTermsRight == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_color_label;
      TextView tvColorLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvColorLabel == null) {
        break missingId;
      }

      id = R.id.tvTeacher;
      TextView tvTeacher = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTeacher == null) {
        break missingId;
      }

      id = R.id.tv_terms;
      TextView tvTerms = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      // Reached only when all 22 lookups returned non-null views; the root is cast to
      // ConstraintLayout here as well.
      return new AddSubjectBinding((ConstraintLayout) rootView, btnColor, btnName, btnNote,
          btnRoom, btnTeacher, btnTerms, etName, etRoom, ivColor, ivColorIcon, ivColorRight,
          ivNameError, ivNameIcon, ivRoomIcon, ivTeacherIcon, ivTeacherRight, ivTermsIcon,
          ivTermsRight, scrollView, tvColorLabel, tvTeacher, tvTerms);
    }
    // Turns the numeric id left by the break into its full resource name, so the message names the
    // absent view instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time rather than handing back a binding with an unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

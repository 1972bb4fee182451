/*
 * Binds the grade row layout: a colour image, date, grade, note and subject texts, and a divider,
 * all under a LinearLayout root. inflate creates the row and calls bind. bind finds each child in
 * a fixed order and either constructs the binding or throws with the first absent ID. Callers fill
 * the text fields and attach getRoot().
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import zalbevik.android.gradehelper.R;

public final class GradeBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivColor;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvGrade;

  @NonNull
  public final TextView tvNote;

  @NonNull
  public final TextView tvSubject;

  @NonNull
  public final View vDivider;

  /**
   * Private, so a GradeBinding exists only once bind has found all six views.
   */
  private GradeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivColor,
      @NonNull TextView tvDate, @NonNull TextView tvGrade, @NonNull TextView tvNote,
      @NonNull TextView tvSubject, @NonNull View vDivider) {
    this.rootView = rootView;
    this.ivColor = ivColor;
    this.tvDate = tvDate;
    this.tvGrade = tvGrade;
    this.tvNote = tvNote;
    this.tvSubject = tvSubject;
    this.vDivider = vDivider;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GradeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater does not attach, so root is the row itself. Attaching it through addView when
    // requested needs a non-null parent.
    View root = inflater.inflate(R.layout.lr_grade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GradeBinding bind(@NonNull View rootView) {
    int id;
    // Every step assigns id before searching. A null result then breaks out with id naming that
    // view, and the views after it are not searched.
    missingId: {
      id = R.id.ivColor;
      // The generic lookup casts its result to ImageView on assignment. A view with a matching ID
      // but a different class throws ClassCastException instead of reaching the missing-ID
      // message.
      ImageView ivColor = ViewBindings.findChildViewById(rootView, id);
      if (ivColor == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvGrade;
      TextView tvGrade = ViewBindings.findChildViewById(rootView, id);
      if (tvGrade == null) {
        break missingId;
      }

      id = R.id.tvNote;
      TextView tvNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // Requires the row's root view to be a LinearLayout. Any other root class fails this cast.
      return new GradeBinding((LinearLayout) rootView, ivColor, tvDate, tvGrade, tvNote, tvSubject,
          vDivider);
    }
    // Reached only via a break. For instance, a row layout without R.id.tvNote gets past ivColor,
    // tvDate and tvGrade, then stops with tvNote's resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

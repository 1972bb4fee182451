/*
 * Binds the list_item_timetable_week_name layout: its ConstraintLayout root, a clear button, a
 * clickable ConstraintLayout, an EditText and a TextView. inflate creates the item and delegates
 * to bind. bind checks the four ids in order and throws on the first absent one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import zalbevik.android.gradehelper.R;

import androidx.viewbinding.ViewBindings;

/**
 * All four public views are non-null on any instance, since the private constructor runs only
 * after bind has checked each one.
 */
public final class TimetableWeekNameBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnClear;

  @NonNull
  public final ConstraintLayout btnWeek;

  @NonNull
  public final EditText etWeek;

  @NonNull
  public final TextView txtWeek;

  private TimetableWeekNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnClear, @NonNull ConstraintLayout btnWeek, @NonNull EditText etWeek,
      @NonNull TextView txtWeek) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.btnWeek = btnWeek;
    this.etWeek = etWeek;
    this.txtWeek = txtWeek;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimetableWeekNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent but not attaching lets a list parent size the item root; the
    // manual addView path needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_timetable_week_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimetableWeekNameBinding bind(@NonNull View rootView) {
    // On leaving the block, id holds the first required view that was not found.
    int id;
    missingId: {
      id = R.id.btn_clear;
      // btn_clear is checked first, so an item missing both it and txt_week reports btn_clear.
      ImageButton btnClear = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_week;
      // This lookup uses ConstraintLayout as the cast type; if btn_week is a view of another
      // class, bind throws ClassCastException instead of the missing-view exception.
      ConstraintLayout btnWeek = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnWeek == null) {
        break missingId;
      }

      id = R.id.et_week;
      // The EditText and the TextView are bound independently; bind does not relate their contents
      // in any way.
      EditText etWeek = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etWeek == null) {
        break missingId;
      }

      id = R.id.txt_week;
      TextView txtWeek = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtWeek == null) {
        break missingId;
      }

      // Throws ClassCastException if the item layout's root view is not a ConstraintLayout.
      return new TimetableWeekNameBinding((ConstraintLayout) rootView, btnClear, btnWeek, etWeek,
          txtWeek);
    }
    // Only reached after a break; the message ends with the resource name of the failing id, such
    // as id/et_week.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

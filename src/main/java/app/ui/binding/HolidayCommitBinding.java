/*
 * Holds typed references to the views of the fragment_holiday_commit layout: the name field with
 * its clear button, the start and end date rows with their labels, the push-schedule row and its
 * description, a switch, a scroll container and a LinearLayout. inflate builds the layout and
 * passes its root to bind, while bind alone can wrap a root inflated elsewhere. bind resolves each
 * required child in a fixed sequence and only then calls the private constructor, so every field
 * of a built instance refers to a found view. A missing id aborts the binding with an exception
 * naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.materialswitch.MaterialSwitch;

import zalbevik.android.gradehelper.R;

import androidx.viewbinding.ViewBindings;

public final class HolidayCommitBinding {
  /**
   * Returned by getRoot; it is the view bind received, cast to ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final ConstraintLayout btnEndDate;

  public final ConstraintLayout btnName;

  public final ImageButton btnNameClear;

  public final ConstraintLayout btnPushSchedule;

  public final ConstraintLayout btnStartDate;

  public final EditText etName;

  public final ImageView ivEndDateRight;

  public final ImageView ivStartDateRight;

  public final NestedScrollView scrollView;

  public final MaterialSwitch swSubject;

  public final TextView tvEndDate;

  public final TextView tvEndDateLabel;

  public final TextView tvStartDate;

  public final TextView tvStartDateLabel;

  public final TextView txtPushScheduleDescription;

  public final LinearLayout vFocus;

  /**
   * Assigns the root and the 16 child references without checks; bind calls it only after every
   * lookup has succeeded.
   */
  private HolidayCommitBinding(ConstraintLayout rootView,
      ConstraintLayout btnEndDate, ConstraintLayout btnName,
      ImageButton btnNameClear, ConstraintLayout btnPushSchedule,
      ConstraintLayout btnStartDate, EditText etName,
      ImageView ivEndDateRight, ImageView ivStartDateRight,
      NestedScrollView scrollView, MaterialSwitch swSubject,
      TextView tvEndDate, TextView tvEndDateLabel, TextView tvStartDate,
      TextView tvStartDateLabel, TextView txtPushScheduleDescription,
      LinearLayout vFocus) {
    this.rootView = rootView;
    this.btnEndDate = btnEndDate;
    this.btnName = btnName;
    this.btnNameClear = btnNameClear;
    this.btnPushSchedule = btnPushSchedule;
    this.btnStartDate = btnStartDate;
    this.etName = etName;
    this.ivEndDateRight = ivEndDateRight;
    this.ivStartDateRight = ivStartDateRight;
    this.scrollView = scrollView;
    this.swSubject = swSubject;
    this.tvEndDate = tvEndDate;
    this.tvEndDateLabel = tvEndDateLabel;
    this.tvStartDate = tvStartDate;
    this.tvStartDateLabel = tvStartDateLabel;
    this.txtPushScheduleDescription = txtPushScheduleDescription;
    this.vFocus = vFocus;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static HolidayCommitBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout's own root, which bind needs;
    // when attachToParent is true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.fragment_holiday_commit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HolidayCommitBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // For example, if every view through et_name is found but iv_end_date_right is absent, the
    // break at that check leaves id equal to R.id.iv_end_date_right, and nothing after it is
    // looked up.
    missingId: {
      id = R.id.btn_end_date;
      ConstraintLayout btnEndDate = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnEndDate == null) {
        break missingId;
      }

      id = R.id.btn_name;
      ConstraintLayout btnName = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnName == null) {
        break missingId;
      }

      id = R.id.btn_name_clear;
      ImageButton btnNameClear = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnNameClear == null) {
        break missingId;
      }

      id = R.id.btn_push_schedule;
      ConstraintLayout btnPushSchedule = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnPushSchedule == null) {
        break missingId;
      }

      id = R.id.btn_start_date;
      ConstraintLayout btnStartDate = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnStartDate == null) {
        break missingId;
      }

      // This layout's name field has the id et_name, whereas the subject form's binding looks up
      // etName; each binding must match the ids of its own layout.
      id = R.id.et_name;
      EditText etName = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.iv_end_date_right;
      ImageView ivEndDateRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivEndDateRight == null) {
        break missingId;
      }

      id = R.id.iv_start_date_right;
      ImageView ivStartDateRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivStartDateRight == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.swSubject;
      // The cast requires the layout to declare swSubject as a MaterialSwitch or a subclass of it;
      // another class fails with a ClassCastException here.
      MaterialSwitch swSubject = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
      if (swSubject == null) {
        break missingId;
      }

      id = R.id.tv_end_date;
      TextView tvEndDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEndDate == null) {
        break missingId;
      }

      id = R.id.tv_end_date_label;
      TextView tvEndDateLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEndDateLabel == null) {
        break missingId;
      }

      id = R.id.tv_start_date;
      TextView tvStartDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStartDate == null) {
        break missingId;
      }

      id = R.id.tv_start_date_label;
      TextView tvStartDateLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStartDateLabel == null) {
        break missingId;
      }

      id = R.id.txt_push_schedule_description;
      TextView txtPushScheduleDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtPushScheduleDescription == null) {
        break missingId;
      }

      id = R.id.vFocus;
      LinearLayout vFocus = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (vFocus == null) {
        break missingId;
      }

      // Reached only when all 16 children were found; the root is cast here, so a layout whose top
      // view is not a ConstraintLayout fails at this point.
      return new HolidayCommitBinding((ConstraintLayout) rootView, btnEndDate, btnName,
          btnNameClear, btnPushSchedule, btnStartDate, etName, ivEndDateRight, ivStartDateRight,
          scrollView, swSubject, tvEndDate, tvEndDateLabel, tvStartDate, tvStartDateLabel,
          txtPushScheduleDescription, vFocus);
    }
    // The name is looked up for the id set by the last assignment before the break, giving the
    // package-qualified resource name of the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

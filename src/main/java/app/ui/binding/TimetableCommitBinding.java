/*
 * Holds typed references to every view with an id in the fragment_timetable_commit layout: row
 * containers, their icons and labels, the name editor, two ComposeView hosts, grouping layouts, a
 * NestedScrollView and a focus-holding LinearLayout. The only way in is the static inflate, which
 * inflates the layout and then calls bind, or bind directly on a view inflated elsewhere. bind
 * resolves each id in a fixed order and either returns a binding whose public fields are all
 * non-null or throws naming the first id it could not find. The fields are final and set once by
 * the private constructor, so a binding never changes after it is built.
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

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBindings;

/**
 * Cannot be constructed directly; bind is the single factory, and it only reaches the constructor
 * after all fifty-three child lookups have succeeded, so callers never have to null-check any
 * field.
 */
public final class TimetableCommitBinding {
  /**
   * The inflated layout's top view, kept private and exposed through getRoot; bind gets it by
   * casting the view it was given, so that view must be a ConstraintLayout.
   */
  private final ConstraintLayout root;

  /**
   * These row containers are ConstraintLayouts rather than Button widgets, so click handling is
   * whatever listener the caller attaches to them; each has a matching icon and text field further
   * down.
   */
  public final ConstraintLayout btnColor;

  public final ConstraintLayout btnDays;

  public final ConstraintLayout btnEndDate;

  public final ConstraintLayout btnName;

  public final ImageButton btnNameClear;

  public final ConstraintLayout btnNumberOfDays;

  public final ConstraintLayout btnNumberOfPeriods;

  public final ConstraintLayout btnNumberOfWeeks;

  public final ConstraintLayout btnStartDate;

  public final ConstraintLayout btnStartDay;

  public final ConstraintLayout btnStartWeek;

  public final ConstraintLayout btnWeekNames;

  /**
   * Two ComposeView hosts embedded in the View-based layout; their content is set by the caller,
   * the binding only finds and holds them.
   */
  public final ComposeView composeDeleteButton;

  public final ComposeView composeTimetableMembers;

  /**
   * The single editable field in this binding; btnNameClear is the ImageButton looked up next to
   * it.
   */
  public final EditText etName;

  /**
   * The icon views, most of them paired by name with a row above; ivColor is the only one that is
   * not a right-hand icon.
   */
  public final ImageView ivColor;

  public final ImageView ivColorRight;

  public final ImageView ivDaysRight;

  public final ImageView ivEndDateRight;

  public final ImageView ivNumberOfDaysRight;

  public final ImageView ivNumberOfPeriodsRight;

  public final ImageView ivNumberOfWeeksRight;

  public final ImageView ivStartDateRight;

  public final ImageView ivStartDayRight;

  public final ImageView ivStartWeekRight;

  public final ImageView ivWeekNamesRight;

  /**
   * Three LinearLayoutCompat containers; the binding only holds them, and what they show or hide
   * is decided by the caller.
   */
  public final LinearLayoutCompat layoutBlock;

  public final LinearLayoutCompat layoutPeriods;

  public final LinearLayoutCompat layoutRecurring;

  /**
   * The scrolling container of the screen, typed as the androidx NestedScrollView so nested-scroll
   * behaviour is available to callers.
   */
  public final NestedScrollView scrollView;

  /**
   * Label and value TextViews; most rows have both a value field and a Label field, but
   * tvStartWeekLabel has no value partner and tvCurrentWeek has no label, so pairs cannot be
   * assumed by name.
   */
  public final TextView tvColorLabel;

  public final TextView tvCurrentWeek;

  public final TextView tvDays;

  public final TextView tvDaysLabel;

  public final TextView tvEndDate;

  public final TextView tvEndDateLabel;

  public final TextView tvNumberOfDays;

  public final TextView tvNumberOfDaysLabel;

  public final TextView tvNumberOfPeriods;

  public final TextView tvNumberOfPeriodsLabel;

  public final TextView tvNumberOfWeeks;

  public final TextView tvNumberOfWeeksLabel;

  public final TextView tvStartDate;

  public final TextView tvStartDateLabel;

  public final TextView tvStartDay;

  public final TextView tvStartDayLabel;

  public final TextView tvStartWeekLabel;

  public final TextView tvWeekNames;

  public final TextView tvWeekNamesLabel;

  public final TextView txtSchedulingLabel;

  public final TextView txtTimeFormatLabel;

  public final TextView txtTimetableMembersLabel;

  /**
   * A LinearLayout kept as its own field; its type and id are all the binding knows of it, and it
   * is the last view bind checks.
   */
  public final LinearLayout vFocus;

  /**
   * Parameters follow the same order as the lookups in bind and the arguments of its final call;
   * adding a view means adding a field, a parameter, a lookup and an argument in matching places.
   */
  private TimetableCommitBinding(ConstraintLayout rootConstraintLayout,
      ConstraintLayout btnColor, ConstraintLayout btnDays, ConstraintLayout btnEndDate,
      ConstraintLayout btnName, ImageButton btnNameClear, ConstraintLayout btnNumberOfDays,
      ConstraintLayout btnNumberOfPeriods, ConstraintLayout btnNumberOfWeeks,
      ConstraintLayout btnStartDate, ConstraintLayout btnStartDay, ConstraintLayout btnStartWeek,
      ConstraintLayout btnWeekNames, ComposeView composeDeleteButton,
      ComposeView composeTimetableMembers, EditText etName, ImageView ivColor,
      ImageView ivColorRight, ImageView ivDaysRight, ImageView ivEndDateRight,
      ImageView ivNumberOfDaysRight, ImageView ivNumberOfPeriodsRight,
      ImageView ivNumberOfWeeksRight, ImageView ivStartDateRight, ImageView ivStartDayRight,
      ImageView ivStartWeekRight, ImageView ivWeekNamesRight, LinearLayoutCompat layoutBlock,
      LinearLayoutCompat layoutPeriods, LinearLayoutCompat layoutRecurring, NestedScrollView scrollView,
      TextView tvColorLabel, TextView tvCurrentWeek, TextView tvDays, TextView tvDaysLabel,
      TextView tvEndDate, TextView tvEndDateLabel, TextView tvNumberOfDays,
      TextView tvNumberOfDaysLabel, TextView tvNumberOfPeriods, TextView tvNumberOfPeriodsLabel,
      TextView tvNumberOfWeeks, TextView tvNumberOfWeeksLabel, TextView tvStartDate,
      TextView tvStartDateLabel, TextView tvStartDay, TextView tvStartDayLabel,
      TextView tvStartWeekLabel, TextView tvWeekNames, TextView tvWeekNamesLabel,
      TextView txtSchedulingLabel, TextView txtTimeFormatLabel, TextView txtTimetableMembersLabel,
      LinearLayout vFocus) {
    // Stores the root under a private field; all other parameters go to public final fields of the
    // same name.
    this.root = rootConstraintLayout;
    this.btnColor = btnColor;
    this.btnDays = btnDays;
    this.btnEndDate = btnEndDate;
    this.btnName = btnName;
    this.btnNameClear = btnNameClear;
    this.btnNumberOfDays = btnNumberOfDays;
    this.btnNumberOfPeriods = btnNumberOfPeriods;
    this.btnNumberOfWeeks = btnNumberOfWeeks;
    this.btnStartDate = btnStartDate;
    this.btnStartDay = btnStartDay;
    this.btnStartWeek = btnStartWeek;
    this.btnWeekNames = btnWeekNames;
    this.composeDeleteButton = composeDeleteButton;
    this.composeTimetableMembers = composeTimetableMembers;
    this.etName = etName;
    this.ivColor = ivColor;
    this.ivColorRight = ivColorRight;
    this.ivDaysRight = ivDaysRight;
    this.ivEndDateRight = ivEndDateRight;
    this.ivNumberOfDaysRight = ivNumberOfDaysRight;
    this.ivNumberOfPeriodsRight = ivNumberOfPeriodsRight;
    this.ivNumberOfWeeksRight = ivNumberOfWeeksRight;
    this.ivStartDateRight = ivStartDateRight;
    this.ivStartDayRight = ivStartDayRight;
    this.ivStartWeekRight = ivStartWeekRight;
    this.ivWeekNamesRight = ivWeekNamesRight;
    this.layoutBlock = layoutBlock;
    this.layoutPeriods = layoutPeriods;
    this.layoutRecurring = layoutRecurring;
    this.scrollView = scrollView;
    this.tvColorLabel = tvColorLabel;
    this.tvCurrentWeek = tvCurrentWeek;
    this.tvDays = tvDays;
    this.tvDaysLabel = tvDaysLabel;
    this.tvEndDate = tvEndDate;
    this.tvEndDateLabel = tvEndDateLabel;
    this.tvNumberOfDays = tvNumberOfDays;
    this.tvNumberOfDaysLabel = tvNumberOfDaysLabel;
    this.tvNumberOfPeriods = tvNumberOfPeriods;
    this.tvNumberOfPeriodsLabel = tvNumberOfPeriodsLabel;
    this.tvNumberOfWeeks = tvNumberOfWeeks;
    this.tvNumberOfWeeksLabel = tvNumberOfWeeksLabel;
    this.tvStartDate = tvStartDate;
    this.tvStartDateLabel = tvStartDateLabel;
    this.tvStartDay = tvStartDay;
    this.tvStartDayLabel = tvStartDayLabel;
    this.tvStartWeekLabel = tvStartWeekLabel;
    this.tvWeekNames = tvWeekNames;
    this.tvWeekNamesLabel = tvWeekNamesLabel;
    this.txtSchedulingLabel = txtSchedulingLabel;
    this.txtTimeFormatLabel = txtTimeFormatLabel;
    this.txtTimetableMembersLabel = txtTimetableMembersLabel;
    this.vFocus = vFocus;
  }

  /**
   * Resolves every required child of view one after another, keeping the id being looked up in id;
   * on the first null it jumps out of the block, turns that id into a resource name and throws.
   * For example, a layout lacking tv_days passes the first thirty-three checks, breaks at the
   * thirty-fourth, and the exception names tv_days. Nothing is built on failure, so no half-filled
   * binding escapes.
   */
  public static TimetableCommitBinding bind(View view) {
    // Declared outside the labelled block so its last value, the id that failed, is still readable
    // after break.
    int id;
    // Leaves the block with the id of the first view that is not found.
    missingId: {
      // ViewBindings.findChildViewById searches the children of view, so the ids must be on
      // descendants; its result type is inferred from the variable, so a view found under this id
      // but of another class throws ClassCastException here instead of returning null.
      id = zalbevik.android.gradehelper.R.id.btn_color;
      ConstraintLayout btnColor = ViewBindings.findChildViewById(view, id);
      if (btnColor == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.btn_days;
      ConstraintLayout btnDays = ViewBindings.findChildViewById(view, id);
      if (btnDays == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.btn_end_date;
      ConstraintLayout btnEndDate = ViewBindings.findChildViewById(view, id);
      if (btnEndDate == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.btn_name;
      ConstraintLayout btnName = ViewBindings.findChildViewById(view, id);
      if (btnName == null) {
        break missingId;
      }

      // Typed as ImageButton, unlike the ConstraintLayout rows around it, so the layout must
      // declare this id on an ImageButton or a subclass.
      id = zalbevik.android.gradehelper.R.id.btn_name_clear;
      ImageButton btnNameClear = ViewBindings.findChildViewById(view, id);
      if (btnNameClear == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.btn_number_of_days;
      ConstraintLayout btnNumberOfDays = ViewBindings.findChildViewById(view, id);
      if (btnNumberOfDays == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.btn_number_of_periods;
      ConstraintLayout btnNumberOfPeriods = ViewBindings.findChildViewById(view, id);
      if (btnNumberOfPeriods == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.btn_number_of_weeks;
      ConstraintLayout btnNumberOfWeeks = ViewBindings.findChildViewById(view, id);
      if (btnNumberOfWeeks == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.btn_start_date;
      ConstraintLayout btnStartDate = ViewBindings.findChildViewById(view, id);
      if (btnStartDate == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.btn_start_day;
      ConstraintLayout btnStartDay = ViewBindings.findChildViewById(view, id);
      if (btnStartDay == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.btn_start_week;
      ConstraintLayout btnStartWeek = ViewBindings.findChildViewById(view, id);
      if (btnStartWeek == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.btn_week_names;
      ConstraintLayout btnWeekNames = ViewBindings.findChildViewById(view, id);
      if (btnWeekNames == null) {
        break missingId;
      }

      // The lookup order here, not the field order in the layout, decides which id is reported
      // when several are missing at once.
      id = zalbevik.android.gradehelper.R.id.composeDeleteButton;
      ComposeView composeDeleteButton = ViewBindings.findChildViewById(view, id);
      if (composeDeleteButton == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.compose_timetable_members;
      ComposeView composeTimetableMembers = ViewBindings.findChildViewById(view, id);
      if (composeTimetableMembers == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(view, id);
      if (etName == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.iv_color;
      ImageView ivColor = ViewBindings.findChildViewById(view, id);
      if (ivColor == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.iv_color_right;
      ImageView ivColorRight = ViewBindings.findChildViewById(view, id);
      if (ivColorRight == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.iv_days_right;
      ImageView ivDaysRight = ViewBindings.findChildViewById(view, id);
      if (ivDaysRight == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.iv_end_date_right;
      ImageView ivEndDateRight = ViewBindings.findChildViewById(view, id);
      if (ivEndDateRight == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.iv_number_of_days_right;
      ImageView ivNumberOfDaysRight = ViewBindings.findChildViewById(view, id);
      if (ivNumberOfDaysRight == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.iv_number_of_periods_right;
      ImageView ivNumberOfPeriodsRight = ViewBindings.findChildViewById(view, id);
      if (ivNumberOfPeriodsRight == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.iv_number_of_weeks_right;
      ImageView ivNumberOfWeeksRight = ViewBindings.findChildViewById(view, id);
      if (ivNumberOfWeeksRight == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.iv_start_date_right;
      ImageView ivStartDateRight = ViewBindings.findChildViewById(view, id);
      if (ivStartDateRight == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.iv_start_day_right;
      ImageView ivStartDayRight = ViewBindings.findChildViewById(view, id);
      if (ivStartDayRight == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.iv_start_week_right;
      ImageView ivStartWeekRight = ViewBindings.findChildViewById(view, id);
      if (ivStartWeekRight == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.iv_week_names_right;
      ImageView ivWeekNamesRight = ViewBindings.findChildViewById(view, id);
      if (ivWeekNamesRight == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.layout_block;
      LinearLayoutCompat layoutBlock = ViewBindings.findChildViewById(view, id);
      if (layoutBlock == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.layout_periods;
      LinearLayoutCompat layoutPeriods = ViewBindings.findChildViewById(view, id);
      if (layoutPeriods == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.layout_recurring;
      LinearLayoutCompat layoutRecurring = ViewBindings.findChildViewById(view, id);
      if (layoutRecurring == null) {
        break missingId;
      }

      // Looked up like any other child, so the scrolling container must sit below the root, not be
      // the root itself.
      id = zalbevik.android.gradehelper.R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(view, id);
      if (scrollView == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.tv_color_label;
      TextView tvColorLabel = ViewBindings.findChildViewById(view, id);
      if (tvColorLabel == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.tv_current_week;
      TextView tvCurrentWeek = ViewBindings.findChildViewById(view, id);
      if (tvCurrentWeek == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.tv_days;
      TextView tvDays = ViewBindings.findChildViewById(view, id);
      if (tvDays == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.tv_days_label;
      TextView tvDaysLabel = ViewBindings.findChildViewById(view, id);
      if (tvDaysLabel == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.tv_end_date;
      TextView tvEndDate = ViewBindings.findChildViewById(view, id);
      if (tvEndDate == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.tv_end_date_label;
      TextView tvEndDateLabel = ViewBindings.findChildViewById(view, id);
      if (tvEndDateLabel == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.tv_number_of_days;
      TextView tvNumberOfDays = ViewBindings.findChildViewById(view, id);
      if (tvNumberOfDays == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.tv_number_of_days_label;
      TextView tvNumberOfDaysLabel = ViewBindings.findChildViewById(view, id);
      if (tvNumberOfDaysLabel == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.tv_number_of_periods;
      TextView tvNumberOfPeriods = ViewBindings.findChildViewById(view, id);
      if (tvNumberOfPeriods == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.tv_number_of_periods_label;
      TextView tvNumberOfPeriodsLabel = ViewBindings.findChildViewById(view, id);
      if (tvNumberOfPeriodsLabel == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.tv_number_of_weeks;
      TextView tvNumberOfWeeks = ViewBindings.findChildViewById(view, id);
      if (tvNumberOfWeeks == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.tv_number_of_weeks_label;
      TextView tvNumberOfWeeksLabel = ViewBindings.findChildViewById(view, id);
      if (tvNumberOfWeeksLabel == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.tv_start_date;
      TextView tvStartDate = ViewBindings.findChildViewById(view, id);
      if (tvStartDate == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.tv_start_date_label;
      TextView tvStartDateLabel = ViewBindings.findChildViewById(view, id);
      if (tvStartDateLabel == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.tv_start_day;
      TextView tvStartDay = ViewBindings.findChildViewById(view, id);
      if (tvStartDay == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.tv_start_day_label;
      TextView tvStartDayLabel = ViewBindings.findChildViewById(view, id);
      if (tvStartDayLabel == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.tv_start_week_label;
      TextView tvStartWeekLabel = ViewBindings.findChildViewById(view, id);
      if (tvStartWeekLabel == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.tv_week_names;
      TextView tvWeekNames = ViewBindings.findChildViewById(view, id);
      if (tvWeekNames == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.tv_week_names_label;
      TextView tvWeekNamesLabel = ViewBindings.findChildViewById(view, id);
      if (tvWeekNamesLabel == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.txt_scheduling_label;
      TextView txtSchedulingLabel = ViewBindings.findChildViewById(view, id);
      if (txtSchedulingLabel == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.txt_time_format_label;
      TextView txtTimeFormatLabel = ViewBindings.findChildViewById(view, id);
      if (txtTimeFormatLabel == null) {
        break missingId;
      }

      id = zalbevik.android.gradehelper.R.id.txt_timetable_members_label;
      TextView txtTimetableMembersLabel = ViewBindings.findChildViewById(view, id);
      if (txtTimetableMembersLabel == null) {
        break missingId;
      }

      // Last required view; reaching the return below means all fifty-three lookups returned
      // non-null.
      id = zalbevik.android.gradehelper.R.id.vFocus;
      LinearLayout vFocus = ViewBindings.findChildViewById(view, id);
      if (vFocus == null) {
        break missingId;
      }

      // The root cast happens only here, after every lookup, so a missing child is reported before
      // a wrongly typed root would be.
      return new TimetableCommitBinding((ConstraintLayout) view, btnColor, btnDays, btnEndDate,
          btnName, btnNameClear, btnNumberOfDays, btnNumberOfPeriods, btnNumberOfWeeks,
          btnStartDate, btnStartDay, btnStartWeek, btnWeekNames, composeDeleteButton,
          composeTimetableMembers, etName, ivColor, ivColorRight, ivDaysRight, ivEndDateRight,
          ivNumberOfDaysRight, ivNumberOfPeriodsRight, ivNumberOfWeeksRight, ivStartDateRight,
          ivStartDayRight, ivStartWeekRight, ivWeekNamesRight, layoutBlock, layoutPeriods,
          layoutRecurring, scrollView, tvColorLabel, tvCurrentWeek, tvDays, tvDaysLabel, tvEndDate,
          tvEndDateLabel, tvNumberOfDays, tvNumberOfDaysLabel, tvNumberOfPeriods,
          tvNumberOfPeriodsLabel, tvNumberOfWeeks, tvNumberOfWeeksLabel, tvStartDate,
          tvStartDateLabel, tvStartDay, tvStartDayLabel, tvStartWeekLabel, tvWeekNames,
          tvWeekNamesLabel, txtSchedulingLabel, txtTimeFormatLabel, txtTimetableMembersLabel, vFocus);
    }
    // Only runs after a break, so id always holds a real resource id from R; getResourceName
    // returns it in package:type/entry form, which becomes the exception text.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates a fresh copy of fragment_timetable_commit and returns its binding; with
   * attachToParent true the view is also added to parent, which must then be non-null.
   */
  public static TimetableCommitBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false returns the layout root itself rather than the parent,
    // which is what bind needs; parent is still used for layout params.
    View root = inflater.inflate(zalbevik.android.gradehelper.R.layout.fragment_timetable_commit, parent, false);
    // Adding by hand after inflation attaches the same view that bind receives, keeping the
    // returned binding tied to the attached view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns the ConstraintLayout bind was given, typically what a fragment returns as its view.
   */
  public ConstraintLayout getRoot() {
    return root;
  }
}

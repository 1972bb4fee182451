/*
 * Binds the timetable scheduling setup layout. Its ConstraintLayout root has children that include
 * a title, three radio buttons and a RadioGroup, five ConstraintLayouts with five matching text
 * views and five AppCompatImageViews, a preview card, a RecyclerView, a NestedScrollView and a
 * plain View. inflate creates the tree and hands it to bind. bind looks up all twenty-six children
 * one after another in alphabetical order of their field names, keeping the current id in one
 * variable. Any null lookup breaks out of the labelled block to a single throw that names that id.
 * The binding is built only when all lookups succeed, so every public field is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.radiobutton.MaterialRadioButton;

import zalbevik.android.gradehelper.R;

public final class TimetableSetupSchedulingBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The five btn fields are ConstraintLayouts, not Button subclasses, so only View and ViewGroup
   * methods apply to them.
   */
  @NonNull
  public final ConstraintLayout btnDays;

  @NonNull
  public final ConstraintLayout btnNumberOfDays;

  @NonNull
  public final ConstraintLayout btnNumberOfWeeks;

  @NonNull
  public final ConstraintLayout btnStartDay;

  @NonNull
  public final ConstraintLayout btnStartWeek;

  @NonNull
  public final MaterialCardView cvPreview;

  /**
   * Visibility does not matter for lookup: a view set to GONE in the layout is still found and
   * bound, so each of these images is required regardless.
   */
  @NonNull
  public final AppCompatImageView ivDaysRight;

  @NonNull
  public final AppCompatImageView ivNumberOfWeeksRight;

  @NonNull
  public final AppCompatImageView ivRight;

  @NonNull
  public final AppCompatImageView ivStartDayRight;

  @NonNull
  public final AppCompatImageView ivStartWeekRight;

  /**
   * The three radio buttons are looked up from the root, not from rgScheduling, so this binding
   * does not check that they sit inside that group.
   */
  @NonNull
  public final MaterialRadioButton rbBlock;

  @NonNull
  public final MaterialRadioButton rbRecurring;

  @NonNull
  public final MaterialRadioButton rbWeekly;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RadioGroup rgScheduling;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvDays;

  @NonNull
  public final TextView tvNumberOfDays;

  @NonNull
  public final TextView tvNumberOfWeeks;

  @NonNull
  public final TextView tvStartDay;

  @NonNull
  public final TextView tvStartWeek;

  @NonNull
  public final TextView txtDaysLabel;

  @NonNull
  public final TextView txtNumberOfWeeksDescriptor;

  @NonNull
  public final TextView txtTitle;

  /**
   * Declared as a plain View, so whatever class the layout uses for view_elevation is accepted
   * without a narrower type check.
   */
  @NonNull
  public final View viewElevation;

  /**
   * Private, so instances come only from bind, which has already confirmed that no argument is
   * null.
   */
  private TimetableSetupSchedulingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btnDays, @NonNull ConstraintLayout btnNumberOfDays,
      @NonNull ConstraintLayout btnNumberOfWeeks, @NonNull ConstraintLayout btnStartDay,
      @NonNull ConstraintLayout btnStartWeek, @NonNull MaterialCardView cvPreview,
      @NonNull AppCompatImageView ivDaysRight, @NonNull AppCompatImageView ivNumberOfWeeksRight,
      @NonNull AppCompatImageView ivRight, @NonNull AppCompatImageView ivStartDayRight,
      @NonNull AppCompatImageView ivStartWeekRight, @NonNull MaterialRadioButton rbBlock,
      @NonNull MaterialRadioButton rbRecurring, @NonNull MaterialRadioButton rbWeekly,
      @NonNull RecyclerView recycler, @NonNull RadioGroup rgScheduling,
      @NonNull NestedScrollView scrollView, @NonNull TextView tvDays,
      @NonNull TextView tvNumberOfDays, @NonNull TextView tvNumberOfWeeks,
      @NonNull TextView tvStartDay, @NonNull TextView tvStartWeek, @NonNull TextView txtDaysLabel,
      @NonNull TextView txtNumberOfWeeksDescriptor, @NonNull TextView txtTitle,
      @NonNull View viewElevation) {
    this.rootView = rootView;
    this.btnDays = btnDays;
    this.btnNumberOfDays = btnNumberOfDays;
    this.btnNumberOfWeeks = btnNumberOfWeeks;
    this.btnStartDay = btnStartDay;
    this.btnStartWeek = btnStartWeek;
    this.cvPreview = cvPreview;
    this.ivDaysRight = ivDaysRight;
    this.ivNumberOfWeeksRight = ivNumberOfWeeksRight;
    this.ivRight = ivRight;
    this.ivStartDayRight = ivStartDayRight;
    this.ivStartWeekRight = ivStartWeekRight;
    this.rbBlock = rbBlock;
    this.rbRecurring = rbRecurring;
    this.rbWeekly = rbWeekly;
    this.recycler = recycler;
    this.rgScheduling = rgScheduling;
    this.scrollView = scrollView;
    this.tvDays = tvDays;
    this.tvNumberOfDays = tvNumberOfDays;
    this.tvNumberOfWeeks = tvNumberOfWeeks;
    this.tvStartDay = tvStartDay;
    this.tvStartWeek = tvStartWeek;
    this.txtDaysLabel = txtDaysLabel;
    this.txtNumberOfWeeksDescriptor = txtNumberOfWeeksDescriptor;
    this.txtTitle = txtTitle;
    this.viewElevation = viewElevation;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimetableSetupSchedulingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards keeps the returned view
    // equal to the new root, which bind needs for its root cast. A true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_timetable_setup_scheduling, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimetableSetupSchedulingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // When several views are missing, the earliest in this sequence is reported. If both rb_weekly
    // and recycler are absent, id is R.id.rb_weekly when the break fires, and recycler is never
    // searched.
    missingId: {
      id = R.id.btn_days;
      ConstraintLayout btnDays = ViewBindings.findChildViewById(rootView, id);
      if (btnDays == null) {
        // A null here skips every later lookup, so the exception never reports more than one
        // missing view.
        break missingId;
      }

      id = R.id.btn_number_of_days;
      ConstraintLayout btnNumberOfDays = ViewBindings.findChildViewById(rootView, id);
      if (btnNumberOfDays == null) {
        break missingId;
      }

      id = R.id.btn_number_of_weeks;
      ConstraintLayout btnNumberOfWeeks = ViewBindings.findChildViewById(rootView, id);
      if (btnNumberOfWeeks == null) {
        break missingId;
      }

      id = R.id.btn_start_day;
      ConstraintLayout btnStartDay = ViewBindings.findChildViewById(rootView, id);
      if (btnStartDay == null) {
        break missingId;
      }

      id = R.id.btn_start_week;
      ConstraintLayout btnStartWeek = ViewBindings.findChildViewById(rootView, id);
      if (btnStartWeek == null) {
        break missingId;
      }

      // cv_preview and the recycler below are separate lookups, so binding succeeds whether or not
      // the RecyclerView is inside the card.
      id = R.id.cv_preview;
      MaterialCardView cvPreview = ViewBindings.findChildViewById(rootView, id);
      if (cvPreview == null) {
        break missingId;
      }

      id = R.id.iv_days_right;
      AppCompatImageView ivDaysRight = ViewBindings.findChildViewById(rootView, id);
      if (ivDaysRight == null) {
        break missingId;
      }

      id = R.id.iv_number_of_weeks_right;
      AppCompatImageView ivNumberOfWeeksRight = ViewBindings.findChildViewById(rootView, id);
      if (ivNumberOfWeeksRight == null) {
        break missingId;
      }

      id = R.id.iv_right;
      AppCompatImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.iv_start_day_right;
      AppCompatImageView ivStartDayRight = ViewBindings.findChildViewById(rootView, id);
      if (ivStartDayRight == null) {
        break missingId;
      }

      id = R.id.iv_start_week_right;
      AppCompatImageView ivStartWeekRight = ViewBindings.findChildViewById(rootView, id);
      if (ivStartWeekRight == null) {
        break missingId;
      }

      id = R.id.rb_block;
      MaterialRadioButton rbBlock = ViewBindings.findChildViewById(rootView, id);
      if (rbBlock == null) {
        break missingId;
      }

      id = R.id.rb_recurring;
      MaterialRadioButton rbRecurring = ViewBindings.findChildViewById(rootView, id);
      if (rbRecurring == null) {
        break missingId;
      }

      id = R.id.rb_weekly;
      MaterialRadioButton rbWeekly = ViewBindings.findChildViewById(rootView, id);
      if (rbWeekly == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.rg_scheduling;
      RadioGroup rgScheduling = ViewBindings.findChildViewById(rootView, id);
      if (rgScheduling == null) {
        break missingId;
      }

      // scroll_view is also an id in the custom-repeat sheet layout; the search is confined to
      // this root, so the two never collide.
      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_days;
      TextView tvDays = ViewBindings.findChildViewById(rootView, id);
      if (tvDays == null) {
        break missingId;
      }

      id = R.id.tv_number_of_days;
      TextView tvNumberOfDays = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberOfDays == null) {
        break missingId;
      }

      id = R.id.tv_number_of_weeks;
      TextView tvNumberOfWeeks = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberOfWeeks == null) {
        break missingId;
      }

      id = R.id.tv_start_day;
      TextView tvStartDay = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDay == null) {
        break missingId;
      }

      id = R.id.tv_start_week;
      TextView tvStartWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvStartWeek == null) {
        break missingId;
      }

      id = R.id.txt_days_label;
      TextView txtDaysLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtDaysLabel == null) {
        break missingId;
      }

      id = R.id.txt_number_of_weeks_descriptor;
      TextView txtNumberOfWeeksDescriptor = ViewBindings.findChildViewById(rootView, id);
      if (txtNumberOfWeeksDescriptor == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Last lookup; passing it means all twenty-six children were found.
      id = R.id.view_elevation;
      View viewElevation = ViewBindings.findChildViewById(rootView, id);
      if (viewElevation == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order exactly. Several neighbouring
      // arguments share a type, so a swap would still compile: exchanging tvStartDay and
      // tvStartWeek would silently bind each field to the other's view.
      return new TimetableSetupSchedulingBinding((ConstraintLayout) rootView, btnDays,
          btnNumberOfDays, btnNumberOfWeeks, btnStartDay, btnStartWeek, cvPreview, ivDaysRight,
          ivNumberOfWeeksRight, ivRight, ivStartDayRight, ivStartWeekRight, rbBlock, rbRecurring,
          rbWeekly, recycler, rgScheduling, scrollView, tvDays, tvNumberOfDays, tvNumberOfWeeks,
          tvStartDay, tvStartWeek, txtDaysLabel, txtNumberOfWeeksDescriptor, txtTitle, viewElevation);
    }
    // Reached only through a break. The message joins the fixed prefix to the name from
    // getResourceName, for example one ending in id/tv_start_week, and the exception propagates to
    // whoever called bind or inflate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

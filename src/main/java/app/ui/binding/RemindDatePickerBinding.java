/*
 * Exposes the 15 required child views of the dialog_remind_date_picker layout under a
 * ConstraintLayout root. The one-argument inflate forwards with no parent. The three-argument
 * inflate creates the tree unattached and adds it to parent on request, and both end in bind. bind
 * resolves every child by id in a fixed order and constructs the binding only if none is missing;
 * otherwise it throws, naming the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;

import zalbevik.android.gradehelper.R;

public final class RemindDatePickerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All four btn fields are typed RelativeLayout, so the views with these ids must be
   * RelativeLayout or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout btnLaterToday;

  @NonNull
  public final RelativeLayout btnNextWeek;

  @NonNull
  public final RelativeLayout btnPickDateTime;

  @NonNull
  public final RelativeLayout btnTomorrow;

  /**
   * A second ConstraintLayout with id container, distinct from the root even though both have the
   * same type.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView iv1;

  @NonNull
  public final MaterialCardView mcvDragHandle;

  /**
   * Bound from the id scroll_view, unlike the scrollView id used by other layouts in this package.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView txtLaterToday;

  @NonNull
  public final TextView txtLaterTodayLabel;

  @NonNull
  public final TextView txtNextWeek;

  @NonNull
  public final TextView txtNextWeekLabel;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtTomorrow;

  @NonNull
  public final TextView txtTomorrowLabel;

  /**
   * Private, so bind is the only way to build an instance, and it calls this only after all 15
   * lookups returned views.
   */
  private RemindDatePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout btnLaterToday, @NonNull RelativeLayout btnNextWeek,
      @NonNull RelativeLayout btnPickDateTime, @NonNull RelativeLayout btnTomorrow,
      @NonNull ConstraintLayout container, @NonNull ImageView iv1,
      @NonNull MaterialCardView mcvDragHandle, @NonNull NestedScrollView scrollView,
      @NonNull TextView txtLaterToday, @NonNull TextView txtLaterTodayLabel,
      @NonNull TextView txtNextWeek, @NonNull TextView txtNextWeekLabel,
      @NonNull TextView txtTitle, @NonNull TextView txtTomorrow,
      @NonNull TextView txtTomorrowLabel) {
    this.rootView = rootView;
    this.btnLaterToday = btnLaterToday;
    this.btnNextWeek = btnNextWeek;
    this.btnPickDateTime = btnPickDateTime;
    this.btnTomorrow = btnTomorrow;
    this.container = container;
    this.iv1 = iv1;
    this.mcvDragHandle = mcvDragHandle;
    this.scrollView = scrollView;
    this.txtLaterToday = txtLaterToday;
    this.txtLaterTodayLabel = txtLaterTodayLabel;
    this.txtNextWeek = txtNextWeek;
    this.txtNextWeekLabel = txtNextWeekLabel;
    this.txtTitle = txtTitle;
    this.txtTomorrow = txtTomorrow;
    this.txtTomorrowLabel = txtTomorrowLabel;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemindDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so no layout parameters are created for the root at this
    // point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemindDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout parameters, because attachment is fixed to false in
    // this call. Attachment happens next and requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_remind_date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemindDatePickerBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    missingId: {
      // Lookups follow field-name order from btn_later_today to txt_tomorrow_label. With
      // btn_tomorrow and txt_title both missing, the message would name btn_tomorrow only.
      id = R.id.btn_later_today;
      // findChildViewById looks through descendants but not the root, and returns null for a root
      // that is not a ViewGroup, so such a root fails at this first lookup.
      RelativeLayout btnLaterToday = ViewBindings.findChildViewById(rootView, id);
      if (btnLaterToday == null) {
        break missingId;
      }

      id = R.id.btn_next_week;
      RelativeLayout btnNextWeek = ViewBindings.findChildViewById(rootView, id);
      if (btnNextWeek == null) {
        break missingId;
      }

      id = R.id.btn_pick_date_time;
      RelativeLayout btnPickDateTime = ViewBindings.findChildViewById(rootView, id);
      if (btnPickDateTime == null) {
        break missingId;
      }

      id = R.id.btn_tomorrow;
      RelativeLayout btnTomorrow = ViewBindings.findChildViewById(rootView, id);
      if (btnTomorrow == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv1;
      ImageView iv1 = ViewBindings.findChildViewById(rootView, id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.mcv_drag_handle;
      // Typed as MaterialCardView, so a plain CardView with this id would not pass the cast on
      // assignment.
      MaterialCardView mcvDragHandle = ViewBindings.findChildViewById(rootView, id);
      if (mcvDragHandle == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.txt_later_today;
      TextView txtLaterToday = ViewBindings.findChildViewById(rootView, id);
      if (txtLaterToday == null) {
        break missingId;
      }

      id = R.id.txt_later_today_label;
      TextView txtLaterTodayLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtLaterTodayLabel == null) {
        break missingId;
      }

      id = R.id.txt_next_week;
      TextView txtNextWeek = ViewBindings.findChildViewById(rootView, id);
      if (txtNextWeek == null) {
        break missingId;
      }

      id = R.id.txt_next_week_label;
      TextView txtNextWeekLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtNextWeekLabel == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txt_tomorrow;
      TextView txtTomorrow = ViewBindings.findChildViewById(rootView, id);
      if (txtTomorrow == null) {
        break missingId;
      }

      id = R.id.txt_tomorrow_label;
      TextView txtTomorrowLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtTomorrowLabel == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast; the arguments match the constructor
      // order exactly.
      return new RemindDatePickerBinding((ConstraintLayout) rootView, btnLaterToday, btnNextWeek,
          btnPickDateTime, btnTomorrow, container, iv1, mcvDragHandle, scrollView, txtLaterToday,
          txtLaterTodayLabel, txtNextWeek, txtNextWeekLabel, txtTitle, txtTomorrow,
          txtTomorrowLabel);
    }
    // id still holds the value set just before the failing lookup, so the resolved resource name
    // identifies exactly the view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

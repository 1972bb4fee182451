/*
 * Gives typed access to the views of a date and time picker bottom sheet whose root is a
 * ConstraintLayout. These are the date and time buttons, cards, texts, labels and error icons,
 * plus a drag handle, scroll view, recurrence divider, title and floating action button. inflate
 * inflates the sheet's layout and passes its root to bind, which resolves fifteen children in a
 * fixed order and hands them to the private constructor. Because bind throws on the first absent
 * child, an instance exists only with every field set, so callers may use any field without null
 * checks.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import zalbevik.android.gradehelper.R;

public final class DateTimePickerSheetBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Container found under btn_date; dateCard and dateText are resolved separately under their own
   * ids, not through it.
   */
  @NonNull
  public final ConstraintLayout dateButton;

  @NonNull
  public final ConstraintLayout timeButton;

  @NonNull
  public final MaterialCardView dateCard;

  @NonNull
  public final MaterialCardView timeCard;

  @NonNull
  public final FrameLayout recurrenceDivider;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ImageView dateError;

  @NonNull
  public final ImageView timeError;

  @NonNull
  public final MaterialCardView dragHandle;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView timeLabel;

  @NonNull
  public final TextView titleText;

  /**
   * Arguments follow the order of the lookups in bind. Several neighbours share a type, so
   * swapping two such arguments would still compile and silently mislabel views.
   */
  private DateTimePickerSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout dateButton, @NonNull ConstraintLayout timeButton,
      @NonNull MaterialCardView dateCard, @NonNull MaterialCardView timeCard,
      @NonNull FrameLayout recurrenceDivider, @NonNull FloatingActionButton fab,
      @NonNull ImageView dateError, @NonNull ImageView timeError,
      @NonNull MaterialCardView dragHandle, @NonNull NestedScrollView scrollView,
      @NonNull TextView dateText, @NonNull TextView dateLabel, @NonNull TextView timeText,
      @NonNull TextView timeLabel, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.dateButton = dateButton;
    this.timeButton = timeButton;
    this.dateCard = dateCard;
    this.timeCard = timeCard;
    this.recurrenceDivider = recurrenceDivider;
    this.fab = fab;
    this.dateError = dateError;
    this.timeError = timeError;
    this.dragHandle = dragHandle;
    this.scrollView = scrollView;
    this.dateText = dateText;
    this.dateLabel = dateLabel;
    this.timeText = timeText;
    this.timeLabel = timeLabel;
    this.titleText = titleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DateTimePickerSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to LayoutInflater, so parent only shapes the root's layout parameters.
    // With attachToParent true the root is added below, and a null parent then throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_date_time_picker_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DateTimePickerSheetBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id.
    int id;
    // The block runs the fifteen lookups in alphabetical order of the id names, and id is
    // overwritten before each search, so at a break it holds the view that was not found. If
    // txt_date is absent, the ten earlier lookups have succeeded, id is txt_date, and the message
    // ends in id/txt_date.
    missingId: {
      id = R.id.btn_date;
      ConstraintLayout dateButton = ViewBindings.findChildViewById(rootView, id);
      if (dateButton == null) {
        break missingId;
      }

      id = R.id.btn_time;
      ConstraintLayout timeButton = ViewBindings.findChildViewById(rootView, id);
      if (timeButton == null) {
        break missingId;
      }

      id = R.id.cv_date;
      MaterialCardView dateCard = ViewBindings.findChildViewById(rootView, id);
      if (dateCard == null) {
        break missingId;
      }

      id = R.id.cv_time;
      MaterialCardView timeCard = ViewBindings.findChildViewById(rootView, id);
      if (timeCard == null) {
        break missingId;
      }

      id = R.id.div_recurrence;
      FrameLayout recurrenceDivider = ViewBindings.findChildViewById(rootView, id);
      if (recurrenceDivider == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.iv_date_error;
      ImageView dateError = ViewBindings.findChildViewById(rootView, id);
      if (dateError == null) {
        break missingId;
      }

      id = R.id.iv_time_error;
      ImageView timeError = ViewBindings.findChildViewById(rootView, id);
      if (timeError == null) {
        break missingId;
      }

      id = R.id.mcv_drag_handle;
      MaterialCardView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.txt_date;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.txt_date_label;
      TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.txt_time;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.txt_time_label;
      TextView timeLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeLabel == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null; the root cast throws
      // ClassCastException for a root that is not a ConstraintLayout.
      return new DateTimePickerSheetBinding((ConstraintLayout) rootView, dateButton, timeButton,
          dateCard, timeCard, recurrenceDivider, fab, dateError, timeError, dragHandle, scrollView,
          dateText, dateLabel, timeText, timeLabel, titleText);
    }
    // getResourceName turns the numeric id back into its package:type/name form, so the message
    // names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

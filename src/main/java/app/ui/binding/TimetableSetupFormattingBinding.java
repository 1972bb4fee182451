/*
 * Resolves the timetable formatting setup layout. It holds a scroll view, a title, a radio group
 * with period and time buttons, a ConstraintLayout number-of-periods button with a matching text
 * and arrow image, and an elevation view. inflate builds
 * R.layout.fragment_timetable_setup_formatting and passes it to bind. bind finds all nine children
 * by id in a fixed order and returns the binding, or stops at the first absent id with a
 * NullPointerException naming it. The constructor's parameter order differs from the field order,
 * so the two must be matched by name, not position.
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
import androidx.viewbinding.ViewBindings;

import com.google.android.material.radiobutton.MaterialRadioButton;

import zalbevik.android.gradehelper.R;

public final class TimetableSetupFormattingBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialRadioButton periodRadio;

  @NonNull
  public final RadioGroup formatGroup;

  @NonNull
  public final MaterialRadioButton timeRadio;

  @NonNull
  public final AppCompatImageView numberOfPeriodsArrow;

  @NonNull
  public final ConstraintLayout numberOfPeriodsButton;

  @NonNull
  public final TextView numberOfPeriodsText;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View viewElevation;

  /**
   * Parameter order matches the bind call below, not the field declarations. periodRadio and
   * timeRadio are both MaterialRadioButton, and numberOfPeriodsText and titleText are both
   * TextView, so swapping either pair compiles but binds the wrong view.
   */
  private TimetableSetupFormattingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout numberOfPeriodsButton,
      @NonNull AppCompatImageView numberOfPeriodsArrow,
      @NonNull MaterialRadioButton periodRadio, @NonNull MaterialRadioButton timeRadio,
      @NonNull RadioGroup formatGroup, @NonNull NestedScrollView scrollView,
      @NonNull TextView numberOfPeriodsText, @NonNull TextView titleText, @NonNull View viewElevation) {
    this.rootView = rootView;
    this.numberOfPeriodsArrow = numberOfPeriodsArrow;
    this.numberOfPeriodsButton = numberOfPeriodsButton;
    this.periodRadio = periodRadio;
    this.timeRadio = timeRadio;
    this.formatGroup = formatGroup;
    this.scrollView = scrollView;
    // The order of these assignments does not matter, since each field is set by name from its
    // matching parameter.
    this.viewElevation = viewElevation;
    this.numberOfPeriodsText = numberOfPeriodsText;
    this.titleText = titleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimetableSetupFormattingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params, and attachToParent true needs a non-null parent for the
    // addView below.
    View root = inflater.inflate(R.layout.fragment_timetable_setup_formatting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimetableSetupFormattingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.btn_number_of_periods;
      ConstraintLayout numberOfPeriodsButton = ViewBindings.findChildViewById(rootView, id);
      if (numberOfPeriodsButton == null) {
        break missingId;
      }

      id = R.id.iv_number_of_periods_right;
      AppCompatImageView numberOfPeriodsArrow = ViewBindings.findChildViewById(rootView, id);
      if (numberOfPeriodsArrow == null) {
        break missingId;
      }

      // rb_period is checked before rb_time, so if both radio buttons are absent the error names
      // rb_period.
      id = R.id.rb_period;
      MaterialRadioButton periodRadio = ViewBindings.findChildViewById(rootView, id);
      if (periodRadio == null) {
        break missingId;
      }

      id = R.id.rb_time;
      MaterialRadioButton timeRadio = ViewBindings.findChildViewById(rootView, id);
      if (timeRadio == null) {
        break missingId;
      }

      id = R.id.rg_formatting;
      RadioGroup formatGroup = ViewBindings.findChildViewById(rootView, id);
      if (formatGroup == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_number_of_periods;
      TextView numberOfPeriodsText = ViewBindings.findChildViewById(rootView, id);
      if (numberOfPeriodsText == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view_elevation;
      View viewElevation = ViewBindings.findChildViewById(rootView, id);
      if (viewElevation == null) {
        break missingId;
      }

      // Arguments must follow the constructor's order, which starts with the number-of-periods
      // button and arrow. The root must be a ConstraintLayout or the cast throws.
      return new TimetableSetupFormattingBinding((ConstraintLayout) rootView,
          numberOfPeriodsButton,
          numberOfPeriodsArrow, periodRadio, timeRadio, formatGroup, scrollView,
          numberOfPeriodsText, titleText, viewElevation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

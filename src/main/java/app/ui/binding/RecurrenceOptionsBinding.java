/*
 * Binds a recurrence options layout that was already inflated, so it offers only bind and no
 * inflate. bind looks up the daily button row, the weekly layout, the interval field and its unit
 * dropdown, the two end radio buttons and the end date text. If all seven are found they go to the
 * private constructor; otherwise it throws, naming the first missing id. getRoot returns the
 * LinearLayout that was bound.
 */
package app.ui.binding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.google.android.material.radiobutton.MaterialRadioButton;

import androidx.viewbinding.ViewBindings;
import zalbevik.android.gradehelper.R;

/**
 * Binding of the recurrence options included as "content" in the custom-repeat screens: the
 * interval and its unit, the weekday row (one Button a day) and the end choice.
 */
public final class RecurrenceOptionsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dailyButtonLayout;

  @NonNull
  public final TextView endDateText;

  @NonNull
  public final MaterialRadioButton endsDateRadio;

  @NonNull
  public final MaterialRadioButton endsNeverRadio;

  @NonNull
  public final EditText etRepeatsEvery;

  @NonNull
  public final AutoCompleteTextView tvRepeatsEveryUnits;

  @NonNull
  public final LinearLayout weeklyLayout;

  private RecurrenceOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dailyButtonLayout, @NonNull TextView endDateText,
      @NonNull MaterialRadioButton endsDateRadio, @NonNull MaterialRadioButton endsNeverRadio,
      @NonNull EditText etRepeatsEvery, @NonNull AutoCompleteTextView tvRepeatsEveryUnits,
      @NonNull LinearLayout weeklyLayout) {
    this.rootView = rootView;
    this.dailyButtonLayout = dailyButtonLayout;
    this.endDateText = endDateText;
    this.endsDateRadio = endsDateRadio;
    this.endsNeverRadio = endsNeverRadio;
    this.etRepeatsEvery = etRepeatsEvery;
    this.tvRepeatsEveryUnits = tvRepeatsEveryUnits;
    this.weeklyLayout = weeklyLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecurrenceOptionsBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so that, after a break out of the labelled block, it
    // names the view that came back null; lookups run in field order, so with both end radios
    // missing the message names ends_date_radio.
    int id;
    missingId: {
      id = R.id.daily_button_layout;
      LinearLayout dailyButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (dailyButtonLayout == null) {
        break missingId;
      }

      id = R.id.end_date_text;
      TextView endDateText = ViewBindings.findChildViewById(rootView, id);
      if (endDateText == null) {
        break missingId;
      }

      id = R.id.ends_date_radio;
      MaterialRadioButton endsDateRadio = ViewBindings.findChildViewById(rootView, id);
      if (endsDateRadio == null) {
        break missingId;
      }

      id = R.id.ends_never_radio;
      MaterialRadioButton endsNeverRadio = ViewBindings.findChildViewById(rootView, id);
      if (endsNeverRadio == null) {
        break missingId;
      }

      id = R.id.et_repeats_every;
      EditText etRepeatsEvery = ViewBindings.findChildViewById(rootView, id);
      if (etRepeatsEvery == null) {
        break missingId;
      }

      id = R.id.tv_repeats_every_units;
      AutoCompleteTextView tvRepeatsEveryUnits = ViewBindings.findChildViewById(rootView, id);
      if (tvRepeatsEveryUnits == null) {
        break missingId;
      }

      id = R.id.weekly_layout;
      LinearLayout weeklyLayout = ViewBindings.findChildViewById(rootView, id);
      if (weeklyLayout == null) {
        break missingId;
      }

      // The cast requires the passed root to be a LinearLayout; any other type throws
      // ClassCastException even when every child was found.
      return new RecurrenceOptionsBinding((LinearLayout) rootView, dailyButtonLayout, endDateText,
          endsDateRadio, endsNeverRadio, etRepeatsEvery, tvRepeatsEveryUnits, weeklyLayout);
    }
    // Reached only through a break, and the resource name of the missing id goes into a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

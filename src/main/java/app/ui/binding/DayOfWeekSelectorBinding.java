/*
 * Exposes a seven-day selector under a LinearLayoutCompat root. Each day has a background view and
 * a text view, numbered 1 through 7. inflate builds the layout, and bind resolves all seven
 * backgrounds first, then all seven texts, and fails on the first absent id. Nothing here sets any
 * text or links a slot number to a particular weekday. The numbers are only positions in the
 * layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import zalbevik.android.gradehelper.R;
import androidx.viewbinding.ViewBindings;

public final class DayOfWeekSelectorBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * The backgrounds and texts are kept as fourteen separate fields, not arrays. Code that works on
   * every day must name each field by its number.
   */
  @NonNull
  public final View dayBackground1;

  @NonNull
  public final View dayBackground2;

  @NonNull
  public final View dayBackground3;

  @NonNull
  public final View dayBackground4;

  @NonNull
  public final View dayBackground5;

  @NonNull
  public final View dayBackground6;

  @NonNull
  public final View dayBackground7;

  /**
   * The text views are separate fields from the backgrounds with the same number. Both must exist
   * for bind to succeed.
   */
  @NonNull
  public final TextView dayText1;

  @NonNull
  public final TextView dayText2;

  @NonNull
  public final TextView dayText3;

  @NonNull
  public final TextView dayText4;

  @NonNull
  public final TextView dayText5;

  @NonNull
  public final TextView dayText6;

  @NonNull
  public final TextView dayText7;

  private DayOfWeekSelectorBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull View dayBackground1, @NonNull View dayBackground2, @NonNull View dayBackground3,
      @NonNull View dayBackground4, @NonNull View dayBackground5, @NonNull View dayBackground6,
      @NonNull View dayBackground7, @NonNull TextView dayText1, @NonNull TextView dayText2,
      @NonNull TextView dayText3, @NonNull TextView dayText4, @NonNull TextView dayText5,
      @NonNull TextView dayText6, @NonNull TextView dayText7) {
    this.rootView = rootView;
    this.dayBackground1 = dayBackground1;
    this.dayBackground2 = dayBackground2;
    this.dayBackground3 = dayBackground3;
    this.dayBackground4 = dayBackground4;
    this.dayBackground5 = dayBackground5;
    this.dayBackground6 = dayBackground6;
    this.dayBackground7 = dayBackground7;
    this.dayText1 = dayText1;
    this.dayText2 = dayText2;
    this.dayText3 = dayText3;
    this.dayText4 = dayText4;
    this.dayText5 = dayText5;
    this.dayText6 = dayText6;
    this.dayText7 = dayText7;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DayOfWeekSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params here. The root is attached by hand below only when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_day_of_week_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DayOfWeekSelectorBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below.
    int id;
    // Lookup order is bg_day_1 to bg_day_7, then txt_day_1 to txt_day_7. If bg_day_3 and txt_day_1
    // are both missing, the message names bg_day_3, because backgrounds are checked first.
    missingId: {
      id = R.id.bg_day_1;
      View dayBackground1 = ViewBindings.findChildViewById(rootView, id);
      if (dayBackground1 == null) {
        break missingId;
      }

      id = R.id.bg_day_2;
      View dayBackground2 = ViewBindings.findChildViewById(rootView, id);
      if (dayBackground2 == null) {
        break missingId;
      }

      id = R.id.bg_day_3;
      View dayBackground3 = ViewBindings.findChildViewById(rootView, id);
      if (dayBackground3 == null) {
        break missingId;
      }

      id = R.id.bg_day_4;
      View dayBackground4 = ViewBindings.findChildViewById(rootView, id);
      if (dayBackground4 == null) {
        break missingId;
      }

      id = R.id.bg_day_5;
      View dayBackground5 = ViewBindings.findChildViewById(rootView, id);
      if (dayBackground5 == null) {
        break missingId;
      }

      id = R.id.bg_day_6;
      View dayBackground6 = ViewBindings.findChildViewById(rootView, id);
      if (dayBackground6 == null) {
        break missingId;
      }

      id = R.id.bg_day_7;
      View dayBackground7 = ViewBindings.findChildViewById(rootView, id);
      if (dayBackground7 == null) {
        break missingId;
      }

      id = R.id.txt_day_1;
      TextView dayText1 = ViewBindings.findChildViewById(rootView, id);
      if (dayText1 == null) {
        break missingId;
      }

      id = R.id.txt_day_2;
      TextView dayText2 = ViewBindings.findChildViewById(rootView, id);
      if (dayText2 == null) {
        break missingId;
      }

      id = R.id.txt_day_3;
      TextView dayText3 = ViewBindings.findChildViewById(rootView, id);
      if (dayText3 == null) {
        break missingId;
      }

      id = R.id.txt_day_4;
      TextView dayText4 = ViewBindings.findChildViewById(rootView, id);
      if (dayText4 == null) {
        break missingId;
      }

      id = R.id.txt_day_5;
      TextView dayText5 = ViewBindings.findChildViewById(rootView, id);
      if (dayText5 == null) {
        break missingId;
      }

      id = R.id.txt_day_6;
      TextView dayText6 = ViewBindings.findChildViewById(rootView, id);
      if (dayText6 == null) {
        break missingId;
      }

      id = R.id.txt_day_7;
      TextView dayText7 = ViewBindings.findChildViewById(rootView, id);
      if (dayText7 == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat, or this cast throws ClassCastException after all
      // fourteen children were found.
      return new DayOfWeekSelectorBinding((LinearLayoutCompat) rootView, dayBackground1,
          dayBackground2, dayBackground3, dayBackground4, dayBackground5, dayBackground6,
          dayBackground7, dayText1, dayText2, dayText3, dayText4, dayText5, dayText6, dayText7);
    }
    // Only the first missing id is reported. Other absent views in the same layout surface one at
    // a time as each is fixed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

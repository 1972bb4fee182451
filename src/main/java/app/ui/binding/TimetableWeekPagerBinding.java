/*
 * Binds one week page of the timetable: seven day-of-month labels, seven day-of-week labels, a
 * MyScrollView, a TimetableLayout and two LinearLayoutCompat bars. inflate creates the layout and
 * hands it to bind. bind resolves 18 child views in a set order and creates the holder only when
 * all of them are found; otherwise it throws with the resource name of the first missing id.
 * Fields with the same digit come from ids with the same digit, dayOfMonthN from dayOfMonthN and
 * dayOfWeekN from day_of_week_N.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.graphics.MyScrollView;
import zalbevik.android.gradehelper.presentation.timetable.layout.TimetableLayout;

public final class TimetableWeekPagerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The seven dayOfMonth fields come from camel-case ids dayOfMonth1 to dayOfMonth7, while the
   * dayOfWeek fields come from snake-case ids day_of_week_1 to day_of_week_7; changing either
   * spelling in the layout requires changing the matching lookup in bind.
   */
  @NonNull
  public final TextView dayOfMonth1;

  @NonNull
  public final TextView dayOfMonth2;

  @NonNull
  public final TextView dayOfMonth3;

  @NonNull
  public final TextView dayOfMonth4;

  @NonNull
  public final TextView dayOfMonth5;

  @NonNull
  public final TextView dayOfMonth6;

  @NonNull
  public final TextView dayOfMonth7;

  /**
   * Numbered 1 to 7 in the same order as their ids; dayOfWeekN and dayOfMonthN are separate views
   * that share only the digit.
   */
  @NonNull
  public final TextView dayOfWeek1;

  @NonNull
  public final TextView dayOfWeek2;

  @NonNull
  public final TextView dayOfWeek3;

  @NonNull
  public final TextView dayOfWeek4;

  @NonNull
  public final TextView dayOfWeek5;

  @NonNull
  public final TextView dayOfWeek6;

  @NonNull
  public final TextView dayOfWeek7;

  /**
   * Typed MyScrollView here, while the repeat-sheet binding types the same scroll_view id name as
   * NestedScrollView; each binding casts according to its own layout.
   */
  @NonNull
  public final MyScrollView scrollView;

  /**
   * Bound right after scrollView; a layout missing both reports scroll_view only.
   */
  @NonNull
  public final TimetableLayout timetableLayout;

  /**
   * Typed LinearLayoutCompat here, whereas top_bar in the repeat-sheet binding is a
   * ConstraintLayout.
   */
  @NonNull
  public final LinearLayoutCompat topBar;

  @NonNull
  public final LinearLayoutCompat topBarDays;

  /**
   * Private, so only bind supplies the 18 views, each already checked for null.
   */
  private TimetableWeekPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dayOfMonth1, @NonNull TextView dayOfMonth2, @NonNull TextView dayOfMonth3,
      @NonNull TextView dayOfMonth4, @NonNull TextView dayOfMonth5, @NonNull TextView dayOfMonth6,
      @NonNull TextView dayOfMonth7, @NonNull TextView dayOfWeek1, @NonNull TextView dayOfWeek2,
      @NonNull TextView dayOfWeek3, @NonNull TextView dayOfWeek4, @NonNull TextView dayOfWeek5,
      @NonNull TextView dayOfWeek6, @NonNull TextView dayOfWeek7,
      @NonNull MyScrollView scrollView, @NonNull TimetableLayout timetableLayout,
      @NonNull LinearLayoutCompat topBar, @NonNull LinearLayoutCompat topBarDays) {
    this.rootView = rootView;
    this.dayOfMonth1 = dayOfMonth1;
    this.dayOfMonth2 = dayOfMonth2;
    this.dayOfMonth3 = dayOfMonth3;
    this.dayOfMonth4 = dayOfMonth4;
    this.dayOfMonth5 = dayOfMonth5;
    this.dayOfMonth6 = dayOfMonth6;
    this.dayOfMonth7 = dayOfMonth7;
    this.dayOfWeek1 = dayOfWeek1;
    this.dayOfWeek2 = dayOfWeek2;
    this.dayOfWeek3 = dayOfWeek3;
    this.dayOfWeek4 = dayOfWeek4;
    this.dayOfWeek5 = dayOfWeek5;
    this.dayOfWeek6 = dayOfWeek6;
    this.dayOfWeek7 = dayOfWeek7;
    this.scrollView = scrollView;
    this.timetableLayout = timetableLayout;
    this.topBar = topBar;
    this.topBarDays = topBarDays;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimetableWeekPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the returned View is this layout's root, which bind casts; parent
    // supplies layout params and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_timetable_week_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout; the cast runs only after all 18 lookups succeed, so a
   * wrong root type surfaces as ClassCastException, not as a missing-view error.
   */
  @NonNull
  public static TimetableWeekPagerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run month labels 1 to 7, week labels 1 to 7, then scroll_view, timetable_layout,
      // top_bar and top_bar_days; if day_of_week_3 is missing, nine lookups succeed, the tenth
      // breaks with id set to R.id.day_of_week_3, and the last eight ids are never searched.
      id = R.id.dayOfMonth1;
      TextView dayOfMonth1 = ViewBindings.findChildViewById(rootView, id);
      if (dayOfMonth1 == null) {
        break missingId;
      }

      id = R.id.dayOfMonth2;
      TextView dayOfMonth2 = ViewBindings.findChildViewById(rootView, id);
      if (dayOfMonth2 == null) {
        break missingId;
      }

      id = R.id.dayOfMonth3;
      TextView dayOfMonth3 = ViewBindings.findChildViewById(rootView, id);
      if (dayOfMonth3 == null) {
        break missingId;
      }

      id = R.id.dayOfMonth4;
      TextView dayOfMonth4 = ViewBindings.findChildViewById(rootView, id);
      if (dayOfMonth4 == null) {
        break missingId;
      }

      id = R.id.dayOfMonth5;
      TextView dayOfMonth5 = ViewBindings.findChildViewById(rootView, id);
      if (dayOfMonth5 == null) {
        break missingId;
      }

      id = R.id.dayOfMonth6;
      TextView dayOfMonth6 = ViewBindings.findChildViewById(rootView, id);
      if (dayOfMonth6 == null) {
        break missingId;
      }

      id = R.id.dayOfMonth7;
      TextView dayOfMonth7 = ViewBindings.findChildViewById(rootView, id);
      if (dayOfMonth7 == null) {
        break missingId;
      }

      id = R.id.day_of_week_1;
      TextView dayOfWeek1 = ViewBindings.findChildViewById(rootView, id);
      if (dayOfWeek1 == null) {
        break missingId;
      }

      id = R.id.day_of_week_2;
      TextView dayOfWeek2 = ViewBindings.findChildViewById(rootView, id);
      if (dayOfWeek2 == null) {
        break missingId;
      }

      id = R.id.day_of_week_3;
      TextView dayOfWeek3 = ViewBindings.findChildViewById(rootView, id);
      if (dayOfWeek3 == null) {
        break missingId;
      }

      id = R.id.day_of_week_4;
      TextView dayOfWeek4 = ViewBindings.findChildViewById(rootView, id);
      if (dayOfWeek4 == null) {
        break missingId;
      }

      id = R.id.day_of_week_5;
      TextView dayOfWeek5 = ViewBindings.findChildViewById(rootView, id);
      if (dayOfWeek5 == null) {
        break missingId;
      }

      id = R.id.day_of_week_6;
      TextView dayOfWeek6 = ViewBindings.findChildViewById(rootView, id);
      if (dayOfWeek6 == null) {
        break missingId;
      }

      id = R.id.day_of_week_7;
      TextView dayOfWeek7 = ViewBindings.findChildViewById(rootView, id);
      if (dayOfWeek7 == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      MyScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.timetable_layout;
      TimetableLayout timetableLayout = ViewBindings.findChildViewById(rootView, id);
      if (timetableLayout == null) {
        break missingId;
      }

      id = R.id.top_bar;
      LinearLayoutCompat topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.top_bar_days;
      LinearLayoutCompat topBarDays = ViewBindings.findChildViewById(rootView, id);
      if (topBarDays == null) {
        break missingId;
      }

      // Reaching this point means all 18 views exist; argument order here must match the
      // constructor's parameter order, since many of them share the TextView type.
      return new TimetableWeekPagerBinding((ConstraintLayout) rootView, dayOfMonth1, dayOfMonth2,
          dayOfMonth3, dayOfMonth4, dayOfMonth5, dayOfMonth6, dayOfMonth7, dayOfWeek1, dayOfWeek2,
          dayOfWeek3, dayOfWeek4, dayOfWeek5, dayOfWeek6, dayOfWeek7, scrollView, timetableLayout,
          topBar, topBarDays);
    }
    // The message carries the package-qualified type/entry name of the first missing id, such as
    // one ending in id/day_of_week_3, instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

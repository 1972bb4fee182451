/*
 * Binds the repeat-choice sheet layout: a top bar with a back button and title, a
 * NestedScrollView, and eight option containers (default, never, every day, week, two weeks,
 * month, year, custom), each with a matching icon and text, plus one extra label for the default
 * option. inflate builds the layout and passes its root to bind. bind looks up all 29 child views
 * in a set order and constructs the binding only once each lookup has succeeded, so code holding
 * an instance can use any field without null checks. The first missing id stops the scan and is
 * reported by its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import zalbevik.android.gradehelper.R;

public final class OccurrenceRepeatBinding {
  /**
   * Private; exposed only through getRoot, and it is the same object bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only field typed AppCompatImageButton; whatever view carries btn_back is assigned to this
   * type in bind, so a layout change to another class fails there with ClassCastException instead
   * of later at use.
   */
  @NonNull
  public final AppCompatImageButton backButton;

  /**
   * The eight option containers are typed ConstraintLayout, not as any button widget, whatever
   * their names say, so only ConstraintLayout members are available on them.
   */
  @NonNull
  public final ConstraintLayout customButton;

  @NonNull
  public final ConstraintLayout defaultButton;

  @NonNull
  public final ConstraintLayout everyDayButton;

  @NonNull
  public final ConstraintLayout everyMonthButton;

  @NonNull
  public final ConstraintLayout everyTwoWeeksButton;

  @NonNull
  public final ConstraintLayout everyWeekButton;

  @NonNull
  public final ConstraintLayout everyYearButton;

  @NonNull
  public final ConstraintLayout neverButton;

  /**
   * The eight icons pair one to one with the containers above and are bound in the same order,
   * custom first and never last.
   */
  @NonNull
  public final ImageView customIcon;

  @NonNull
  public final ImageView defaultIcon;

  @NonNull
  public final ImageView everyDayIcon;

  @NonNull
  public final ImageView everyMonthIcon;

  @NonNull
  public final ImageView everyTwoWeeksIcon;

  @NonNull
  public final ImageView everyWeekIcon;

  @NonNull
  public final ImageView everyYearIcon;

  @NonNull
  public final ImageView neverIcon;

  /**
   * Typed NestedScrollView here; the week-pager binding uses the same scroll_view id name with a
   * different type, because each binding looks ids up only inside its own layout.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final TextView customText;

  @NonNull
  public final TextView defaultText;

  /**
   * The default option is the only one with a second text view besides its main text, bound from
   * txt_default_label.
   */
  @NonNull
  public final TextView defaultLabel;

  @NonNull
  public final TextView everyDayText;

  @NonNull
  public final TextView everyMonthText;

  @NonNull
  public final TextView everyTwoWeeksText;

  @NonNull
  public final TextView everyWeekText;

  @NonNull
  public final TextView everyYearText;

  @NonNull
  public final TextView neverText;

  /**
   * Bound last of all, so a layout missing only txt_title fails after all 28 other lookups have
   * already succeeded.
   */
  @NonNull
  public final TextView titleText;

  /**
   * Receives views that bind has already resolved; being private, it can only be reached through
   * bind, which keeps every field non-null.
   */
  private OccurrenceRepeatBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton backButton, @NonNull ConstraintLayout customButton,
      @NonNull ConstraintLayout defaultButton, @NonNull ConstraintLayout everyDayButton,
      @NonNull ConstraintLayout everyMonthButton, @NonNull ConstraintLayout everyTwoWeeksButton,
      @NonNull ConstraintLayout everyWeekButton, @NonNull ConstraintLayout everyYearButton,
      @NonNull ConstraintLayout neverButton, @NonNull ImageView customIcon,
      @NonNull ImageView defaultIcon, @NonNull ImageView everyDayIcon,
      @NonNull ImageView everyMonthIcon, @NonNull ImageView everyTwoWeeksIcon,
      @NonNull ImageView everyWeekIcon, @NonNull ImageView everyYearIcon,
      @NonNull ImageView neverIcon, @NonNull NestedScrollView scrollView,
      @NonNull ConstraintLayout topBar, @NonNull TextView customText,
      @NonNull TextView defaultText, @NonNull TextView defaultLabel,
      @NonNull TextView everyDayText, @NonNull TextView everyMonthText,
      @NonNull TextView everyTwoWeeksText, @NonNull TextView everyWeekText,
      @NonNull TextView everyYearText, @NonNull TextView neverText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.customButton = customButton;
    this.defaultButton = defaultButton;
    this.everyDayButton = everyDayButton;
    this.everyMonthButton = everyMonthButton;
    this.everyTwoWeeksButton = everyTwoWeeksButton;
    this.everyWeekButton = everyWeekButton;
    this.everyYearButton = everyYearButton;
    this.neverButton = neverButton;
    this.customIcon = customIcon;
    this.defaultIcon = defaultIcon;
    this.everyDayIcon = everyDayIcon;
    this.everyMonthIcon = everyMonthIcon;
    this.everyTwoWeeksIcon = everyTwoWeeksIcon;
    this.everyWeekIcon = everyWeekIcon;
    this.everyYearIcon = everyYearIcon;
    this.neverIcon = neverIcon;
    this.scrollView = scrollView;
    this.topBar = topBar;
    this.customText = customText;
    this.defaultText = defaultText;
    this.defaultLabel = defaultLabel;
    this.everyDayText = everyDayText;
    this.everyMonthText = everyMonthText;
    this.everyTwoWeeksText = everyTwoWeeksText;
    this.everyWeekText = everyWeekText;
    this.everyYearText = everyYearText;
    this.neverText = neverText;
    this.titleText = titleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OccurrenceRepeatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the returned View is this layout's own root, which bind later casts;
    // when attachToParent is true the view is added here instead, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_lesson_occurrence_repeat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the ConstraintLayout root of this layout: the cast happens only at
   * construction, so a wrong root type throws ClassCastException even after all 29 lookups pass.
   */
  @NonNull
  public static OccurrenceRepeatBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the failing resource;
    // the block can only be left normally through its closing return, so the code after it runs
    // only on failure.
    missingId: {
      // Order is buttons, then icons, then scroll view and top bar, then texts; only the first
      // missing id is reported, so if both iv_never and txt_title are absent the message names
      // iv_never and txt_title is never searched.
      id = R.id.btn_back;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btn_custom;
      ConstraintLayout customButton = ViewBindings.findChildViewById(rootView, id);
      if (customButton == null) {
        break missingId;
      }

      id = R.id.btn_default;
      ConstraintLayout defaultButton = ViewBindings.findChildViewById(rootView, id);
      if (defaultButton == null) {
        break missingId;
      }

      id = R.id.btn_every_day;
      ConstraintLayout everyDayButton = ViewBindings.findChildViewById(rootView, id);
      if (everyDayButton == null) {
        break missingId;
      }

      id = R.id.btn_every_month;
      ConstraintLayout everyMonthButton = ViewBindings.findChildViewById(rootView, id);
      if (everyMonthButton == null) {
        break missingId;
      }

      id = R.id.btn_every_two_weeks;
      ConstraintLayout everyTwoWeeksButton = ViewBindings.findChildViewById(rootView, id);
      if (everyTwoWeeksButton == null) {
        break missingId;
      }

      id = R.id.btn_every_week;
      ConstraintLayout everyWeekButton = ViewBindings.findChildViewById(rootView, id);
      if (everyWeekButton == null) {
        break missingId;
      }

      id = R.id.btn_every_year;
      ConstraintLayout everyYearButton = ViewBindings.findChildViewById(rootView, id);
      if (everyYearButton == null) {
        break missingId;
      }

      id = R.id.btn_never;
      ConstraintLayout neverButton = ViewBindings.findChildViewById(rootView, id);
      if (neverButton == null) {
        break missingId;
      }

      // Icon lookups follow the same option order as the containers, so a missing icon is found
      // only after all nine buttons, back button included, exist.
      id = R.id.iv_custom;
      ImageView customIcon = ViewBindings.findChildViewById(rootView, id);
      if (customIcon == null) {
        break missingId;
      }

      id = R.id.iv_default;
      ImageView defaultIcon = ViewBindings.findChildViewById(rootView, id);
      if (defaultIcon == null) {
        break missingId;
      }

      id = R.id.iv_every_day;
      ImageView everyDayIcon = ViewBindings.findChildViewById(rootView, id);
      if (everyDayIcon == null) {
        break missingId;
      }

      id = R.id.iv_every_month;
      ImageView everyMonthIcon = ViewBindings.findChildViewById(rootView, id);
      if (everyMonthIcon == null) {
        break missingId;
      }

      id = R.id.iv_every_two_weeks;
      ImageView everyTwoWeeksIcon = ViewBindings.findChildViewById(rootView, id);
      if (everyTwoWeeksIcon == null) {
        break missingId;
      }

      id = R.id.iv_every_week;
      ImageView everyWeekIcon = ViewBindings.findChildViewById(rootView, id);
      if (everyWeekIcon == null) {
        break missingId;
      }

      id = R.id.iv_every_year;
      ImageView everyYearIcon = ViewBindings.findChildViewById(rootView, id);
      if (everyYearIcon == null) {
        break missingId;
      }

      id = R.id.iv_never;
      ImageView neverIcon = ViewBindings.findChildViewById(rootView, id);
      if (neverIcon == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // top_bar is taken as a ConstraintLayout here, while the week-pager binding takes the same
      // id name as a LinearLayoutCompat.
      id = R.id.top_bar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.txt_custom;
      TextView customText = ViewBindings.findChildViewById(rootView, id);
      if (customText == null) {
        break missingId;
      }

      id = R.id.txt_default;
      TextView defaultText = ViewBindings.findChildViewById(rootView, id);
      if (defaultText == null) {
        break missingId;
      }

      id = R.id.txt_default_label;
      TextView defaultLabel = ViewBindings.findChildViewById(rootView, id);
      if (defaultLabel == null) {
        break missingId;
      }

      id = R.id.txt_every_day;
      TextView everyDayText = ViewBindings.findChildViewById(rootView, id);
      if (everyDayText == null) {
        break missingId;
      }

      id = R.id.txt_every_month;
      TextView everyMonthText = ViewBindings.findChildViewById(rootView, id);
      if (everyMonthText == null) {
        break missingId;
      }

      id = R.id.txt_every_two_weeks;
      TextView everyTwoWeeksText = ViewBindings.findChildViewById(rootView, id);
      if (everyTwoWeeksText == null) {
        break missingId;
      }

      id = R.id.txt_every_week;
      TextView everyWeekText = ViewBindings.findChildViewById(rootView, id);
      if (everyWeekText == null) {
        break missingId;
      }

      id = R.id.txt_every_year;
      TextView everyYearText = ViewBindings.findChildViewById(rootView, id);
      if (everyYearText == null) {
        break missingId;
      }

      id = R.id.txt_never;
      TextView neverText = ViewBindings.findChildViewById(rootView, id);
      if (neverText == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reaching this return means all 29 lookups found a view; the cast of rootView is the only
      // check left.
      return new OccurrenceRepeatBinding((ConstraintLayout) rootView, backButton, customButton,
          defaultButton, everyDayButton, everyMonthButton, everyTwoWeeksButton, everyWeekButton,
          everyYearButton, neverButton, customIcon, defaultIcon, everyDayIcon, everyMonthIcon,
          everyTwoWeeksIcon, everyWeekIcon, everyYearIcon, neverIcon, scrollView, topBar,
          customText, defaultText, defaultLabel, everyDayText, everyMonthText, everyTwoWeeksText,
          everyWeekText, everyYearText, neverText, titleText);
    }
    // getResourceName gives the package-qualified type/entry name, so the message ends in a form
    // like id/txt_title rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

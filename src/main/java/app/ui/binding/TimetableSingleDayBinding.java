/*
 * Binds the fragment_timetable_single_day layout. It exposes two ViewPager2 pagers, a strip of
 * seven day labels inside a LinearLayoutCompat, an optional rounded card, and the ConstraintLayout
 * root. inflate builds the tree and hands it to bind. bind collects the optional card without
 * checking it, then checks the ten required ids in order. It either builds the holder or throws
 * naming the first id that is missing.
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
import androidx.viewpager2.widget.ViewPager2;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.view.RoundedTopConstraintLayout;

import androidx.viewbinding.ViewBindings;

/**
 * The seven txtDay fields are separate members rather than an array, so code that walks the days
 * has to list them one by one.
 */
public final class TimetableSingleDayBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only nullable field: callers must check it before use, because bind stores whatever the
   * lookup returns, including null.
   */
  @Nullable
  public final RoundedTopConstraintLayout cardView;

  @NonNull
  public final ViewPager2 dayPager;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final LinearLayoutCompat topBarDays;

  @NonNull
  public final TextView txtDay1;

  @NonNull
  public final TextView txtDay2;

  @NonNull
  public final TextView txtDay3;

  @NonNull
  public final TextView txtDay4;

  @NonNull
  public final TextView txtDay5;

  @NonNull
  public final TextView txtDay6;

  @NonNull
  public final TextView txtDay7;

  /**
   * cardView is the only parameter allowed to be null; every other argument has passed a null
   * check in bind.
   */
  private TimetableSingleDayBinding(@NonNull ConstraintLayout rootView,
      @Nullable RoundedTopConstraintLayout cardView, @NonNull ViewPager2 dayPager,
      @NonNull ViewPager2 pager, @NonNull LinearLayoutCompat topBarDays, @NonNull TextView txtDay1,
      @NonNull TextView txtDay2, @NonNull TextView txtDay3, @NonNull TextView txtDay4,
      @NonNull TextView txtDay5, @NonNull TextView txtDay6, @NonNull TextView txtDay7) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.dayPager = dayPager;
    this.pager = pager;
    this.topBarDays = topBarDays;
    this.txtDay1 = txtDay1;
    this.txtDay2 = txtDay2;
    this.txtDay3 = txtDay3;
    this.txtDay4 = txtDay4;
    this.txtDay5 = txtDay5;
    this.txtDay6 = txtDay6;
    this.txtDay7 = txtDay7;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimetableSingleDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached with parent used for layout params; the attach step needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_timetable_single_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimetableSingleDayBinding bind(@NonNull View rootView) {
    // On leaving the block, id holds the first required view that was not found.
    int id;
    missingId: {
      // The card view is optional and may be absent from the layout.
      RoundedTopConstraintLayout cardView =
          (RoundedTopConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.card_view);

      // The card lookup above uses R.id.card_view directly and never touches id, so a missing card
      // can neither break out nor appear in the error message.
      id = R.id.day_pager;
      ViewPager2 dayPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (dayPager == null) {
        break missingId;
      }

      id = R.id.pager;
      // Unrelated to day_pager as far as bind is concerned; both are required and are checked
      // separately.
      ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.top_bar_days;
      // Holds the day labels in the layout. Here it is only required to exist; its children are
      // bound through their own ids below.
      LinearLayoutCompat topBarDays = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (topBarDays == null) {
        break missingId;
      }

      id = R.id.txt_day_1;
      // The day labels are checked from txt_day_1 up to txt_day_7. If labels 3 and 6 are both
      // missing, the exception names txt_day_3.
      TextView txtDay1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtDay1 == null) {
        break missingId;
      }

      id = R.id.txt_day_2;
      TextView txtDay2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtDay2 == null) {
        break missingId;
      }

      id = R.id.txt_day_3;
      TextView txtDay3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtDay3 == null) {
        break missingId;
      }

      id = R.id.txt_day_4;
      TextView txtDay4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtDay4 == null) {
        break missingId;
      }

      id = R.id.txt_day_5;
      TextView txtDay5 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtDay5 == null) {
        break missingId;
      }

      id = R.id.txt_day_6;
      TextView txtDay6 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtDay6 == null) {
        break missingId;
      }

      id = R.id.txt_day_7;
      // Last required check; after it, all ten required locals are non-null and only cardView may
      // be null.
      TextView txtDay7 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtDay7 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout. A card_view id whose view
      // is not a RoundedTopConstraintLayout would have failed earlier, at its own cast.
      return new TimetableSingleDayBinding((ConstraintLayout) rootView, cardView, dayPager, pager,
          topBarDays, txtDay1, txtDay2, txtDay3, txtDay4, txtDay5, txtDay6, txtDay7);
    }
    // Reached only by a break, which happens only after id is set to a required view's id, so id
    // is always one of the ten required ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

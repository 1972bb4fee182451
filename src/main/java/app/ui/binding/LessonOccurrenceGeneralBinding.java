/*
 * Binds the fragment_bottom_sheet_lesson_occurrence_general layout: its ConstraintLayout root plus
 * 24 required child views covering the day, date, week, time, repeat and top-bar areas. inflate
 * produces the tree and delegates to bind. bind looks up the ids one by one in a fixed order and
 * stops at the first one that is missing. If all are found, bind passes every view, in declaration
 * order, to the private constructor. Otherwise it throws a NullPointerException that carries the
 * resource name of the first missing id.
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

import com.google.android.material.card.MaterialCardView;

import zalbevik.android.gradehelper.R;

import androidx.viewbinding.ViewBindings;

/**
 * Every public field is final and set once from bind, so a holder is all-or-nothing: either each
 * of the 24 views was found, or no holder exists.
 */
public final class LessonOccurrenceGeneralBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout btDay;

  @NonNull
  public final AppCompatImageButton btnClose;

  @NonNull
  public final ConstraintLayout btnRepeat;

  @NonNull
  public final ConstraintLayout btnTime;

  @NonNull
  public final MaterialCardView cvDate;

  @NonNull
  public final MaterialCardView cvDay;

  @NonNull
  public final MaterialCardView cvTimeEnd;

  @NonNull
  public final MaterialCardView cvTimeStart;

  @NonNull
  public final MaterialCardView cvWeek;

  @NonNull
  public final ImageView ivDayError;

  @NonNull
  public final ImageView ivRepeatRight;

  @NonNull
  public final ImageView ivTimeArrowStartEnd;

  @NonNull
  public final ImageView ivTimeError;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvDayLabel;

  @NonNull
  public final TextView tvRepeat;

  @NonNull
  public final TextView tvTimeEnd;

  @NonNull
  public final TextView tvTimeLabel;

  @NonNull
  public final TextView tvTimeStart;

  @NonNull
  public final TextView tvWeek;

  @NonNull
  public final TextView txtRepeatLabel;

  /**
   * Parameters are positional and several share a type, so swapping two adjacent arguments in
   * bind, e.g. cvTimeEnd and cvTimeStart, compiles but silently wires the wrong card to each
   * field.
   */
  private LessonOccurrenceGeneralBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btDay, @NonNull AppCompatImageButton btnClose,
      @NonNull ConstraintLayout btnRepeat, @NonNull ConstraintLayout btnTime,
      @NonNull MaterialCardView cvDate, @NonNull MaterialCardView cvDay,
      @NonNull MaterialCardView cvTimeEnd, @NonNull MaterialCardView cvTimeStart,
      @NonNull MaterialCardView cvWeek, @NonNull ImageView ivDayError,
      @NonNull ImageView ivRepeatRight, @NonNull ImageView ivTimeArrowStartEnd,
      @NonNull ImageView ivTimeError, @NonNull NestedScrollView scrollView,
      @NonNull ConstraintLayout topBar, @NonNull TextView tvDate, @NonNull TextView tvDay,
      @NonNull TextView tvDayLabel, @NonNull TextView tvRepeat, @NonNull TextView tvTimeEnd,
      @NonNull TextView tvTimeLabel, @NonNull TextView tvTimeStart, @NonNull TextView tvWeek,
      @NonNull TextView txtRepeatLabel) {
    // Plain field copies; the constructor does no checks of its own and relies on bind having
    // rejected nulls.
    this.rootView = rootView;
    this.btDay = btDay;
    this.btnClose = btnClose;
    this.btnRepeat = btnRepeat;
    this.btnTime = btnTime;
    this.cvDate = cvDate;
    this.cvDay = cvDay;
    this.cvTimeEnd = cvTimeEnd;
    this.cvTimeStart = cvTimeStart;
    this.cvWeek = cvWeek;
    this.ivDayError = ivDayError;
    this.ivRepeatRight = ivRepeatRight;
    this.ivTimeArrowStartEnd = ivTimeArrowStartEnd;
    this.ivTimeError = ivTimeError;
    this.scrollView = scrollView;
    this.topBar = topBar;
    this.tvDate = tvDate;
    this.tvDay = tvDay;
    this.tvDayLabel = tvDayLabel;
    this.tvRepeat = tvRepeat;
    this.tvTimeEnd = tvTimeEnd;
    this.tvTimeLabel = tvTimeLabel;
    this.tvTimeStart = tvTimeStart;
    this.tvWeek = tvWeek;
    this.txtRepeatLabel = txtRepeatLabel;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LessonOccurrenceGeneralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the attachment step below is separate; parent is needed there when
    // attachToParent is true, since addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_lesson_occurrence_general, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LessonOccurrenceGeneralBinding bind(@NonNull View rootView) {
    // On leaving the block, id holds the first required view that was not found.
    int id;
    missingId: {
      // Lookups run in alphabetical id order, and id is updated before each one. If bt_day and
      // tv_week were both absent, the error names only bt_day, because the break happens at the
      // first null.
      id = R.id.bt_day;
      // findChildViewById returns the first match among the root's children in child order, so a
      // duplicated id binds the earlier subtree's view.
      ConstraintLayout btDay = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btDay == null) {
        break missingId;
      }

      id = R.id.btn_close;
      // A view whose class does not match the cast type fails with ClassCastException, not with
      // the missing-view message.
      AppCompatImageButton btnClose = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_repeat;
      ConstraintLayout btnRepeat = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnRepeat == null) {
        break missingId;
      }

      id = R.id.btn_time;
      ConstraintLayout btnTime = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnTime == null) {
        break missingId;
      }

      // The five MaterialCardView lookups follow the same pattern; each one that is found is kept
      // as a local until every check has passed.
      id = R.id.cv_date;
      MaterialCardView cvDate = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cvDate == null) {
        break missingId;
      }

      id = R.id.cv_day;
      MaterialCardView cvDay = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cvDay == null) {
        break missingId;
      }

      id = R.id.cv_time_end;
      MaterialCardView cvTimeEnd = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cvTimeEnd == null) {
        break missingId;
      }

      id = R.id.cv_time_start;
      MaterialCardView cvTimeStart = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cvTimeStart == null) {
        break missingId;
      }

      id = R.id.cv_week;
      MaterialCardView cvWeek = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cvWeek == null) {
        break missingId;
      }

      // Four ImageView lookups follow. The two error icons are bound like any other view; this
      // class does not change their visibility.
      id = R.id.iv_day_error;
      ImageView ivDayError = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDayError == null) {
        break missingId;
      }

      id = R.id.iv_repeat_right;
      ImageView ivRepeatRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRepeatRight == null) {
        break missingId;
      }

      id = R.id.iv_time_arrow_start_end;
      ImageView ivTimeArrowStartEnd = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTimeArrowStartEnd == null) {
        break missingId;
      }

      id = R.id.iv_time_error;
      ImageView ivTimeError = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTimeError == null) {
        break missingId;
      }

      // If the root is not a ViewGroup, every lookup returns null, so the first one, bt_day, is
      // reported even though nothing could be found.
      id = R.id.scroll_view;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.top_bar;
      ConstraintLayout topBar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The text views come next. Whether a TextView subclass in the layout is accepted depends
      // only on the cast succeeding.
      id = R.id.tv_date;
      TextView tvDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_day;
      TextView tvDay = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tv_day_label;
      TextView tvDayLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDayLabel == null) {
        break missingId;
      }

      id = R.id.tv_repeat;
      TextView tvRepeat = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRepeat == null) {
        break missingId;
      }

      id = R.id.tv_time_end;
      TextView tvTimeEnd = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTimeEnd == null) {
        break missingId;
      }

      id = R.id.tv_time_label;
      TextView tvTimeLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLabel == null) {
        break missingId;
      }

      id = R.id.tv_time_start;
      TextView tvTimeStart = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTimeStart == null) {
        break missingId;
      }

      id = R.id.tv_week;
      TextView tvWeek = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWeek == null) {
        break missingId;
      }

      // Last required id; after this check, every local is known to be non-null.
      id = R.id.txt_repeat_label;
      TextView txtRepeatLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtRepeatLabel == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list exactly. Casting rootView
      // throws ClassCastException if the layout root is not a ConstraintLayout.
      return new LessonOccurrenceGeneralBinding((ConstraintLayout) rootView, btDay, btnClose,
          btnRepeat, btnTime, cvDate, cvDay, cvTimeEnd, cvTimeStart, cvWeek, ivDayError,
          ivRepeatRight, ivTimeArrowStartEnd, ivTimeError, scrollView, topBar, tvDate, tvDay,
          tvDayLabel, tvRepeat, tvTimeEnd, tvTimeLabel, tvTimeStart, tvWeek, txtRepeatLabel);
    }
    // id still holds the value assigned just before the failed check, so the message names exactly
    // that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import zalbevik.android.gradehelper.R;

import androidx.viewbinding.ViewBindings;

public final class LessonRepeatCommitBinding {
  /**
   * The scrolling root; kept private and exposed only through getRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * First of eight ConstraintLayout fields, btnCustom through btnNever; each suffix also names one
   * ImageView and one TextView further down, so a choice's row, icon and label can be reached by
   * the same suffix.
   */
  @NonNull
  public final ConstraintLayout btnCustom;

  @NonNull
  public final ConstraintLayout btnDefault;

  @NonNull
  public final ConstraintLayout btnEveryDay;

  @NonNull
  public final ConstraintLayout btnEveryMonth;

  @NonNull
  public final ConstraintLayout btnEveryTwoWeeks;

  @NonNull
  public final ConstraintLayout btnEveryWeek;

  @NonNull
  public final ConstraintLayout btnEveryYear;

  @NonNull
  public final ConstraintLayout btnNever;

  /**
   * The only LinearLayoutCompat child; bind requires it like every other field, so a layout
   * without it cannot be bound.
   */
  @NonNull
  public final LinearLayoutCompat container;

  /**
   * Eight ImageView fields follow, ivCustom through ivNever, in the same suffix order as the
   * ConstraintLayout fields above.
   */
  @NonNull
  public final ImageView ivCustom;

  @NonNull
  public final ImageView ivDefault;

  @NonNull
  public final ImageView ivEveryDay;

  @NonNull
  public final ImageView ivEveryMonth;

  @NonNull
  public final ImageView ivEveryTwoWeeks;

  @NonNull
  public final ImageView ivEveryWeek;

  @NonNull
  public final ImageView ivEveryYear;

  @NonNull
  public final ImageView ivNever;

  /**
   * Nine TextView fields follow: one per suffix plus txtDefaultLabel, which has no matching row or
   * icon field.
   */
  @NonNull
  public final TextView txtCustom;

  @NonNull
  public final TextView txtDefault;

  /**
   * The extra TextView; it shares the default suffix but is a separate child with its own id,
   * txt_default_label.
   */
  @NonNull
  public final TextView txtDefaultLabel;

  @NonNull
  public final TextView txtEveryDay;

  @NonNull
  public final TextView txtEveryMonth;

  @NonNull
  public final TextView txtEveryTwoWeeks;

  @NonNull
  public final TextView txtEveryWeek;

  @NonNull
  public final TextView txtEveryYear;

  @NonNull
  public final TextView txtNever;

  /**
   * Private so that bind, after checking all twenty-six children, is the only caller; every
   * argument is non-null at that point.
   */
  private LessonRepeatCommitBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout btnCustom, @NonNull ConstraintLayout btnDefault,
      @NonNull ConstraintLayout btnEveryDay, @NonNull ConstraintLayout btnEveryMonth,
      @NonNull ConstraintLayout btnEveryTwoWeeks, @NonNull ConstraintLayout btnEveryWeek,
      @NonNull ConstraintLayout btnEveryYear, @NonNull ConstraintLayout btnNever,
      @NonNull LinearLayoutCompat container, @NonNull ImageView ivCustom,
      @NonNull ImageView ivDefault, @NonNull ImageView ivEveryDay, @NonNull ImageView ivEveryMonth,
      @NonNull ImageView ivEveryTwoWeeks, @NonNull ImageView ivEveryWeek,
      @NonNull ImageView ivEveryYear, @NonNull ImageView ivNever, @NonNull TextView txtCustom,
      @NonNull TextView txtDefault, @NonNull TextView txtDefaultLabel,
      @NonNull TextView txtEveryDay, @NonNull TextView txtEveryMonth,
      @NonNull TextView txtEveryTwoWeeks, @NonNull TextView txtEveryWeek,
      @NonNull TextView txtEveryYear, @NonNull TextView txtNever) {
    this.rootView = rootView;
    this.btnCustom = btnCustom;
    this.btnDefault = btnDefault;
    this.btnEveryDay = btnEveryDay;
    this.btnEveryMonth = btnEveryMonth;
    this.btnEveryTwoWeeks = btnEveryTwoWeeks;
    this.btnEveryWeek = btnEveryWeek;
    this.btnEveryYear = btnEveryYear;
    this.btnNever = btnNever;
    this.container = container;
    this.ivCustom = ivCustom;
    this.ivDefault = ivDefault;
    this.ivEveryDay = ivEveryDay;
    this.ivEveryMonth = ivEveryMonth;
    this.ivEveryTwoWeeks = ivEveryTwoWeeks;
    this.ivEveryWeek = ivEveryWeek;
    this.ivEveryYear = ivEveryYear;
    this.ivNever = ivNever;
    this.txtCustom = txtCustom;
    this.txtDefault = txtDefault;
    this.txtDefaultLabel = txtDefaultLabel;
    this.txtEveryDay = txtEveryDay;
    this.txtEveryMonth = txtEveryMonth;
    this.txtEveryTwoWeeks = txtEveryTwoWeeks;
    this.txtEveryWeek = txtEveryWeek;
    this.txtEveryYear = txtEveryYear;
    this.txtNever = txtNever;
  }

  /**
   * Returns the root passed to bind; every field above is a descendant of it.
   */
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LessonRepeatCommitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root still gets layout params from parent; when
    // attachToParent is true the addView below attaches it, and bind then runs on the same tree
    // either way.
    View root = inflater.inflate(R.layout.fragment_lesson_repeat_commit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LessonRepeatCommitBinding bind(@NonNull View rootView) {
    // id is updated before every lookup, so on a break it holds the first id that returned null
    // and the message below names it.
    int id;
    missingId: {
      // Lookups run in field order: the eight rows, the container, the eight icons, then the nine
      // labels; only the first missing view is reported even if several are absent.
      id = R.id.btn_custom;
      ConstraintLayout btnCustom = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnCustom == null) {
        break missingId;
      }

      id = R.id.btn_default;
      ConstraintLayout btnDefault = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnDefault == null) {
        break missingId;
      }

      id = R.id.btn_every_day;
      ConstraintLayout btnEveryDay = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnEveryDay == null) {
        break missingId;
      }

      id = R.id.btn_every_month;
      ConstraintLayout btnEveryMonth = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnEveryMonth == null) {
        break missingId;
      }

      id = R.id.btn_every_two_weeks;
      ConstraintLayout btnEveryTwoWeeks = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnEveryTwoWeeks == null) {
        break missingId;
      }

      id = R.id.btn_every_week;
      ConstraintLayout btnEveryWeek = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnEveryWeek == null) {
        break missingId;
      }

      id = R.id.btn_every_year;
      ConstraintLayout btnEveryYear = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnEveryYear == null) {
        break missingId;
      }

      id = R.id.btn_never;
      ConstraintLayout btnNever = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnNever == null) {
        break missingId;
      }

      // A view found under this id that is not a LinearLayoutCompat makes the cast throw
      // ClassCastException rather than break to the missing-id path.
      id = R.id.container;
      LinearLayoutCompat container = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_custom;
      ImageView ivCustom = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCustom == null) {
        break missingId;
      }

      id = R.id.iv_default;
      ImageView ivDefault = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDefault == null) {
        break missingId;
      }

      id = R.id.iv_every_day;
      ImageView ivEveryDay = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivEveryDay == null) {
        break missingId;
      }

      id = R.id.iv_every_month;
      ImageView ivEveryMonth = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivEveryMonth == null) {
        break missingId;
      }

      id = R.id.iv_every_two_weeks;
      ImageView ivEveryTwoWeeks = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivEveryTwoWeeks == null) {
        break missingId;
      }

      id = R.id.iv_every_week;
      ImageView ivEveryWeek = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivEveryWeek == null) {
        break missingId;
      }

      id = R.id.iv_every_year;
      ImageView ivEveryYear = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivEveryYear == null) {
        break missingId;
      }

      id = R.id.iv_never;
      ImageView ivNever = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivNever == null) {
        break missingId;
      }

      id = R.id.txt_custom;
      TextView txtCustom = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtCustom == null) {
        break missingId;
      }

      id = R.id.txt_default;
      TextView txtDefault = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtDefault == null) {
        break missingId;
      }

      // Looked up after txt_default, so when both are missing the error names txt_default.
      id = R.id.txt_default_label;
      TextView txtDefaultLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtDefaultLabel == null) {
        break missingId;
      }

      id = R.id.txt_every_day;
      TextView txtEveryDay = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtEveryDay == null) {
        break missingId;
      }

      id = R.id.txt_every_month;
      TextView txtEveryMonth = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtEveryMonth == null) {
        break missingId;
      }

      id = R.id.txt_every_two_weeks;
      TextView txtEveryTwoWeeks = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtEveryTwoWeeks == null) {
        break missingId;
      }

      id = R.id.txt_every_week;
      TextView txtEveryWeek = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtEveryWeek == null) {
        break missingId;
      }

      id = R.id.txt_every_year;
      TextView txtEveryYear = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtEveryYear == null) {
        break missingId;
      }

      id = R.id.txt_never;
      TextView txtNever = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtNever == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups succeed; the root is cast to NestedScrollView
      // here, so binding a tree whose root is another type throws ClassCastException.
      return new LessonRepeatCommitBinding((NestedScrollView) rootView, btnCustom, btnDefault,
          btnEveryDay, btnEveryMonth, btnEveryTwoWeeks, btnEveryWeek, btnEveryYear, btnNever,
          container, ivCustom, ivDefault, ivEveryDay, ivEveryMonth, ivEveryTwoWeeks, ivEveryWeek,
          ivEveryYear, ivNever, txtCustom, txtDefault, txtDefaultLabel, txtEveryDay, txtEveryMonth,
          txtEveryTwoWeeks, txtEveryWeek, txtEveryYear, txtNever);
    }
    // getResourceName turns the int id into its full resource name, such as one ending in
    // id/btn_never when that row is the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds direct references to the views of the attendance commit layout so callers reach them
 * without repeated lookups. A caller either calls inflate, which inflates the layout and hands its
 * root to bind, or calls bind on a root inflated elsewhere. bind resolves all sixteen required
 * children by ID and passes them to the private constructor, so a returned instance never holds a
 * null view. The root must be a ConstraintLayout, because bind casts it before construction, and
 * it is exposed unchanged through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.materialswitch.MaterialSwitch;

import zalbevik.android.gradehelper.R;

import androidx.viewbinding.ViewBindings;

public final class AttendanceCommitBinding {
  /**
   * Kept private; callers reach the root only through getRoot, which returns this same instance on
   * every call.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout btnCategory;

  @NonNull
  public final ConstraintLayout btnDate;

  @NonNull
  public final ConstraintLayout btnExcuse;

  @NonNull
  public final Button btnRemarks;

  @NonNull
  public final ConstraintLayout btnTime;

  @NonNull
  public final ImageView ivCategoryError;

  @NonNull
  public final ImageView ivCategoryIcon;

  @NonNull
  public final ImageView ivDateError;

  @NonNull
  public final ImageView ivDateIcon;

  @NonNull
  public final ImageView ivTimeError;

  @NonNull
  public final ImageView ivTimeIcon;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final MaterialSwitch swExcuse;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvTime;

  /**
   * Private so that instances come only from bind, which has already null-checked every argument.
   * Six parameters are ImageView and four are ConstraintLayout, so swapping two arguments in bind
   * would still compile but bind the wrong view to a field.
   */
  private AttendanceCommitBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btnCategory, @NonNull ConstraintLayout btnDate,
      @NonNull ConstraintLayout btnExcuse, @NonNull Button btnRemarks,
      @NonNull ConstraintLayout btnTime, @NonNull ImageView ivCategoryError,
      @NonNull ImageView ivCategoryIcon, @NonNull ImageView ivDateError,
      @NonNull ImageView ivDateIcon, @NonNull ImageView ivTimeError,
      @NonNull ImageView ivTimeIcon, @NonNull NestedScrollView scrollView,
      @NonNull MaterialSwitch swExcuse, @NonNull TextView tvCategory, @NonNull TextView tvDate,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.btnCategory = btnCategory;
    this.btnDate = btnDate;
    this.btnExcuse = btnExcuse;
    this.btnRemarks = btnRemarks;
    this.btnTime = btnTime;
    this.ivCategoryError = ivCategoryError;
    this.ivCategoryIcon = ivCategoryIcon;
    this.ivDateError = ivDateError;
    this.ivDateIcon = ivDateIcon;
    this.ivTimeError = ivTimeError;
    this.ivTimeIcon = ivTimeIcon;
    this.scrollView = scrollView;
    this.swExcuse = swExcuse;
    this.tvCategory = tvCategory;
    this.tvDate = tvDate;
    this.tvTime = tvTime;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is always inflated with attachToRoot false, so the inflater uses parent only to
   * build the root's layout parameters, and attaching happens separately below. When
   * attachToParent is true, parent must not be null, because addView is called on it directly.
   */
  @NonNull
  public static AttendanceCommitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_attendance_commit, parent, false);
    if (attachToParent) {
      // The root is added before bind runs, so if bind then throws, the root stays attached to the
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the resource when any required child is absent, and
   * ClassCastException when the root is not a ConstraintLayout. A found view of the wrong class
   * also fails with ClassCastException, at the assignment to its typed local.
   */
  @NonNull
  public static AttendanceCommitBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its resource name is reported below.
    int id;
    // The labeled block lets each failed check jump straight to the error path after it. id is
    // declared outside the block so that the ID tried last is still in scope there.
    missingId: {
      // Example: if btn_category is found but btn_date is not, id equals R.id.btn_date at the
      // break, and the message names btn_date even when later views are also missing.
      id = R.id.btn_category;
      ConstraintLayout btnCategory = ViewBindings.findChildViewById(rootView, id);
      if (btnCategory == null) {
        break missingId;
      }

      id = R.id.btn_date;
      ConstraintLayout btnDate = ViewBindings.findChildViewById(rootView, id);
      if (btnDate == null) {
        break missingId;
      }

      id = R.id.btn_excuse;
      ConstraintLayout btnExcuse = ViewBindings.findChildViewById(rootView, id);
      if (btnExcuse == null) {
        break missingId;
      }

      id = R.id.btn_remarks;
      Button btnRemarks = ViewBindings.findChildViewById(rootView, id);
      if (btnRemarks == null) {
        break missingId;
      }

      id = R.id.btn_time;
      ConstraintLayout btnTime = ViewBindings.findChildViewById(rootView, id);
      if (btnTime == null) {
        break missingId;
      }

      id = R.id.iv_category_error;
      ImageView ivCategoryError = ViewBindings.findChildViewById(rootView, id);
      if (ivCategoryError == null) {
        break missingId;
      }

      id = R.id.iv_category_icon;
      ImageView ivCategoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCategoryIcon == null) {
        break missingId;
      }

      id = R.id.iv_date_error;
      ImageView ivDateError = ViewBindings.findChildViewById(rootView, id);
      if (ivDateError == null) {
        break missingId;
      }

      id = R.id.iv_date_icon;
      ImageView ivDateIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDateIcon == null) {
        break missingId;
      }

      id = R.id.iv_time_error;
      ImageView ivTimeError = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeError == null) {
        break missingId;
      }

      id = R.id.iv_time_icon;
      ImageView ivTimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeIcon == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sw_excuse;
      MaterialSwitch swExcuse = ViewBindings.findChildViewById(rootView, id);
      if (swExcuse == null) {
        break missingId;
      }

      id = R.id.tv_category;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. The root is cast only here, so a root of
      // another class is detected after every child was found.
      return new AttendanceCommitBinding((ConstraintLayout) rootView, btnCategory, btnDate,
          btnExcuse, btnRemarks, btnTime, ivCategoryError, ivCategoryIcon, ivDateError, ivDateIcon,
          ivTimeError, ivTimeIcon, scrollView, swExcuse, tvCategory, tvDate, tvTime);
    }
    // getResourceName returns the full package:type/entry name, so the message shows the missing
    // layout ID by name rather than as a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The block has no normal exit other than the return, so every break ends in this throw.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

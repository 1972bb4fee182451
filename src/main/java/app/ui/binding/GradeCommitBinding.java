/*
 * Gives typed access to the 29 required child views of the fragment_grade_commit layout, whose
 * root is a ConstraintLayout. inflate creates the tree unattached, adds it to parent only when
 * attachToParent is true, and then relies on bind. bind looks up every child by id in a fixed
 * order and passes them all to the private constructor. Any single missing id makes bind throw a
 * NullPointerException before a binding exists, so a caller never holds a partly filled instance.
 * All fields are final: they are set once and point at the same views for the life of the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBindings;

import zalbevik.android.gradehelper.R;

public final class GradeCommitBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as ConstraintLayout, so the view with id btn_category must be a ConstraintLayout or a
   * subclass, or bind throws ClassCastException. btnDate, btnGrade, btnSettings, btnSubject,
   * btnTerm and btnWeight carry the same requirement.
   */
  @NonNull
  public final ConstraintLayout btnCategory;

  @NonNull
  public final ConstraintLayout btnDate;

  @NonNull
  public final ConstraintLayout btnGrade;

  @NonNull
  public final ImageButton btnInfo;

  /**
   * The only plain Button among the children; btnInfo beside it is the only ImageButton.
   */
  @NonNull
  public final Button btnNote;

  @NonNull
  public final ConstraintLayout btnSettings;

  @NonNull
  public final ConstraintLayout btnSubject;

  @NonNull
  public final ConstraintLayout btnTerm;

  @NonNull
  public final ConstraintLayout btnWeight;

  /**
   * etMark and etWeight are the only EditText children. This class reads and validates nothing in
   * them; it only exposes the views.
   */
  @NonNull
  public final EditText etMark;

  @NonNull
  public final EditText etWeight;

  /**
   * Error and icon ImageViews come in pairs for category, date, grade, subject and term. Weight
   * has only an icon, and settings has an icon plus ivSettingsRight.
   */
  @NonNull
  public final ImageView ivCategoryError;

  @NonNull
  public final ImageView ivCategoryIcon;

  @NonNull
  public final ImageView ivDateError;

  @NonNull
  public final ImageView ivDateIcon;

  @NonNull
  public final ImageView ivGradeError;

  @NonNull
  public final ImageView ivGradeIcon;

  @NonNull
  public final ImageView ivSettingsIcon;

  @NonNull
  public final ImageView ivSettingsRight;

  @NonNull
  public final ImageView ivSubjectError;

  @NonNull
  public final ImageView ivSubjectIcon;

  @NonNull
  public final ImageView ivTermError;

  @NonNull
  public final ImageView ivTermIcon;

  @NonNull
  public final ImageView ivWeightIcon;

  /**
   * The layout's NestedScrollView, looked up by the id scrollView; it is a separate child, not the
   * root.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvSubject;

  @NonNull
  public final TextView tvTerm;

  /**
   * Private, so instances only come from bind, which calls it only after every lookup returned a
   * view. The parameters follow the same order as the lookups.
   */
  private GradeCommitBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btnCategory, @NonNull ConstraintLayout btnDate,
      @NonNull ConstraintLayout btnGrade, @NonNull ImageButton btnInfo, @NonNull Button btnNote,
      @NonNull ConstraintLayout btnSettings, @NonNull ConstraintLayout btnSubject,
      @NonNull ConstraintLayout btnTerm, @NonNull ConstraintLayout btnWeight,
      @NonNull EditText etMark, @NonNull EditText etWeight, @NonNull ImageView ivCategoryError,
      @NonNull ImageView ivCategoryIcon, @NonNull ImageView ivDateError,
      @NonNull ImageView ivDateIcon, @NonNull ImageView ivGradeError,
      @NonNull ImageView ivGradeIcon, @NonNull ImageView ivSettingsIcon,
      @NonNull ImageView ivSettingsRight, @NonNull ImageView ivSubjectError,
      @NonNull ImageView ivSubjectIcon, @NonNull ImageView ivTermError,
      @NonNull ImageView ivTermIcon, @NonNull ImageView ivWeightIcon,
      @NonNull NestedScrollView scrollView, @NonNull TextView tvCategory, @NonNull TextView tvDate,
      @NonNull TextView tvSubject, @NonNull TextView tvTerm) {
    this.rootView = rootView;
    this.btnCategory = btnCategory;
    this.btnDate = btnDate;
    this.btnGrade = btnGrade;
    this.btnInfo = btnInfo;
    this.btnNote = btnNote;
    this.btnSettings = btnSettings;
    this.btnSubject = btnSubject;
    this.btnTerm = btnTerm;
    this.btnWeight = btnWeight;
    this.etMark = etMark;
    this.etWeight = etWeight;
    this.ivCategoryError = ivCategoryError;
    this.ivCategoryIcon = ivCategoryIcon;
    this.ivDateError = ivDateError;
    this.ivDateIcon = ivDateIcon;
    this.ivGradeError = ivGradeError;
    this.ivGradeIcon = ivGradeIcon;
    this.ivSettingsIcon = ivSettingsIcon;
    this.ivSettingsRight = ivSettingsRight;
    this.ivSubjectError = ivSubjectError;
    this.ivSubjectIcon = ivSubjectIcon;
    this.ivTermError = ivTermError;
    this.ivTermIcon = ivTermIcon;
    this.ivWeightIcon = ivWeightIcon;
    this.scrollView = scrollView;
    this.tvCategory = tvCategory;
    this.tvDate = tvDate;
    this.tvSubject = tvSubject;
    this.tvTerm = tvTerm;
  }

  /**
   * Returns the top of the bound tree; every child field lies inside it.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GradeCommitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating into parent with attachToParent false lets the inflater build the root's layout
    // parameters from parent without adding it. When attachToParent is true, parent must be
    // non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_grade_commit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs the lookups of bind on the fresh tree, so a layout lacking any required id fails at
    // inflation time.
    return bind(root);
  }

  @NonNull
  public static GradeCommitBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    missingId: {
      // Lookups run in field-name order starting with btn_category. If, say, both btn_note and
      // tvTerm were missing, the exception would name btn_note only, since the block is left at
      // the first null.
      id = R.id.btn_category;
      // findChildViewById searches the root's descendants, not the root itself. It returns null
      // when the root is not a ViewGroup, in which case this first lookup already fails.
      ConstraintLayout btnCategory = ViewBindings.findChildViewById(rootView, id);
      if (btnCategory == null) {
        break missingId;
      }

      id = R.id.btn_date;
      ConstraintLayout btnDate = ViewBindings.findChildViewById(rootView, id);
      if (btnDate == null) {
        break missingId;
      }

      id = R.id.btn_grade;
      ConstraintLayout btnGrade = ViewBindings.findChildViewById(rootView, id);
      if (btnGrade == null) {
        break missingId;
      }

      id = R.id.btn_info;
      // The generic result is cast on assignment, so a view with this id that is not an
      // ImageButton throws ClassCastException rather than being reported as missing.
      ImageButton btnInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnInfo == null) {
        break missingId;
      }

      id = R.id.btn_note;
      Button btnNote = ViewBindings.findChildViewById(rootView, id);
      if (btnNote == null) {
        break missingId;
      }

      id = R.id.btn_settings;
      ConstraintLayout btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.btn_subject;
      ConstraintLayout btnSubject = ViewBindings.findChildViewById(rootView, id);
      if (btnSubject == null) {
        break missingId;
      }

      id = R.id.btn_term;
      ConstraintLayout btnTerm = ViewBindings.findChildViewById(rootView, id);
      if (btnTerm == null) {
        break missingId;
      }

      id = R.id.btn_weight;
      ConstraintLayout btnWeight = ViewBindings.findChildViewById(rootView, id);
      if (btnWeight == null) {
        break missingId;
      }

      id = R.id.etMark;
      EditText etMark = ViewBindings.findChildViewById(rootView, id);
      if (etMark == null) {
        break missingId;
      }

      id = R.id.etWeight;
      EditText etWeight = ViewBindings.findChildViewById(rootView, id);
      if (etWeight == null) {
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

      id = R.id.iv_grade_error;
      ImageView ivGradeError = ViewBindings.findChildViewById(rootView, id);
      if (ivGradeError == null) {
        break missingId;
      }

      id = R.id.iv_grade_icon;
      ImageView ivGradeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGradeIcon == null) {
        break missingId;
      }

      id = R.id.iv_settings_icon;
      ImageView ivSettingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingsIcon == null) {
        break missingId;
      }

      id = R.id.iv_settings_right;
      ImageView ivSettingsRight = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingsRight == null) {
        break missingId;
      }

      id = R.id.iv_subject_error;
      ImageView ivSubjectError = ViewBindings.findChildViewById(rootView, id);
      if (ivSubjectError == null) {
        break missingId;
      }

      id = R.id.iv_subject_icon;
      ImageView ivSubjectIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSubjectIcon == null) {
        break missingId;
      }

      id = R.id.iv_term_error;
      ImageView ivTermError = ViewBindings.findChildViewById(rootView, id);
      if (ivTermError == null) {
        break missingId;
      }

      id = R.id.iv_term_icon;
      ImageView ivTermIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTermIcon == null) {
        break missingId;
      }

      id = R.id.iv_weight_icon;
      ImageView ivWeightIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivWeightIcon == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // tv_category uses an underscore id while tvDate, tvSubject and tvTerm use camel case; each
      // lookup must match the layout's id spelling exactly.
      id = R.id.tv_category;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      id = R.id.tvTerm;
      TextView tvTerm = ViewBindings.findChildViewById(rootView, id);
      if (tvTerm == null) {
        break missingId;
      }

      // Reached only when all 29 lookups succeeded. The cast requires the root itself to be a
      // ConstraintLayout, otherwise ClassCastException is thrown here.
      return new GradeCommitBinding((ConstraintLayout) rootView, btnCategory, btnDate, btnGrade,
          btnInfo, btnNote, btnSettings, btnSubject, btnTerm, btnWeight, etMark, etWeight,
          ivCategoryError, ivCategoryIcon, ivDateError, ivDateIcon, ivGradeError, ivGradeIcon,
          ivSettingsIcon, ivSettingsRight, ivSubjectError, ivSubjectIcon, ivTermError, ivTermIcon,
          ivWeightIcon, scrollView, tvCategory, tvDate, tvSubject, tvTerm);
    }
    // id still holds the value set just before the failing lookup, so getResourceName reports that
    // view. For example, a missing etWeight yields a message ending in a name of the form
    // package:id/etWeight.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

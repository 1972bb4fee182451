/*
 * Gives typed access to the twenty-three required children of the homework commit layout, plus its
 * ConstraintLayout root. inflate inflates the layout and passes the root to bind. bind, which also
 * serves roots inflated elsewhere, looks up each child by ID in a fixed order, stops at the first
 * missing one, and only then builds the instance through the private constructor. Every public
 * field is final and non-null once an instance exists, and getRoot returns the same root that bind
 * received.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import zalbevik.android.gradehelper.R;

import androidx.viewbinding.ViewBindings;

public final class HomeworkCommitBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout btnAttachments;

  /**
   * Bound from the btn_completed_on ID, so this field name and the layout ID differ; search the
   * layout by the ID used in bind, not by this name.
   */
  @NonNull
  public final ImageView ivCompletedOn;

  @NonNull
  public final ConstraintLayout btnDueDate;

  @NonNull
  public final Button btnNote;

  @NonNull
  public final ConstraintLayout btnRemind;

  /**
   * Bound from btn_remind_remove, not from an ID matching this field name.
   */
  @NonNull
  public final ImageView ivRemindRemove;

  @NonNull
  public final ConstraintLayout btnSubject;

  /**
   * Bound from btn_subject_remove, not from an ID matching this field name.
   */
  @NonNull
  public final ImageView ivSubjectRemove;

  /**
   * Bound from the elevation ID and typed only as View, so a view of any class carrying that ID
   * satisfies bind.
   */
  @NonNull
  public final View elevationView;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final LinearLayoutCompat focusView;

  @NonNull
  public final ImageView ivDueDate;

  @NonNull
  public final ImageView ivDueDateError;

  @NonNull
  public final ImageView ivRemind;

  @NonNull
  public final ImageView ivSubject;

  @NonNull
  public final ImageView ivTitleError;

  @NonNull
  public final RecyclerView rvPicture;

  @NonNull
  public final RecyclerView rvSteps;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView txtDueDate;

  @NonNull
  public final TextView txtRemind;

  @NonNull
  public final TextView txtRemindSubtitle;

  @NonNull
  public final TextView txtSubject;

  /**
   * Argument order in bind must match this parameter order exactly. Eight parameters are ImageView
   * and four each are ConstraintLayout and TextView, so a swapped pair would compile and silently
   * attach the wrong view to a field.
   */
  private HomeworkCommitBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btnAttachments, @NonNull ImageView ivCompletedOn,
      @NonNull ConstraintLayout btnDueDate, @NonNull Button btnNote,
      @NonNull ConstraintLayout btnRemind, @NonNull ImageView ivRemindRemove,
      @NonNull ConstraintLayout btnSubject, @NonNull ImageView ivSubjectRemove,
      @NonNull View elevationView, @NonNull EditText etTitle,
      @NonNull LinearLayoutCompat focusView, @NonNull ImageView ivDueDate,
      @NonNull ImageView ivDueDateError, @NonNull ImageView ivRemind, @NonNull ImageView ivSubject,
      @NonNull ImageView ivTitleError, @NonNull RecyclerView rvPicture,
      @NonNull RecyclerView rvSteps, @NonNull NestedScrollView scrollView,
      @NonNull TextView txtDueDate, @NonNull TextView txtRemind,
      @NonNull TextView txtRemindSubtitle, @NonNull TextView txtSubject) {
    this.rootView = rootView;
    this.btnAttachments = btnAttachments;
    this.ivCompletedOn = ivCompletedOn;
    this.btnDueDate = btnDueDate;
    this.btnNote = btnNote;
    this.btnRemind = btnRemind;
    this.ivRemindRemove = ivRemindRemove;
    this.btnSubject = btnSubject;
    this.ivSubjectRemove = ivSubjectRemove;
    this.elevationView = elevationView;
    this.etTitle = etTitle;
    this.focusView = focusView;
    this.ivDueDate = ivDueDate;
    this.ivDueDateError = ivDueDateError;
    this.ivRemind = ivRemind;
    this.ivSubject = ivSubject;
    this.ivTitleError = ivTitleError;
    this.rvPicture = rvPicture;
    this.rvSteps = rvSteps;
    this.scrollView = scrollView;
    this.txtDueDate = txtDueDate;
    this.txtRemind = txtRemind;
    this.txtRemindSubtitle = txtRemindSubtitle;
    this.txtSubject = txtSubject;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater gets parent only for layout parameters, because attachToRoot is always false;
   * attaching, if requested, is done by addView below. parent must be non-null whenever
   * attachToParent is true, since addView is called on it without a check.
   */
  @NonNull
  public static HomeworkCommitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_homework_commit, parent, false);
    if (attachToParent) {
      // Runs before bind, so a bind failure still leaves the inflated root inside the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails with NullPointerException naming the first missing ID, or ClassCastException if the root
   * is not a ConstraintLayout or a found view has a different class than its local.
   */
  @NonNull
  public static HomeworkCommitBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its resource name is reported below.
    int id;
    // id is declared outside this labeled block so the last ID tried is still available to the
    // throw after any break.
    missingId: {
      // Example: if btnAttachments and btn_completed_on exist but btn_due_date does not, the third
      // check breaks with id set to R.id.btn_due_date, and no later lookup runs.
      id = R.id.btnAttachments;
      ConstraintLayout btnAttachments = ViewBindings.findChildViewById(rootView, id);
      if (btnAttachments == null) {
        break missingId;
      }

      id = R.id.btn_completed_on;
      ImageView ivCompletedOn = ViewBindings.findChildViewById(rootView, id);
      if (ivCompletedOn == null) {
        break missingId;
      }

      id = R.id.btn_due_date;
      ConstraintLayout btnDueDate = ViewBindings.findChildViewById(rootView, id);
      if (btnDueDate == null) {
        break missingId;
      }

      id = R.id.btn_note;
      Button btnNote = ViewBindings.findChildViewById(rootView, id);
      if (btnNote == null) {
        break missingId;
      }

      id = R.id.btn_remind;
      ConstraintLayout btnRemind = ViewBindings.findChildViewById(rootView, id);
      if (btnRemind == null) {
        break missingId;
      }

      id = R.id.btn_remind_remove;
      ImageView ivRemindRemove = ViewBindings.findChildViewById(rootView, id);
      if (ivRemindRemove == null) {
        break missingId;
      }

      id = R.id.btn_subject;
      ConstraintLayout btnSubject = ViewBindings.findChildViewById(rootView, id);
      if (btnSubject == null) {
        break missingId;
      }

      id = R.id.btn_subject_remove;
      ImageView ivSubjectRemove = ViewBindings.findChildViewById(rootView, id);
      if (ivSubjectRemove == null) {
        break missingId;
      }

      // Looked up as a plain View, so unlike the other lookups, no class check can fail here.
      id = R.id.elevation;
      View elevationView = ViewBindings.findChildViewById(rootView, id);
      if (elevationView == null) {
        break missingId;
      }

      id = R.id.et_title;
      EditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.focus_view;
      LinearLayoutCompat focusView = ViewBindings.findChildViewById(rootView, id);
      if (focusView == null) {
        break missingId;
      }

      id = R.id.iv_due_date;
      ImageView ivDueDate = ViewBindings.findChildViewById(rootView, id);
      if (ivDueDate == null) {
        break missingId;
      }

      id = R.id.iv_due_date_error;
      ImageView ivDueDateError = ViewBindings.findChildViewById(rootView, id);
      if (ivDueDateError == null) {
        break missingId;
      }

      id = R.id.iv_remind;
      ImageView ivRemind = ViewBindings.findChildViewById(rootView, id);
      if (ivRemind == null) {
        break missingId;
      }

      id = R.id.iv_subject;
      ImageView ivSubject = ViewBindings.findChildViewById(rootView, id);
      if (ivSubject == null) {
        break missingId;
      }

      id = R.id.iv_title_error;
      ImageView ivTitleError = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleError == null) {
        break missingId;
      }

      // rvPicture is spelled in camel case while rv_steps uses underscores, so renaming either in
      // the layout requires matching that exact spelling here.
      id = R.id.rvPicture;
      RecyclerView rvPicture = ViewBindings.findChildViewById(rootView, id);
      if (rvPicture == null) {
        break missingId;
      }

      id = R.id.rv_steps;
      RecyclerView rvSteps = ViewBindings.findChildViewById(rootView, id);
      if (rvSteps == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.txt_due_date;
      TextView txtDueDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDueDate == null) {
        break missingId;
      }

      id = R.id.txt_remind;
      TextView txtRemind = ViewBindings.findChildViewById(rootView, id);
      if (txtRemind == null) {
        break missingId;
      }

      id = R.id.txt_remind_subtitle;
      TextView txtRemindSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtRemindSubtitle == null) {
        break missingId;
      }

      id = R.id.txt_subject;
      TextView txtSubject = ViewBindings.findChildViewById(rootView, id);
      if (txtSubject == null) {
        break missingId;
      }

      // Reached only after all twenty-three lookups succeed. The cast of the root happens only at
      // this point.
      return new HomeworkCommitBinding((ConstraintLayout) rootView, btnAttachments, ivCompletedOn,
          btnDueDate, btnNote, btnRemind, ivRemindRemove, btnSubject, ivSubjectRemove, elevationView,
          etTitle, focusView, ivDueDate, ivDueDateError, ivRemind, ivSubject, ivTitleError, rvPicture,
          rvSteps, scrollView, txtDueDate, txtRemind, txtRemindSubtitle, txtSubject);
    }
    // getResourceName gives the package:type/entry form, so the message names the missing ID
    // rather than showing its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

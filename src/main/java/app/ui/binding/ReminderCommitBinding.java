/*
 * Binds the reminder editing screen, with twenty-two children. These include the title field and
 * its error icon, date and reminder rows with their icons and texts, a colour row, a note button,
 * a steps list, a picture list, and a scroll container. inflate builds the screen and delegates to
 * bind. bind resolves every child in a fixed order and fails fast on the first ID that is absent.
 * A returned binding therefore has every public field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import zalbevik.android.gradehelper.R;

public final class ReminderCommitBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as RelativeLayout because bind casts the view found under R.id.btColor to that class. A
   * different class in the layout fails that cast.
   */
  @NonNull
  public final RelativeLayout btColor;

  @NonNull
  public final ConstraintLayout btnAttachments;

  /**
   * Although named as a button, the view under R.id.btn_completed_on is held as an ImageView.
   * Click handling has to be attached by the caller.
   */
  @NonNull
  public final ImageView btnCompletedOn;

  @NonNull
  public final ConstraintLayout btnDate;

  @NonNull
  public final Button btnNote;

  @NonNull
  public final ConstraintLayout btnRemind;

  @NonNull
  public final ImageView btnRemindRemove;

  @NonNull
  public final View elevation;

  /**
   * The editable title. Its text is read and set directly through this EditText.
   */
  @NonNull
  public final EditText etTitle;

  /**
   * Found under R.id.focus_view and held as a LinearLayoutCompat.
   */
  @NonNull
  public final LinearLayoutCompat focusView;

  @NonNull
  public final ImageView ivDate;

  @NonNull
  public final ImageView ivDateError;

  @NonNull
  public final ImageView ivRemind;

  @NonNull
  public final ImageView ivTitleError;

  /**
   * Filled from the view with ID R.id.rvPicture. Unlike the other fields, its name does not follow
   * its ID, so searching by ID will not lead here.
   */
  @NonNull
  public final RecyclerView pictureList;

  /**
   * A second RecyclerView, distinct from pictureList. Each list needs its own adapter set by the
   * caller.
   */
  @NonNull
  public final RecyclerView rvSteps;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvColor;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtRemind;

  @NonNull
  public final TextView txtRemindSubtitle;

  /**
   * Held as a plain View, so only View methods are available on it.
   */
  @NonNull
  public final View vColor;

  /**
   * Private, so instances come from bind alone, once all twenty-two lookups have succeeded. The
   * argument order must match the call at the end of bind.
   */
  private ReminderCommitBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout btColor,
      @NonNull ConstraintLayout btnAttachments, @NonNull ImageView btnCompletedOn,
      @NonNull ConstraintLayout btnDate, @NonNull Button btnNote,
      @NonNull ConstraintLayout btnRemind, @NonNull ImageView btnRemindRemove,
      @NonNull View elevation, @NonNull EditText etTitle, @NonNull LinearLayoutCompat focusView,
      @NonNull ImageView ivDate, @NonNull ImageView ivDateError, @NonNull ImageView ivRemind,
      @NonNull ImageView ivTitleError, @NonNull RecyclerView pictureList,
      @NonNull RecyclerView rvSteps, @NonNull NestedScrollView scrollView,
      @NonNull TextView tvColor, @NonNull TextView txtDate, @NonNull TextView txtRemind,
      @NonNull TextView txtRemindSubtitle, @NonNull View vColor) {
    this.rootView = rootView;
    this.btColor = btColor;
    this.btnAttachments = btnAttachments;
    this.btnCompletedOn = btnCompletedOn;
    this.btnDate = btnDate;
    this.btnNote = btnNote;
    this.btnRemind = btnRemind;
    this.btnRemindRemove = btnRemindRemove;
    this.elevation = elevation;
    this.etTitle = etTitle;
    this.focusView = focusView;
    this.ivDate = ivDate;
    this.ivDateError = ivDateError;
    this.ivRemind = ivRemind;
    this.ivTitleError = ivTitleError;
    this.pictureList = pictureList;
    this.rvSteps = rvSteps;
    this.scrollView = scrollView;
    this.tvColor = tvColor;
    this.txtDate = txtDate;
    this.txtRemind = txtRemind;
    this.txtRemindSubtitle = txtRemindSubtitle;
    this.vColor = vColor;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReminderCommitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the inflater returns the screen's root, not the parent. attachToParent as
    // true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_reminder_commit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReminderCommitBinding bind(@NonNull View rootView) {
    int id;
    // Each of the twenty-two steps assigns id before its lookup. The first null result breaks out,
    // and the later lookups are not run.
    missingId: {
      id = R.id.btColor;
      // The generic lookup casts to RelativeLayout on assignment. A view of a different class
      // under this ID throws ClassCastException instead of the missing-ID error.
      RelativeLayout btColor = ViewBindings.findChildViewById(rootView, id);
      if (btColor == null) {
        break missingId;
      }

      id = R.id.btnAttachments;
      // btnAttachments, btnDate and btnRemind are all cast to ConstraintLayout, so those rows must
      // be that class in the layout.
      ConstraintLayout btnAttachments = ViewBindings.findChildViewById(rootView, id);
      if (btnAttachments == null) {
        break missingId;
      }

      id = R.id.btn_completed_on;
      ImageView btnCompletedOn = ViewBindings.findChildViewById(rootView, id);
      if (btnCompletedOn == null) {
        break missingId;
      }

      id = R.id.btn_date;
      ConstraintLayout btnDate = ViewBindings.findChildViewById(rootView, id);
      if (btnDate == null) {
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
      ImageView btnRemindRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemindRemove == null) {
        break missingId;
      }

      id = R.id.elevation;
      View elevation = ViewBindings.findChildViewById(rootView, id);
      if (elevation == null) {
        break missingId;
      }

      id = R.id.et_title;
      // Cast to EditText. A TextView that is not an EditText under R.id.et_title would throw here.
      EditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.focus_view;
      LinearLayoutCompat focusView = ViewBindings.findChildViewById(rootView, id);
      if (focusView == null) {
        break missingId;
      }

      id = R.id.iv_date;
      ImageView ivDate = ViewBindings.findChildViewById(rootView, id);
      if (ivDate == null) {
        break missingId;
      }

      id = R.id.iv_date_error;
      ImageView ivDateError = ViewBindings.findChildViewById(rootView, id);
      if (ivDateError == null) {
        break missingId;
      }

      id = R.id.iv_remind;
      ImageView ivRemind = ViewBindings.findChildViewById(rootView, id);
      if (ivRemind == null) {
        break missingId;
      }

      id = R.id.iv_title_error;
      ImageView ivTitleError = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleError == null) {
        break missingId;
      }

      // The ID R.id.rvPicture feeds the pictureList local and field. If this view is missing, the
      // message names rvPicture and not pictureList.
      id = R.id.rvPicture;
      RecyclerView pictureList = ViewBindings.findChildViewById(rootView, id);
      if (pictureList == null) {
        break missingId;
      }

      id = R.id.rv_steps;
      RecyclerView rvSteps = ViewBindings.findChildViewById(rootView, id);
      if (rvSteps == null) {
        break missingId;
      }

      // The scroll container is searched from the root like the others, so the children inside it
      // are found whether or not they sit within it.
      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvColor;
      TextView tvColor = ViewBindings.findChildViewById(rootView, id);
      if (tvColor == null) {
        break missingId;
      }

      id = R.id.txt_date;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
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

      // The last lookup. Reaching the return means that none of the twenty-two IDs was missing.
      id = R.id.vColor;
      View vColor = ViewBindings.findChildViewById(rootView, id);
      if (vColor == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast. The views are passed in the same order
      // as the constructor's parameters.
      return new ReminderCommitBinding((ConstraintLayout) rootView, btColor, btnAttachments,
          btnCompletedOn, btnDate, btnNote, btnRemind, btnRemindRemove, elevation, etTitle,
          focusView, ivDate, ivDateError, ivRemind, ivTitleError, pictureList, rvSteps, scrollView,
          tvColor, txtDate, txtRemind, txtRemindSubtitle, vColor);
    }
    // id holds the first missing ID. As an example, a layout without R.id.iv_date_error passes the
    // first eleven lookups and reports iv_date_error's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the backup screen layout under a ConstraintLayout root: a toolbar, a scroll view, login
 * and backup sections, their tappable rows and their text fields. The screen is built with the
 * one-argument inflate, which passes no parent, or with the three-argument form. Both end in bind,
 * which must find all fourteen child views before the binding exists. Every field is required, so
 * a layout that lacks any of them cannot be bound. bind throws instead of returning a partial
 * result.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import zalbevik.android.gradehelper.R;
import androidx.viewbinding.ViewBindings;

public final class BackupActivityBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The six button fields are typed as ConstraintLayout, not Button, so only View and ViewGroup
   * methods such as setOnClickListener are available on them.
   */
  @NonNull
  public final ConstraintLayout backupButton;

  @NonNull
  public final ConstraintLayout logInButton;

  @NonNull
  public final ConstraintLayout logInDescriptionButton;

  @NonNull
  public final ConstraintLayout logOutButton;

  @NonNull
  public final ConstraintLayout otherBackupsButton;

  @NonNull
  public final ConstraintLayout restoreButton;

  /**
   * The arrow icon and the label belong to the other-backups row, next to otherBackupsButton. All
   * are looked up separately by id.
   */
  @NonNull
  public final ImageView otherBackupsArrow;

  @NonNull
  public final LinearLayoutCompat backupLayout;

  @NonNull
  public final LinearLayoutCompat logInLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView accountText;

  @NonNull
  public final TextView lastBackupText;

  @NonNull
  public final TextView otherBackupsLabel;

  private BackupActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout backupButton, @NonNull ConstraintLayout logInButton,
      @NonNull ConstraintLayout logInDescriptionButton, @NonNull ConstraintLayout logOutButton,
      @NonNull ConstraintLayout otherBackupsButton, @NonNull ConstraintLayout restoreButton,
      @NonNull ImageView otherBackupsArrow, @NonNull LinearLayoutCompat backupLayout,
      @NonNull LinearLayoutCompat logInLayout, @NonNull NestedScrollView scrollView,
      @NonNull Toolbar toolbar, @NonNull TextView accountText, @NonNull TextView lastBackupText,
      @NonNull TextView otherBackupsLabel) {
    this.rootView = rootView;
    this.backupButton = backupButton;
    this.logInButton = logInButton;
    this.logInDescriptionButton = logInDescriptionButton;
    this.logOutButton = logOutButton;
    this.otherBackupsButton = otherBackupsButton;
    this.restoreButton = restoreButton;
    this.otherBackupsArrow = otherBackupsArrow;
    this.backupLayout = backupLayout;
    this.logInLayout = logInLayout;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.accountText = accountText;
    this.lastBackupText = lastBackupText;
    this.otherBackupsLabel = otherBackupsLabel;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BackupActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout_ attributes are not turned into params. It is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackupActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params. Attaching is done by hand just below, and a
    // null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.activity_backup_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackupActivityBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below.
    int id;
    // id is updated before each of the fourteen lookups, so a break leaves it pointing at the
    // missing view. The order below sets which id is reported first, for example btn_backup before
    // toolbar.
    missingId: {
      id = R.id.btn_backup;
      ConstraintLayout backupButton = ViewBindings.findChildViewById(rootView, id);
      if (backupButton == null) {
        break missingId;
      }

      id = R.id.btn_log_in;
      ConstraintLayout logInButton = ViewBindings.findChildViewById(rootView, id);
      if (logInButton == null) {
        break missingId;
      }

      id = R.id.btn_log_in_description;
      ConstraintLayout logInDescriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (logInDescriptionButton == null) {
        break missingId;
      }

      id = R.id.btn_log_out;
      ConstraintLayout logOutButton = ViewBindings.findChildViewById(rootView, id);
      if (logOutButton == null) {
        break missingId;
      }

      id = R.id.btn_other_backups;
      ConstraintLayout otherBackupsButton = ViewBindings.findChildViewById(rootView, id);
      if (otherBackupsButton == null) {
        break missingId;
      }

      id = R.id.btn_restore;
      ConstraintLayout restoreButton = ViewBindings.findChildViewById(rootView, id);
      if (restoreButton == null) {
        break missingId;
      }

      id = R.id.iv_other_backups_right;
      ImageView otherBackupsArrow = ViewBindings.findChildViewById(rootView, id);
      if (otherBackupsArrow == null) {
        break missingId;
      }

      id = R.id.layout_backup;
      LinearLayoutCompat backupLayout = ViewBindings.findChildViewById(rootView, id);
      if (backupLayout == null) {
        break missingId;
      }

      id = R.id.layout_log_in;
      LinearLayoutCompat logInLayout = ViewBindings.findChildViewById(rootView, id);
      if (logInLayout == null) {
        break missingId;
      }

      // This lookup must succeed like the others, and the returned view must be a NestedScrollView
      // to match the field type.
      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_account;
      TextView accountText = ViewBindings.findChildViewById(rootView, id);
      if (accountText == null) {
        break missingId;
      }

      id = R.id.txt_last_backup;
      TextView lastBackupText = ViewBindings.findChildViewById(rootView, id);
      if (lastBackupText == null) {
        break missingId;
      }

      id = R.id.txt_other_backups_label;
      TextView otherBackupsLabel = ViewBindings.findChildViewById(rootView, id);
      if (otherBackupsLabel == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. Any other root throws
      // ClassCastException here.
      return new BackupActivityBinding((ConstraintLayout) rootView, backupButton, logInButton,
          logInDescriptionButton, logOutButton, otherBackupsButton, restoreButton, otherBackupsArrow,
          backupLayout, logInLayout, scrollView, toolbar, accountText, lastBackupText,
          otherBackupsLabel);
    }
    // Converts the failing id to its resource name, so the message points at the exact view
    // missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Maps a ConstraintLayout screen onto typed fields: a bottom bar with archive, delete and share
 * icons, a commit button, a fragment container and a toolbar. Its only entry point is bind,
 * applied to an already-inflated root. bind looks up the seven children one after another and
 * returns an instance only when every lookup succeeds; otherwise it throws a NullPointerException
 * naming the first view it could not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import zalbevik.android.gradehelper.R;

public final class BottomBarBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The bar's own container; the archive, delete and share icons are looked up from the root, not
   * from it.
   */
  @NonNull
  public final LinearLayoutCompat bottomAppBar;

  @NonNull
  public final ImageView archiveButton;

  @NonNull
  public final AppCompatButton commitButton;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final Toolbar toolbar;

  private BottomBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat bottomAppBar, @NonNull ImageView archiveButton,
      @NonNull AppCompatButton commitButton, @NonNull ImageView deleteButton,
      @NonNull ImageView shareButton, @NonNull FragmentContainerView fragmentContainer,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.bottomAppBar = bottomAppBar;
    this.archiveButton = archiveButton;
    this.commitButton = commitButton;
    this.deleteButton = deleteButton;
    this.shareButton = shareButton;
    this.fragmentContainer = fragmentContainer;
    this.toolbar = toolbar;
  }

  @NonNull
  public static BottomBarBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id.
    int id;
    // Seven lookups run in fixed order, and each one overwrites id before searching, so a break
    // leaves id pointing at the failing view. With the bar and archive icon found but the commit
    // button absent, the error names btn_commit and the later views are never searched.
    missingId: {
      id = R.id.bottom_app_bar;
      LinearLayoutCompat bottomAppBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomAppBar == null) {
        break missingId;
      }

      id = R.id.btn_archive;
      ImageView archiveButton = ViewBindings.findChildViewById(rootView, id);
      if (archiveButton == null) {
        break missingId;
      }

      id = R.id.btn_commit;
      AppCompatButton commitButton = ViewBindings.findChildViewById(rootView, id);
      if (commitButton == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.btn_share;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.fragment_container_view;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException if the caller passes a root that is not a
      // ConstraintLayout.
      return new BottomBarBinding((ConstraintLayout) rootView, bottomAppBar, archiveButton,
          commitButton, deleteButton, shareButton, fragmentContainer, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

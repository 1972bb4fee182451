/*
 * Binds the fragment_commit_dialog layout: inflate builds the tree under a RelativeLayout root,
 * and bind resolves the commit button, fragment container, toolbar and view container by id. bind
 * fails fast with a NullPointerException naming the first absent id, so every field of a returned
 * binding is set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import zalbevik.android.gradehelper.R;
import androidx.viewbinding.ViewBindings;

/**
 * The type Commit dialog binding.
 */
public final class CommitDialogBinding {

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btCommit;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ConstraintLayout viewContainer;

  private CommitDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btCommit,
      @NonNull FragmentContainerView fragmentContainerView, @NonNull Toolbar toolbar,
      @NonNull ConstraintLayout viewContainer) {
    this.rootView = rootView;
    this.btCommit = btCommit;
    this.fragmentContainerView = fragmentContainerView;
    this.toolbar = toolbar;
    this.viewContainer = viewContainer;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, the view is added to parent after inflation, which requires a
   * non-null parent; with false, the caller must place getRoot() in a hierarchy itself.
   */
  public static CommitDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the new RelativeLayout, not parent; bind
    // needs that root.
    View view = inflater.inflate(R.layout.fragment_commit_dialog, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static CommitDialogBinding bind(@NonNull View rootView) {
    int id;
    // The four ids are checked in this order; the first lookup that returns null breaks out with
    // id still holding that id.
    missingId: {
      id = R.id.bt_commit;
      AppCompatButton btCommit = ViewBindings.findChildViewById(rootView, id);
      if (btCommit == null) {
        break missingId;
      }

      id = R.id.fragment_container_view;
      FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_container;
      ConstraintLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      // The cast to RelativeLayout is where a layout whose root has a different type would fail.
      return new CommitDialogBinding((RelativeLayout) rootView, btCommit, fragmentContainerView,
          toolbar, viewContainer);
    }
    // For example, if only the toolbar is missing, id equals R.id.toolbar here and the message
    // ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_compose_bottom_sheet layout, whose ConstraintLayout root holds a background
 * layout, a ComposeView, a drag-handle card and a NestedScrollView. Both inflate overloads lead
 * into bind, which finds each child by id in turn and throws on the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.card.MaterialCardView;

import zalbevik.android.gradehelper.R;
import androidx.viewbinding.ViewBindings;

/**
 * The type Compose bottom sheet binding.
 */
public final class ComposeBottomSheetBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final MaterialCardView dragHandle;

  @NonNull
  public final NestedScrollView scrollView;

  private ComposeBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout background, @NonNull ComposeView composeView,
      @NonNull MaterialCardView dragHandle, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.background = background;
    this.composeView = composeView;
    this.dragHandle = dragHandle;
    this.scrollView = scrollView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment; with no parent, the root's layout_
   * attributes get no layout params, so whoever adds the view later must supply them.
   */
  public static ComposeBottomSheetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ComposeBottomSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the new root; attaching is done by addView below instead.
    View view = inflater.inflate(R.layout.fragment_compose_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ComposeBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // The ids here mix naming styles (composeView, drag_handle, scrollView) and must match the
    // layout exactly as written.
    missingId: {
      id = R.id.background;
      ConstraintLayout background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      MaterialCardView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the root must be a ConstraintLayout or the
      // cast throws.
      return new ComposeBottomSheetBinding((ConstraintLayout) rootView, background, composeView,
          dragHandle, scrollView);
    }
    // id holds the last of the four ids that was checked, which is the first one found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

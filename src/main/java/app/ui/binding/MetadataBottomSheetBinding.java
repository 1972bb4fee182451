package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import zalbevik.android.gradehelper.R;

import androidx.viewbinding.ViewBindings;

public final class MetadataBottomSheetBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout background;

  /**
   * A ComposeView, so its content is set through Compose rather than by adding child views.
   */
  @NonNull
  public final ComposeView bottomBar;

  @NonNull
  public final MaterialCardView dragHandle;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView title;

  private MetadataBottomSheetBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout background, @NonNull ComposeView bottomBar,
      @NonNull MaterialCardView dragHandle, @NonNull RecyclerView recycler,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.background = background;
    this.bottomBar = bottomBar;
    this.dragHandle = dragHandle;
    this.recycler = recycler;
    this.title = title;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MetadataBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attaching is done by the addView below when requested.
    View root = inflater.inflate(R.layout.fragment_metadata_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MetadataBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first writes its id, so after a break id names the missing view, for example
    // drag_handle when the card is absent.
    missingId: {
      id = R.id.background;
      ConstraintLayout background = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      ComposeView bottomBar = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      MaterialCardView dragHandle = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views; casting the root throws
      // ClassCastException if it is not a RelativeLayout.
      return new MetadataBottomSheetBinding((RelativeLayout) rootView, background, bottomBar,
          dragHandle, recycler, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

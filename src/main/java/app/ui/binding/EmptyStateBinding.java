/*
 * Wraps an empty-state block under a ConstraintLayout root: an icon, a title and a subtitle, plus
 * an optional guideline. There is no inflate, so it is only bound onto a view that already exists,
 * as SubjectFragmentBinding does for its embedded empty block.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import zalbevik.android.gradehelper.R;
import androidx.viewbinding.ViewBindings;

public final class EmptyStateBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nullable because bind stores whatever the guideline lookup returns, with no check. A layout
   * without this guideline still binds.
   */
  @Nullable
  public final Guideline guideline;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final TextView emptySubtitleText;

  @NonNull
  public final TextView emptyTitleText;

  private EmptyStateBinding(@NonNull ConstraintLayout rootView, @Nullable Guideline guideline,
      @NonNull ImageView emptyIcon, @NonNull TextView emptySubtitleText,
      @NonNull TextView emptyTitleText) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.emptyIcon = emptyIcon;
    this.emptySubtitleText = emptySubtitleText;
    this.emptyTitleText = emptyTitleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyStateBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below.
    int id;
    missingId: {
      // The literal id is passed instead of assigning id, so a missing guideline leaves id
      // untouched and never leads to the exception.
      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);

      id = R.id.iv_empty;
      ImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.text_empty_subtitle;
      TextView emptySubtitleText = ViewBindings.findChildViewById(rootView, id);
      if (emptySubtitleText == null) {
        break missingId;
      }

      id = R.id.txt_empty;
      TextView emptyTitleText = ViewBindings.findChildViewById(rootView, id);
      if (emptyTitleText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. Callers that bind a nested block pass its root here,
      // so that block's type matters too.
      return new EmptyStateBinding((ConstraintLayout) rootView, guideline, emptyIcon,
          emptySubtitleText, emptyTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

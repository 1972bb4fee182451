/*
 * Binds the commit bottom sheet layout, which holds a card background and an embedded bottom bar.
 * The bottom bar is exposed through its own BottomBarBinding. Both inflate overloads end in bind.
 * bind finds the two children, wraps the second one, and checks that the root is a RelativeLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import zalbevik.android.gradehelper.R;

public final class CommitBottomSheetBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout cardBackground;

  @NonNull
  public final BottomBarBinding content;

  private CommitBottomSheetBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout cardBackground, @NonNull BottomBarBinding content) {
    this.rootView = rootView;
    this.cardBackground = cardBackground;
    this.content = content;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommitBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // This shortcut inflates without a parent and without attaching. The caller places getRoot()
    // itself, for example as a dialog's content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommitBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by hand below rather than by the inflater. As a result, bind
    // always receives the sheet's root view.
    View root = inflater.inflate(R.layout.fragment_commit_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommitBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // id records the ID being searched, so a break leaves the missing one available for the error
    // message.
    missingId: {
      id = R.id.card_background;
      ConstraintLayout cardBackground = ViewBindings.findChildViewById(rootView, id);
      if (cardBackground == null) {
        break missingId;
      }

      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // The content child is passed to BottomBarBinding.bind, so the field holds a nested binding
      // and not a raw View.
      BottomBarBinding binding_content = BottomBarBinding.bind(content);

      // The root must be a RelativeLayout, otherwise the cast throws ClassCastException.
      return new CommitBottomSheetBinding((RelativeLayout) rootView, cardBackground,
          binding_content);
    }
    // Runs after a failed lookup. The ID is converted to its package:type/name string, and that
    // string is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

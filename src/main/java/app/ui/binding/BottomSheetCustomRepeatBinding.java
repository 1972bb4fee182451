/*
 * Wraps the custom-repeat bottom sheet layout and gives typed, non-null references to its back
 * button, scroll view, top bar and title, plus a nested RecurrenceOptionsBinding for the view with
 * id content. inflate builds the view tree and hands it to bind. bind looks up each child by id in
 * a fixed order and creates the binding only if every view is present. If any view is absent, bind
 * throws a NullPointerException naming the first missing id, so a layout edit that drops or
 * renames one of these ids fails at bind time instead of later.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import zalbevik.android.gradehelper.R;

public final class BottomSheetCustomRepeatBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton btnBack;

  /**
   * Typed as RecurrenceOptionsBinding rather than a raw view; bind builds it from the child with
   * id content once that child is known to exist.
   */
  @NonNull
  public final RecurrenceOptionsBinding content;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final TextView txtTitle;

  private BottomSheetCustomRepeatBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton btnBack, @NonNull RecurrenceOptionsBinding content,
      @NonNull NestedScrollView scrollView, @NonNull ConstraintLayout topBar,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.content = content;
    this.scrollView = scrollView;
    this.topBar = topBar;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetCustomRepeatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater derive layout params from parent
    // without adding the view, and the addView below attaches it when asked. When attachToParent
    // is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_lesson_occurrence_custom_repeat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetCustomRepeatBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_back;
      AppCompatImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      RecurrenceOptionsBinding binding_content = RecurrenceOptionsBinding.bind(content);

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.top_bar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here instead of building the binding.
      return new BottomSheetCustomRepeatBinding((ConstraintLayout) rootView, btnBack,
          binding_content, scrollView, topBar, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

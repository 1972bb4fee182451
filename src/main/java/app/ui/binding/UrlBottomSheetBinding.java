package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import zalbevik.android.gradehelper.R;

import androidx.viewbinding.ViewBindings;

public final class UrlBottomSheetBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound from the id btn_save, so the field name and the layout id differ; search the layout for
   * btn_save when changing it.
   */
  @NonNull
  public final FloatingActionButton saveButton;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MaterialCardView dragHandle;

  @NonNull
  public final TextView title;

  /**
   * An EditText; reading its text is left to the caller, this class only keeps the reference.
   */
  @NonNull
  public final EditText urlEditText;

  private UrlBottomSheetBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton saveButton, @NonNull ConstraintLayout container,
      @NonNull MaterialCardView dragHandle, @NonNull TextView title,
      @NonNull EditText urlEditText) {
    this.rootView = rootView;
    this.saveButton = saveButton;
    this.container = container;
    this.dragHandle = dragHandle;
    this.title = title;
    this.urlEditText = urlEditText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UrlBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_url_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UrlBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // id is written before each lookup, so on a break it names the absent view, for example
    // urlEditText when the field is missing.
    missingId: {
      id = R.id.btn_save;
      FloatingActionButton saveButton =
          (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      MaterialCardView dragHandle = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.urlEditText;
      EditText urlEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (urlEditText == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; a root that is not a RelativeLayout makes
      // this cast throw ClassCastException.
      return new UrlBottomSheetBinding((RelativeLayout) rootView, saveButton, container, dragHandle,
          title, urlEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

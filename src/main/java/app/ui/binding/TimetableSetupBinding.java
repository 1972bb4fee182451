package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import zalbevik.android.gradehelper.R;

import androidx.viewbinding.ViewBindings;

public final class TimetableSetupBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout cardBackground;

  @NonNull
  public final FloatingActionButton fab;

  /**
   * Only the container view is held here; the fragment it hosts is not referenced by this class.
   */
  @NonNull
  public final FragmentContainerView navHostFragment;

  private TimetableSetupBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout cardBackground, @NonNull FloatingActionButton fab,
      @NonNull FragmentContainerView navHostFragment) {
    this.rootView = rootView;
    this.cardBackground = cardBackground;
    this.fab = fab;
    this.navHostFragment = navHostFragment;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimetableSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching still gives the root parent layout params; addView below
    // attaches it when asked.
    View root = inflater.inflate(R.layout.activity_timetable_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimetableSetupBinding bind(@NonNull View rootView) {
    int id;
    // Because id is written before each lookup, a break leaves it equal to the missing view's id,
    // for example fab when the button is absent.
    missingId: {
      id = R.id.card_background;
      ConstraintLayout cardBackground = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (cardBackground == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment =
          (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      return new TimetableSetupBinding((RelativeLayout) rootView, cardBackground, fab,
          navHostFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps an inflated fragment_settings layout and keeps direct references to its switches, pick
 * buttons, texts, content container and floating button. Callers create it only through inflate,
 * which builds the view tree and may add it to a parent. The private constructor then looks up
 * each child once, and getRoot hands back the CoordinatorLayout for the fragment to return.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import zalbevik.android.gradehelper.R;

/**
 * Views of the setup's notification step (fragment_settings), as setup.NotificationSettingsFragment
 * looks them up.
 */
public final class FragmentSettingsBinding {
  @NonNull
  private final CoordinatorLayout rootView;
  @NonNull
  public final LinearLayout contentContainer;
  @NonNull
  public final FloatingActionButton fab;
  @NonNull
  public final CompoundButton optionOneSwitch;
  @NonNull
  public final CompoundButton optionTwoSwitch;
  @NonNull
  public final CompoundButton optionThreeSwitch;
  @NonNull
  public final Button firstPickButton;
  @NonNull
  public final Button secondPickButton;
  @NonNull
  public final TextView firstSetText;
  @NonNull
  public final TextView secondSetText;

  private FragmentSettingsBinding(@NonNull CoordinatorLayout rootView) {
    this.rootView = rootView;
    // Each child is found with findViewById on the root during construction, so the references
    // belong to the tree that inflate just built and are never refreshed.
    this.contentContainer = rootView.findViewById(R.id.contentContainer);
    this.fab = rootView.findViewById(R.id.fab);
    this.optionOneSwitch = rootView.findViewById(R.id.optionOneSwitch);
    this.optionTwoSwitch = rootView.findViewById(R.id.optionTwoSwitch);
    this.optionThreeSwitch = rootView.findViewById(R.id.optionThreeSwitch);
    this.firstPickButton = rootView.findViewById(R.id.firstPickButton);
    this.secondPickButton = rootView.findViewById(R.id.secondPickButton);
    this.firstSetText = rootView.findViewById(R.id.firstSetText);
    this.secondSetText = rootView.findViewById(R.id.secondSetText);
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so it only supplies layout params; when
    // attachToParent is true the parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The layout's root must be a CoordinatorLayout, or this cast throws ClassCastException.
    return new FragmentSettingsBinding((CoordinatorLayout) root);
  }
}

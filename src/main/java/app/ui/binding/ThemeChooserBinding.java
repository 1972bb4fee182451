/*
 * Binds the theme chooser screen: a Toolbar, a RecyclerView, two LinearLayoutCompat views named
 * for dark mode and dynamic, and two MaterialSwitch views with the same pair of names. It has a
 * one-argument inflate that needs no parent, and its root field is not looked up but is the root
 * view itself. bind resolves the six remaining views in order and throws naming the first missing
 * id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.materialswitch.MaterialSwitch;

import zalbevik.android.gradehelper.R;

public final class ThemeChooserBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Holds the same object as rootView, so root and getRoot() return one and the same view.
   */
  @NonNull
  public final LinearLayoutCompat root;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayoutCompat rlDarkMode;

  @NonNull
  public final LinearLayoutCompat rlDynamic;

  @NonNull
  public final MaterialSwitch swDarkMode;

  @NonNull
  public final MaterialSwitch swDynamic;

  @NonNull
  public final Toolbar toolbar;

  private ThemeChooserBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat root, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayoutCompat rlDarkMode, @NonNull LinearLayoutCompat rlDynamic,
      @NonNull MaterialSwitch swDarkMode, @NonNull MaterialSwitch swDynamic,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.root = root;
    this.recyclerView = recyclerView;
    this.rlDarkMode = rlDarkMode;
    this.rlDynamic = rlDynamic;
    this.swDarkMode = swDarkMode;
    this.swDynamic = swDynamic;
    this.toolbar = toolbar;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent with attachToParent false, so the hierarchy comes back unattached, and
   * the null parent never reaches addView.
   */
  @NonNull
  public static ThemeChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThemeChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the returned View is the layout root that bind casts; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_theme_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThemeChooserBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Taken before any lookup, so a root that is not a LinearLayoutCompat throws
      // ClassCastException before any id is searched, unlike bindings that cast only at
      // construction.
      LinearLayoutCompat root = (LinearLayoutCompat) rootView;

      // If swDarkMode is missing, recyclerView, rlDarkMode and rlDynamic have already been found,
      // id holds R.id.swDarkMode and the message names it; swDynamic and toolbar are not searched.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rlDarkMode;
      LinearLayoutCompat rlDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (rlDarkMode == null) {
        break missingId;
      }

      id = R.id.rlDynamic;
      LinearLayoutCompat rlDynamic = ViewBindings.findChildViewById(rootView, id);
      if (rlDynamic == null) {
        break missingId;
      }

      id = R.id.swDarkMode;
      MaterialSwitch swDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (swDarkMode == null) {
        break missingId;
      }

      id = R.id.swDynamic;
      MaterialSwitch swDynamic = ViewBindings.findChildViewById(rootView, id);
      if (swDynamic == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This second cast gives back the same object already held in root, so the constructor
      // receives it twice.
      return new ThemeChooserBinding((LinearLayoutCompat) rootView, root, recyclerView,
          rlDarkMode, rlDynamic, swDarkMode, swDynamic, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

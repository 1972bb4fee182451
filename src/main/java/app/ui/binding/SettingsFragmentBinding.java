/*
 * Binds the fragment_settings_fragment layout: a NestedScrollView root containing a container
 * layout, a RecyclerView and six RelativeLayout rows. inflate creates the tree and passes it to
 * bind, which resolves the eight child ids in order and throws naming the first one missing. The
 * root is stored twice, as the private rootView and as the public scrollRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import zalbevik.android.gradehelper.R;
import androidx.viewbinding.ViewBindings;

/**
 * The type Settings fragment binding.
 */
public final class SettingsFragmentBinding {

  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayoutCompat container;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlAlpha;

  @NonNull
  public final RelativeLayout rlContact;

  @NonNull
  public final RelativeLayout rlInfo;

  @NonNull
  public final RelativeLayout rlPlus;

  @NonNull
  public final RelativeLayout rlSupport;

  @NonNull
  public final RelativeLayout rlWeb;

  /**
   * The same object as rootView; it is not looked up by id but taken from the root cast in bind.
   */
  @NonNull
  public final NestedScrollView scrollRoot;

  private SettingsFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayoutCompat container, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout rlAlpha, @NonNull RelativeLayout rlContact,
      @NonNull RelativeLayout rlInfo, @NonNull RelativeLayout rlPlus,
      @NonNull RelativeLayout rlSupport, @NonNull RelativeLayout rlWeb,
      @NonNull NestedScrollView scrollRoot) {
    this.rootView = rootView;
    this.container = container;
    this.recyclerView = recyclerView;
    this.rlAlpha = rlAlpha;
    this.rlContact = rlContact;
    this.rlInfo = rlInfo;
    this.rlPlus = rlPlus;
    this.rlSupport = rlSupport;
    this.rlWeb = rlWeb;
    this.scrollRoot = scrollRoot;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * parent must not be null when attachToParent is true.
   */
  public static SettingsFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new NestedScrollView rather than parent.
    View view = inflater.inflate(R.layout.fragment_settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static SettingsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves the failing id in place; with rl_alpha and
    // rl_info both missing, rl_alpha is reported because it is checked first.
    missingId: {
      id = R.id.container;
      LinearLayoutCompat container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_alpha;
      RelativeLayout rlAlpha = ViewBindings.findChildViewById(rootView, id);
      if (rlAlpha == null) {
        break missingId;
      }

      id = R.id.rl_contact;
      RelativeLayout rlContact = ViewBindings.findChildViewById(rootView, id);
      if (rlContact == null) {
        break missingId;
      }

      id = R.id.rl_info;
      RelativeLayout rlInfo = ViewBindings.findChildViewById(rootView, id);
      if (rlInfo == null) {
        break missingId;
      }

      id = R.id.rl_plus;
      RelativeLayout rlPlus = ViewBindings.findChildViewById(rootView, id);
      if (rlPlus == null) {
        break missingId;
      }

      id = R.id.rl_support;
      RelativeLayout rlSupport = ViewBindings.findChildViewById(rootView, id);
      if (rlSupport == null) {
        break missingId;
      }

      id = R.id.rl_web;
      RelativeLayout rlWeb = ViewBindings.findChildViewById(rootView, id);
      if (rlWeb == null) {
        break missingId;
      }

      // No lookup is needed for scrollRoot, since the root is the scroll view itself; this cast
      // throws ClassCastException if the root is another type.
      NestedScrollView scrollRoot = (NestedScrollView) rootView;

      return new SettingsFragmentBinding((NestedScrollView) rootView, container, recyclerView,
          rlAlpha, rlContact, rlInfo, rlPlus, rlSupport, rlWeb, scrollRoot);
    }
    // Only the eight looked-up ids can reach here; scrollRoot never causes this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

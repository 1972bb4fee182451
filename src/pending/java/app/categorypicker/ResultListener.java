/*
 * A BundleResultListener that forwards each request key and Bundle, plus the captured
 * PhoneDialogFragment, to the static PhoneDialogFragment.J2.
 */
package app.categorypicker;

import android.os.Bundle;

import app.fragment.viewmodel.BundleResultListener;

public final class ResultListener implements BundleResultListener {
  public final PhoneDialogFragment host;

  public ResultListener(final PhoneDialogFragment host) {
    this.host = host;
  }

  @Override
  public final void onResult(String requestKey, Bundle bundle) {
    PhoneDialogFragment.J2(this.host, requestKey, bundle);
  }
}

/*
 * Implements k4.z_2 by delegating its method a to NoteBottomSheetFragment.L2. It passes the stored
 * fragment, the InsetsHandler, the view and the incoming k4.h1_2, and returns whatever L2 returns.
 */
package app.categorypicker;

import android.view.View;

import app.insets.InsetsHandler;

public final class ContentInsetsListener implements k4.z_2 {
  public final NoteBottomSheetFragment host;

  public final InsetsHandler listener;

  public ContentInsetsListener(final NoteBottomSheetFragment host, final InsetsHandler listener) {
    this.host = host;
    this.listener = listener;
  }

  @Override
  public final k4.h1_2 a(View view, k4.h1_2 insets) {
    return NoteBottomSheetFragment.L2(this.host, this.listener, view, insets);
  }
}

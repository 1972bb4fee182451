/*
 * Sends clicks to the static NoteBottomSheetFragment.M2 handler, passing the
 * NoteBottomSheetFragment held since construction and the clicked view.
 */
package app.categorypicker;

import android.view.View;

public final class ContainerOwnerClickListener implements View.OnClickListener {
  public final NoteBottomSheetFragment host;

  public ContainerOwnerClickListener(final NoteBottomSheetFragment host) {
    this.host = host;
  }

  @Override
  public final void onClick(View view) {
    NoteBottomSheetFragment.M2(this.host, view);
  }
}

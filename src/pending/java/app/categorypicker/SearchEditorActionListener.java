/*
 * Hands each editor action, with its TextView, action id and possibly null KeyEvent, to the
 * add-subtask fragment's onTitleEditorAction. It returns that boolean, which tells the TextView
 * whether the action was consumed.
 */
package app.categorypicker;

import android.view.KeyEvent;
import android.widget.TextView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final AddSubtaskBottomSheetFragment owner;

    public SearchEditorActionListener(final AddSubtaskBottomSheetFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(final TextView textView, final int n, final KeyEvent keyEvent) {
        return AddSubtaskBottomSheetFragment.onTitleEditorAction(owner, textView, n, keyEvent);
    }
}

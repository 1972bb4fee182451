/*
 * When run, asks the add-subtask fragment given at construction to focus its title field.
 */
package app.categorypicker;

public final class DeferredActionRunnable implements Runnable {
    public final AddSubtaskBottomSheetFragment owner;

    public DeferredActionRunnable(final AddSubtaskBottomSheetFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AddSubtaskBottomSheetFragment.focusTitleField(owner);
    }
}

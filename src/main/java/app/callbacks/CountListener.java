package app.callbacks;

/**
 * Told the number of items a list now holds.
 */
public interface CountListener {

    /**
     * count is the total the list now holds, not the change.
     */
    void onCountChanged(int count);
}

package app.callbacks;

/**
 * Told how many items a list shows each time its items are set.
 */
public interface CountListener {

    void accept(int count);
}

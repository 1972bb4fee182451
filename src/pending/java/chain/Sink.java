/*
 * Accepts a Binder handed over by whoever produces one.
 */
package chain;

public interface Sink {

    void accept(Binder binder);
}

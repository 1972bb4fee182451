/*
 * Contract for an object that produces a value each time get is called.
 */
package app.parse;

public interface ValueSupplier {
    Object get();
}

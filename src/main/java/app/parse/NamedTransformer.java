/*
 * Named operation that maps a value and a state to a result object.
 */
package app.parse;

public interface NamedTransformer {
    Object apply(Object value, Object state);

    String getName();
}

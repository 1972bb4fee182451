/*
 * Contract for parsing a character sequence from index i with a state object.
 */
package app.parse;

public interface SequenceParser {
    Object parse(Object state, CharSequence charSequence, int i);
}

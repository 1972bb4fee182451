/*
 * Singleton no-argument function whose invoke returns the same fixed message text each time,
 * shared through INSTANCE.
 */
package app.parse;

import kotlin.jvm.functions.Function0;

public final class EndOfInputMessage implements Function0 {
    public static final EndOfInputMessage INSTANCE = new EndOfInputMessage();

    @Override
    public final String invoke() {
        return "There is more input to consume";
    }
}

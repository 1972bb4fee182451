/*
 * Adapts JsonValues.readNumber to the ValueReader interface; any IOException from it passes
 * straight through.
 */
package app.json;

import android.util.JsonReader;

import java.io.IOException;

public final class NumberValueReader implements JsonValues.ValueReader {
	@Override
	public final Object read(final JsonReader reader) throws IOException {
		return JsonValues.readNumber(reader);
	}
}

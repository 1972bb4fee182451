/*
 * Adapts JsonValues.readArray to the ValueReader interface, returning its result as a plain
 * Object.
 */
package app.json;

import android.util.JsonReader;

import java.io.IOException;

public final class ArrayValueReader implements JsonValues.ValueReader {
	@Override
	public final Object read(final JsonReader reader) throws IOException {
		return JsonValues.readArray(reader);
	}
}

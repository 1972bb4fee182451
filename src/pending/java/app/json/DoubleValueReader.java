/*
 * Adapts JsonValues.readDouble to the ValueReader interface, handing back its result as an Object.
 */
package app.json;

import android.util.JsonReader;

import java.io.IOException;

public final class DoubleValueReader implements JsonValues.ValueReader {
	@Override
	public final Object read(final JsonReader reader) throws IOException {
		return JsonValues.readDouble(reader);
	}
}

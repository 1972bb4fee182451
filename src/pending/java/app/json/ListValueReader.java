/*
 * Adapts JsonValues.readList to the ValueReader interface, passing the same reader through
 * unchanged.
 */
package app.json;

import android.util.JsonReader;

import java.io.IOException;

public final class ListValueReader implements JsonValues.ValueReader {
	@Override
	public final Object read(final JsonReader reader) throws IOException {
		return JsonValues.readList(reader);
	}
}

/*
 * Declares no members of its own and only adds the kotlin.Function supertype.
 */
package app.functions;

import kotlin.Function;

public interface Function15Marker extends Function {}

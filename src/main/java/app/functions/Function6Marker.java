package app.functions;

import base.Function;

/**
 * Declares no methods and only tags implementations as a base Function.
 */
public interface Function6Marker extends Function {}

/*
 * Three shape choices that an encoder can be asked to use for a symbol.
 */
package app.barcode.encoding;

public enum SymbolShapeHint {
    FORCE_NONE,
    FORCE_SQUARE,
    FORCE_RECTANGLE
}

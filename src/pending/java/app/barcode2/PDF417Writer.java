/*
 * Turns a string into a PDF417 symbol held in a BitMatrix. encode checks the format and reads
 * optional hints into a new PDF417Encoder and local settings. encodeLowLevel then generates the
 * symbol, picks an orientation and a whole-number scale that fit the requested size, and
 * toBitMatrix copies the chosen byte grid into a BitMatrix with a margin. rotateMatrix gives a
 * quarter turn when the requested shape and the symbol's shape disagree; no state survives between
 * calls.
 */
package app.barcode2;

import barcode.BarcodeFormat;
import barcode.EncodeHintType;
import barcode.Writer;

import matrix.BitMatrix;

import java.nio.charset.Charset;
import java.util.Map;

import pdf417.Compaction;
import pdf417.Dimensions;
import pdf417.PDF417Encoder;

/**
 * This object renders a PDF417 code as a {@link BitMatrix}.
 */
public final class PDF417Writer implements Writer {

  /**
   * Copies a grid of bytes into a BitMatrix with margin empty cells on every side, setting only
   * cells whose byte is 1. Rows go in bottom-up, so grid row 0 lands just above the bottom margin.
   * Example: a 3-row grid with margin 2 gives height 7 and rows written at y = 4, 3, 2. Width
   * comes from row 0, so the grid must be non-empty and rectangular.
   */
  private static BitMatrix toBitMatrix(byte[][] sourceMatrix, int margin) {
    byte[][] matrix = sourceMatrix;
    int matrixWidth = matrix[0].length;
    int matrixHeight = matrix.length;
    int outputWidth = matrixWidth + 2 * margin;
    int outputHeight = matrixHeight + 2 * margin;

    BitMatrix output =
        new BitMatrix(outputWidth, outputHeight);
    output.clear();

    int y = output.getHeight() - margin - 1;

    for (int i = 0; i < matrix.length; i++) {
      // Write the contents of this row of the barcode
      byte[] row = matrix[i];
      for (int x = 0; x < matrix[0].length; x++) {
        if (row[x] == 1) {
          output.set(x + margin, y);
        }
      }
      y--;
    }
    return output;
  }

  private static BitMatrix encodeLowLevel(PDF417Encoder encoder,
                                                   String contents,
                                                   int errorCorrectionLevel,
                                                   int width,
                                                   int height,
                                                   int margin,
                                                   boolean autoECI) {
    encoder.generateBarcode(contents, errorCorrectionLevel, autoECI);

    // The 1:4 grid (each module four rows tall) only measures the symbol and decides rotation; the
    // final grid is rebuilt from the encoder at the chosen scale.
    byte[][] originalScale = encoder.getBarcodeMatrix().getScaledMatrix(1, 4);
    boolean rotated = false;
    // Rotation happens when the request and the grid disagree in orientation. A request taller
    // than wide rotates a grid that is not taller than wide; any other request, square ones
    // included, rotates a grid that is taller than wide.
    if ((height > width) != (originalScale[0].length < originalScale.length)) {
      originalScale = rotateMatrix(originalScale);
      rotated = true;
    }

    int scaleX = width / originalScale[0].length;
    int scaleY = height / originalScale.length;

    // Integer division picks the largest whole scale that fits both sides, ignoring the margin.
    // Example: a 100x40 grid in a 350x200 request gives scaleX 3, scaleY 5, scale 3. A request
    // smaller than the grid gives 0, which falls through to the unscaled grid.
    int scale = Math.min(scaleX, scaleY);

    if (scale > 1) {
      // The grid is regenerated at the scale, keeping the 1:4 row ratio, rather than enlarging
      // originalScale. This new grid is unrotated, so the earlier rotation decision is applied
      // again.
      byte[][] scaledMatrix =
          encoder.getBarcodeMatrix().getScaledMatrix(
              scale, scale * 4);
      if (rotated) {
        scaledMatrix = rotateMatrix(scaledMatrix);
      }
      return toBitMatrix(scaledMatrix, margin);
    }
    return toBitMatrix(originalScale, margin);
  }

  /**
   * Returns a new grid turned a quarter turn clockwise: row r becomes column height-1-r. Example:
   * [[a,b,c],[d,e,f]] becomes [[d,a],[e,b],[f,c]].
   */
  private static byte[][] rotateMatrix(byte[][] matrix) {
    byte[][] rotated = new byte[matrix[0].length][matrix.length];
    for (int r = 0; r < matrix.length; r++) {
      int newColumn = matrix.length - (r + 1);
      for (int c = 0; c < matrix[0].length; c++) {
        rotated[c][newColumn] = matrix[r][c];
      }
    }
    return rotated;
  }

  @SuppressWarnings("unchecked")
  @Override
  public BitMatrix encode(String contents,
                                   BarcodeFormat format,
                                   int width,
                                   int height,
                                   Map hints) {

    if (format != BarcodeFormat.PDF_417) {
      throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
    }

    // Defaults are a 30-cell margin, error correction level 2 and no automatic ECI. Hints override
    // these, while compact mode, compaction, dimensions and character set go straight to this
    // per-call encoder.
    PDF417Encoder encoder = new PDF417Encoder();
    int margin = 30;
    int errorCorrectionLevel = 2;

    boolean autoECI = false;

    // Values are read through toString (the dimensions through a cast); a present key with a null
    // value throws NullPointerException.
    if (hints != null) {
      if (hints.containsKey(EncodeHintType.PDF417_COMPACT)) {
        // parseBoolean gives true only for "true" in any letter case; any other text quietly gives
        // false instead of failing.
        encoder.setCompact(Boolean.parseBoolean(hints.get(EncodeHintType.PDF417_COMPACT).toString()));
      }
      if (hints.containsKey(EncodeHintType.PDF417_COMPACTION)) {
        // The text must match a Compaction constant name exactly, or valueOf throws
        // IllegalArgumentException.
        encoder.setCompaction(Compaction.valueOf(hints.get(EncodeHintType.PDF417_COMPACTION).toString()));
      }
      if (hints.containsKey(EncodeHintType.PDF417_DIMENSIONS)) {
        // Unlike the other hints, this value must already be a Dimensions object; any other type
        // throws ClassCastException.
        Dimensions dimensions = (Dimensions) hints.get(EncodeHintType.PDF417_DIMENSIONS);
        encoder.setDimensions(dimensions.getMaxCols(), dimensions.getMinCols(),
            dimensions.getMaxRows(), dimensions.getMinRows());
      }
      if (hints.containsKey(EncodeHintType.MARGIN)) {
        // Any value whose toString is a decimal integer works, so both the Integer 5 and the text
        // "5" are accepted. Other text throws NumberFormatException.
        margin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
      }
      if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
        errorCorrectionLevel = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
      }
      if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
        // An unknown or malformed charset name makes Charset.forName throw.
        encoder.setEncoding(Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString()));
      }
      if (hints.containsKey(EncodeHintType.PDF417_AUTO_ECI)) {
        autoECI = Boolean.parseBoolean(hints.get(EncodeHintType.PDF417_AUTO_ECI).toString());
      }
    }

    return encodeLowLevel(encoder, contents, errorCorrectionLevel, width, height, margin, autoECI);
  }
}

/*
 * Encodes a string as a Data Matrix symbol and returns it as a bit matrix of at least the
 * requested size. The method a validates its input and reads an optional hints map, which may be
 * null. It then encodes the text with one of two encoders, looks up a symbol layout for the
 * encoded length, turns that into the codeword string with i_2.b, and places the bits with e_2.
 * After that, encodeMatrix inserts the edge modules around every data region, and copyToBitmaps_8
 * scales and centres the result.
 */
package datamatrix;

import androidx.appcompat.app.w_2;

import eh.a_2;
import eh.c_2;
import eh.g_2;

import hh.b_2;

import java.nio.charset.Charset;
import java.util.Map;

import app.barcode.encoding.e_2;
import app.barcode.encoding.i_2;
import app.barcode.encoding.j_2;
import app.barcode.encoding.k_2;
import app.barcode.encoding.l_2;
import app.barcode.encoding.m_2;

/**
 * This object renders a Data Matrix code as a bit matrix.
 */
public final class DataMatrixWriter implements g_2 {

  /**
   * Checks run in order: empty contents, then wrong format, then negative size, so an empty string
   * given with a wrong format reports the empty contents. A size of 0 is allowed and makes the
   * output use the symbol's own size.
   */
  @Override
  public b_2 a(String necessaryData,
               a_2 optFlag,
               int nameColumn,
               int nameWidth,
               Map dataPos) {

    if (necessaryData.isEmpty()) {
      throw new IllegalArgumentException("Found empty contents");
    }

    if (optFlag != a_2.DATA_MATRIX) {
      throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + optFlag);
    }

    if (nameColumn < 0 || nameWidth < 0) {
      throw new IllegalArgumentException(
          "Requested dimensions can't be negative: " + nameColumn + 'x' + nameWidth);
    }

    // The shape stays FORCE_NONE unless the hints hold a non-null DATA_MATRIX_SHAPE; a value of
    // another type fails the cast with ClassCastException.
    m_2 optCommand = m_2.FORCE_NONE;
    boolean selectionPosition = false;
    if (dataPos != null) {
      m_2 requestedShape =
          (m_2) dataPos.get(c_2.DATA_MATRIX_SHAPE);
      if (requestedShape != null) {
        optCommand = requestedShape;
      }
      w_2.a(dataPos.get(c_2.MIN_SIZE));
      w_2.a(dataPos.get(c_2.MAX_SIZE));
    }

    String encoded;
    // Compact mode applies only when the hint is present and its string form parses as true,
    // ignoring case. Any other value, such as "yes", falls back to the other encoder.
    if (dataPos != null && dataPos.containsKey(c_2.DATA_MATRIX_COMPACT) &&
        Boolean.parseBoolean(dataPos.get(c_2.DATA_MATRIX_COMPACT).toString())) {

      boolean gs1Format = dataPos.containsKey(c_2.GS1_FORMAT) &&
          Boolean.parseBoolean(dataPos.get(c_2.GS1_FORMAT).toString());

      // The charset stays null without a CHARACTER_SET hint; an unknown or malformed name makes
      // Charset.forName throw.
      Charset charset = null;
      if (dataPos.containsKey(c_2.CHARACTER_SET)) {
        charset = Charset.forName(
            dataPos.get(c_2.CHARACTER_SET).toString());
      }

      // When GS1 format is off, -1 is passed in place of the separator code.
      encoded = k_2.h(necessaryData, charset,
          gs1Format ? 0x1D : -1, // GS (group separator) character
          optCommand);

    } else {

      // FORCE_C40 is read only on this path; in compact mode it has no effect and
      // selectionPosition stays false.
      if (dataPos != null) {
        selectionPosition =
            dataPos.containsKey(c_2.FORCE_C40) &&
                Boolean.parseBoolean(dataPos.get(c_2.FORCE_C40).toString());
      }
      encoded = j_2.b(necessaryData, optCommand,
          null, null, selectionPosition);
    }

    // The layout is chosen from the encoded length and the shape, with null passed for both size
    // bounds.
    l_2 symbol =
        l_2.l(encoded.length(), optCommand, null, null, true);
    String codewords = i_2.b(encoded, symbol);
    // The placement is built for the symbol's data-area width h() and height g(). Its h() is
    // called once here, before encodeMatrix reads bits from it with e(x, y).
    e_2 placement = new e_2(codewords,
        symbol.h(),
        symbol.g());
    placement.h();

    return encodeMatrix(placement, symbol, nameColumn, nameWidth);
  }

  /**
   * Walks the data area row by row and copies each placement bit into a matrix of j() by i()
   * modules. Extra modules are inserted around every region of d data columns and e data rows. For
   * example, with d = 8, a row of 16 data bits takes 1+8+1+1+8+1 = 20 output columns.
   */
  private static b_2 encodeMatrix(e_2 placement,
                                  l_2 symbolInfo,
                                  int nameColumn,
                                  int nameWidth) {
        /*
         * This method takes the matrix placement information, including filler bits and
         * error correction bits, and creates the matrix encoding.
         */
    int matrixWidth = symbolInfo.h();
    int matrixHeight = symbolInfo.g();
    qh.b_2 matrix = new qh.b_2(symbolInfo.j(), symbolInfo.i());

    // matrixY tracks the output row apart from y, because edge rows are inserted. It grows by one
    // per data row plus two per region of e rows; for example, 2 regions of e = 10 rows fill 20 +
    // 4 = 24 rows.
    int matrixY = 0;

    for (int y = 0; y < matrixHeight; y++) {

      // Fill the top edge with alternate 0/1.
      int matrixX;
      if ((y % symbolInfo.e) == 0) {
        matrixX = 0;
        // Each edge row spans the full width j(), so a single row covers every region side by
        // side; the pattern starts set at x = 0.
        for (int x = 0; x < symbolInfo.j(); x++) {
          matrix.g(matrixX, matrixY, (x % 2) == 0);
          matrixX++;
        }
        matrixY++;
      }
      // matrixX restarts at 0 for each data row, after any top edge row has already advanced
      // matrixY.
      matrixX = 0;
      for (int x = 0; x < matrixWidth; x++) {
        // Fill the left edge with full 1.
        if ((x % symbolInfo.d) == 0) {
          matrix.g(matrixX, matrixY, true);
          matrixX++;
        }
        matrix.g(matrixX, matrixY, placement.e(x, y));
        matrixX++;
        // Fill the right edge with alternate 0/1.
        if ((x % symbolInfo.d) == (symbolInfo.d - 1)) {
          // Right-edge modules are set on even data rows and clear on odd ones, giving a vertical
          // alternating pattern.
          matrix.g(matrixX, matrixY, (y % 2) == 0);
          matrixX++;
        }
      }
      matrixY++;
      // Fill the bottom edge with full 1.
      if ((y % symbolInfo.e) == (symbolInfo.e - 1)) {
        matrixX = 0;
        for (int x = 0; x < symbolInfo.j(); x++) {
          matrix.g(matrixX, matrixY, true);
          matrixX++;
        }
        matrixY++;
      }
    }

    return copyToBitmaps_8(matrix, nameColumn, nameWidth);
  }

  /**
   * Scales the framed matrix by the largest whole factor that fits the requested width nameColumn
   * and height nameWidth, then centres it. For example, a 12x12 matrix placed into 100x50 gives
   * scale min(100/12, 50/12) = min(8, 4) = 4, left offset (100-48)/2 = 26 and top offset (50-48)/2
   * = 1.
   */
  private static b_2 copyToBitmaps_8(qh.b_2 matrix,
                                     int nameColumn,
                                     int nameWidth) {

    int matrixWidth = matrix.e();
    int matrixHeight = matrix.d();
    // Taking the maximum keeps each output side at least the matrix size, so scale is at least 1
    // and neither offset is negative.
    int outputWidth = Math.max(nameColumn, matrixWidth);
    int outputHeight = Math.max(nameWidth, matrixHeight);
    int scale = Math.min(outputWidth / matrixWidth, outputHeight / matrixHeight);
    int emptyMax = 0;
    int query = 0;

    emptyMax = (outputWidth - matrixWidth * scale) / 2;
    query = (outputHeight - matrixHeight * scale) / 2;

    b_2 output;

    int result = matrix.d();

    // If either requested side is smaller than the matrix, the output falls back to the matrix
    // size with no offset. For example, a 10x100 request for a 12x12 matrix gives scale min(12/12,
    // 100/12) = 1 and a 12x12 output, so every module still fits.
    boolean directionPosition = nameWidth < result || nameColumn < matrix.e();

    if (directionPosition) {
      // The requested size is smaller than the symbol: use the symbol's own size without margins
      output = new b_2(matrix.e(), matrix.d());
      emptyMax = 0;
      query = 0;
    } else {
      // Use the requested size with the scaled symbol centred in it
      output = new b_2(nameColumn, nameWidth);
    }

    output.b();
    // Input row inputY maps to output row query + inputY*scale, and column inputX maps to emptyMax
    // + inputX*scale.
    for (int inputY = 0, outputY = query; inputY < matrixHeight; inputY++, outputY += scale) {
      // Write the contents of this row of the bit matrix
      for (int inputX = 0, outputX = emptyMax; inputX < matrixWidth; inputX++, outputX += scale) {
        // Only modules where b returns 1 are written, each as a block passed to j with its
        // top-left at (outputX, outputY) and both sides equal to scale; other blocks are left as
        // they are.
        if (matrix.b(inputX, inputY) == 1) {
          output.j(outputX, outputY, scale, scale);
        }
      }
    }

    return output;
  }
}

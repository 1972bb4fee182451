/*
 * Turns text into an Aztec barcode bitmap. encode reads an optional charset, error-correction
 * percentage and layer count from the hints map. encodeAztec checks the format and runs the
 * encoder. renderMatrix then scales the symbol by a whole-number factor and centres it in the
 * requested area.
 */
package app.barcode;

import aztec.AztecCode;
import aztec.Encoder;

import common.BitMatrix;

import java.nio.charset.Charset;
import java.util.Map;

import zxing.BarcodeFormat;
import zxing.EncodeHintType;
import zxing.Writer;

public final class AztecWriter implements Writer
{
  @Override
  public BitMatrix encode(String contents,
                         BarcodeFormat format,
                         int width,
                         int height,
                         Map hints) {
    Charset charset = null;
    // These defaults apply when no hints are given: 33 percent error correction and 0 layers,
    // passed to the encoder as they are.
    int eccPercent = 33;
    int layers = 0;
    if (hints != null) {
      if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
        // Hint values are read through toString, so either a Charset or its name works; an unknown
        // name makes Charset.forName throw.
        charset = Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString());
      }
      if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
        // A value that is not a decimal integer makes parseInt throw NumberFormatException; the
        // same holds for the layer hint.
        eccPercent = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
      }
      if (hints.containsKey(EncodeHintType.AZTEC_LAYERS)) {
        layers = Integer.parseInt(hints.get(EncodeHintType.AZTEC_LAYERS).toString());
      }
    }
    return encodeAztec(contents, format, width, height, charset, eccPercent, layers);
  }

  private static BitMatrix encodeAztec(String contents,
                                              BarcodeFormat format,
                                              int width,
                                              int height,
                                              Charset charset,
                                              int eccPercent,
                                              int layers) {
    if (format != BarcodeFormat.AZTEC) {
      throw new IllegalArgumentException("Can only encode AZTEC, but got " + format);
    }

    AztecCode code = Encoder.encode(contents, eccPercent, layers, charset);
    return renderMatrix(code, width, height);
  }

  private static BitMatrix renderMatrix(AztecCode code, int width, int height) {
    BitMatrix input = code.getMatrix();
    if (input == null) {
      throw new IllegalStateException();
    }
    int inputWidth = input.getWidth();
    int inputHeight = input.getHeight();
    // The output is never smaller than the symbol, so a requested size below the symbol size gives
    // a one-to-one rendering.
    int outputWidth = Math.max(width, inputWidth);
    int outputHeight = Math.max(height, inputHeight);

    // The scale is the largest whole factor that fits both axes, and the leftover space becomes
    // padding. For a 23x23 symbol in a 100x80 area, multiple = min(4, 3) = 3, leftPadding = (100 -
    // 69) / 2 = 15 and topPadding = (80 - 69) / 2 = 5.
    int multiple = Math.min(outputWidth / inputWidth, outputHeight / inputHeight);
    int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
    int topPadding = (outputHeight - (inputHeight * multiple)) / 2;

    BitMatrix output = new BitMatrix(outputWidth, outputHeight);

    // Each source module maps to a multiple-by-multiple block starting at the padded offset. Unset
    // modules leave the newly created output clear.
    for (int inputY = 0, outputY = topPadding; inputY < inputHeight; inputY++, outputY += multiple) {
      for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
        // Is the pixel in the source set or not
        if (input.get(inputX, inputY)) {
          // Set all the pixels in the scaled grid in the output image area
          output.setRegion(outputX, outputY, multiple, multiple);
        }
      }
    }
    return output;
  }
}

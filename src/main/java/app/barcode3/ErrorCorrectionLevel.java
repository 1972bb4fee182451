/*
 * Maps each error correction level to its two-bit code, where M is 0, L 1, H 2 and Q 3.
 */
package app.barcode3;

public enum ErrorCorrectionLevel {

  L(0x01),

  M(0x00),

  Q(0x03),

  H(0x02);

  // Levels indexed by their two-bit value.
  private static final ErrorCorrectionLevel[] BY_BITS = {M, L, H, Q};

  private final int bits;

  ErrorCorrectionLevel(int bits) {
    this.bits = bits;
  }

  public int getBits() {
    return bits;
  }

}

/*
 * Encodes uppercase letters, digits, space and a few symbols. Each input character becomes one
 * value in a buffer. Whenever the buffer length reaches a multiple of three, a triplet is written
 * and a look-ahead may switch modes. handleEOD then moves the position back over unwritten
 * characters and may write codeword 254.
 */
package app.barcode.encoding;

final class C40Encoder extends EncoderBase {

    @Override
    public void encode(EncoderContext context) {
        StringBuilder buffer = new StringBuilder();
        while (context.hasMoreCharacters()) {
            char c = context.getCurrentChar();
            context.pos++;

            encodeChar(c, buffer);

            int count = buffer.length();
            if ((count % 3) == 0) {
                EncoderBase.writeNextTriplet(context, buffer);
                int newMode = EncodingUtils.lookAheadTest(context.getMessage(), context.pos, getSize());
                if (newMode != getSize()) {
                    context.signalEncoderChange(0);
                    break;
                }
            }
        }
        handleEOD(context, buffer);
    }

    @Override
    int encodeChar(char c, StringBuilder sb) {
        switch(c) {
            case ' ':
                sb.append((char) 3);
                return 1;
            case '*':
                sb.append((char)1);
                return 1;
            case '>':
                sb.append((char)2);
                return 1;
            case '\r':
                sb.append((char)0);
                return 1;
            default:
                if (c >= '0' && c <= '9') {
                    sb.append((char) (c - 48 + 4));
                } else if (c >= 'A' && c <= 'Z') {
                    sb.append((char) (c - 65 + 14));
                } else {
                    EncodingUtils.illegalCharacter(c);
                }
                return 1;
        }
    }

    @Override
    public int getSize() {
        return 3;
    }

    @Override
    void handleEOD(EncoderContext context, StringBuilder buffer) {
        context.updateSymbolInfo();
        int available = context.getSymbolInfo().getDataCapacity() - context.getCodewordCount();
        int count = buffer.length();
        // Each character added one value, so moving back by the buffer length returns the
        // unwritten characters to the input.
        context.pos -= count;
        // Skipped only when the remaining characters equal the free capacity and both are at most
        // 1, for example 1 and 1.
        if (context.getRemaining() > 1 ||
                available > 1 ||
                context.getRemaining() != available) {
            context.writeCodeword((char) 254); //Unlatch (254)
        }
        if (context.getNewEncoding() < 0) {
            context.signalEncoderChange(0);
        }
    }
}

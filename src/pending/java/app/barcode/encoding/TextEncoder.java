/*
 * Maps characters one at a time to values of a three-shift scheme and returns how many values were
 * appended. Characters outside the base set get a shift value first. getSize reports 2.
 */
package app.barcode.encoding;

final class TextEncoder extends EncoderBase {

    @Override
    int encodeChar(char ch, StringBuilder buffer) {
        if (ch == ' ') {
            buffer.append((char) 3);
            return 1;
        } else if (ch >= '0' && ch <= '9') {
            buffer.append((char) (ch - 44));
            return 1;
        } else if (ch >= 'a' && ch <= 'z') {
            buffer.append((char) (ch - 83));
            return 1;
        } else if (ch < ' ') {
            buffer.append((char) 0); //Shift 1 Set
            buffer.append(ch);
            return 2;
        } else if (ch <= '/') {
            buffer.append((char) 1); //Shift 2 Set
            buffer.append((char) (ch - 33));
            return 2;
        } else if (ch <= '@') {
            buffer.append((char) 1); //Shift 2 Set
            buffer.append((char) (ch - 43));
            return 2;
        } else if (ch >= '[' && ch <= '_') {
            buffer.append((char) 1); //Shift 2 Set
            buffer.append((char) (ch - 69));
            return 2;
        } else if (ch == '`') {
            buffer.append((char) 2); //Shift 3 Set
            buffer.append((char) 0); // '`' - 96 == 0
            return 2;
        } else if (ch <= 'Z') {
            buffer.append((char) 2); //Shift 3 Set
            buffer.append((char) (ch - 64));
            return 2;
        } else if (ch <= 127) {
            buffer.append((char) 2); //Shift 3 Set
            buffer.append((char) (ch - 96));
            return 2;
        } else {
            buffer.append("\1\u001e"); //Shift 2, Upper Shift
            int len = 2;
            len += encodeChar((char)(ch - 128), buffer);
            return len;
        }
    }

    @Override
    public int getSize() {
        return 2;
    }
}

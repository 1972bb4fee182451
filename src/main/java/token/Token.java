/*
 * Wraps one string as a value object. Its equality, hash and text form all come from that string,
 * through the Google Play services Objects helpers.
 */
package token;

import com.google.android.gms.common.internal.Objects;

public class Token {

    private String token;

    public Token(String token) {
        this.token = token;
    }

    @java.lang.Override
    public boolean equals(Object o) {
        // A null or non-Token argument gives false. Two Tokens that both hold null compare equal,
        // because Objects.equal treats two nulls as equal.
        if (!(o instanceof Token)) return false;
        Token token = (Token) o;
        return Objects.equal(this.token, token.token);
    }

    @java.lang.Override
    public int hashCode() {
        return Objects.hashCode(token);
    }

    @java.lang.Override
    public java.lang.String toString() {
        return Objects.toStringHelper(this)
                .add("token", token)
                .toString();
    }
}

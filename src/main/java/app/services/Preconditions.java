package app.services;

/** Simple static methods to be called at the start of method/constructor bodies to verify input. */
public abstract class Preconditions {

    /**
     * Ensures that an object reference passed as a parameter to the calling method is not null.
     *
     * @param reference an object reference
     * @param errorMessage the exception message to use if the check fails
     * @param <T> the type of the reference
     * @return the non-null reference that was validated
     * @throws NullPointerException if {@code reference} is null
     */
    public static <T> T checkNotNull(T reference, Object errorMessage) {
        // String.valueOf turns a null message into the text "null" instead of throwing.
        if (reference == null) throw new NullPointerException(String.valueOf(errorMessage));

        return reference;
    }

    /**
     * Throws an {@link IllegalArgumentException} with the given message if the expression is false.
     *
     * @param expression a boolean expression
     * @param errorMessage the exception message to use if the check fails
     */
    public static void checkArgument(boolean expression, Object errorMessage) {
        // The message object is converted only when the check fails, so its toString() cost is
        // paid then.
        if (!expression) throw new IllegalArgumentException(String.valueOf(errorMessage));
    }

    /**
     * @param a an object or {@code null}
     * @param b an object or {@code null}
     * @return true if {@code a} and {@code b} are equal, with null equaling only null.
     */
    public static boolean equal(Object a, Object b) {
        // Uses a.equals(b), so the result follows a's class, and equal(null, null) is true.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Throws an {@link IllegalStateException} with the given message if the expression is false.
     *
     * @param expression a boolean expression
     * @param errorMessage message to be included in thrown exception
     */
    public static void checkState(boolean expression, Object errorMessage) {
        // Same lazy message conversion as checkArgument, but signals bad object state with
        // IllegalStateException.
        if (!expression) throw new IllegalStateException(String.valueOf(errorMessage));
    }
}

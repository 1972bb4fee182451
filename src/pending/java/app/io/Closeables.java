package app.io;

import java.io.Closeable;

/** Contains utility methods for the {@link Closeable} interface. */
public abstract class Closeables {

    /**
     * Closes the given closeable resource, possibly a null reference. If {@code throwable} is null,
     * an exception thrown while closing propagates; otherwise it is added to {@code throwable} as a
     * suppressed exception.
     *
     * @param closeable the closeable resource, or null
     * @param throwable the original throwable being thrown, or null if nothing is yet thrown
     */
    public static final void closeQuietly(Closeable closeable, Throwable throwable) {
        try {
            // A null closeable does nothing, whatever throwable is passed.
            if (closeable == null) {
                return;
            } else if (throwable == null) {
                closeable.close();
            } else {
                try {
                    closeable.close();
                } catch (Throwable closeThrowable) {
                    // A failing close() here never replaces the original throwable. It goes to
                    // om.g_2.a with it.
                    om.g_2.a(throwable, closeThrowable);
                }
            }
        } catch (Throwable undeclared) {
            // Rethrows anything caught, including checked IOException, unchanged and unwrapped.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions from close() without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original Throwable is thrown as is. The return
        // type only lets callers write throw.
        throw (T) thrown;
    }
}

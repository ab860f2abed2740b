package trucker.library.error;

import java.io.EOFException;

import kotlin.NoWhenBranchMatchedException;

/**
 * The throws that Java code of the app shares: each method always throws. Callers may still
 * follow the call with a return, which is never reached.
 */
public final class Errors {
    private Errors() {
    }

    /** A when/switch over a closed set met a value it has no branch for. */
    public static void noWhenBranch() {
        throw new NoWhenBranchMatchedException();
    }

    /** A requirement on an argument failed. */
    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    /** A state check failed. */
    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void illegalState(String message, Throwable cause) {
        throw new IllegalStateException(message, cause);
    }

    /** A stream ended before the expected bytes arrived. */
    public static void eof(String message) throws EOFException {
        throw new EOFException(message);
    }
}

/*
 * Defines a checked exception with a fixed message and a cause that is always null, whatever the
 * superclass stores.
 */
package trucker.library.firebase.auth.model;

public final class NotAuthorizedException extends Exception {
    public NotAuthorizedException() {
        super("User not authorized", null);
    }

    @Override
    public final String getMessage() {
        return this.message;
    }

    @Override
    public final Throwable getCause() {
        return null;
    }

    public final String message = "User not authorized";
}

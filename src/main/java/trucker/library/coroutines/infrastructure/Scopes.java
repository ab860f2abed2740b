/*
 * Holds the application-wide coroutine scope for injection, deriving equality, hash code and
 * string form from that single field. Every instance takes ApplicationScope.INSTANCE, so any two
 * Scopes compare equal and hash alike.
 */
package trucker.library.coroutines.infrastructure;

import kotlinx.coroutines.CoroutineScope;

public final class Scopes
{
    public final CoroutineScope applicationScope;
    public Scopes() { this.applicationScope = ApplicationScope.INSTANCE; }

    @Override
    public boolean equals(Object other)
    {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Scopes)) {
            return false;
        }
        Scopes scopes = (Scopes) other;
        return applicationScope.equals(scopes.applicationScope);
    }

    @Override
    public int hashCode()
    {
        return applicationScope.hashCode();
    }

    @Override
    public String toString()
    {
        return "Scopes(applicationScope=" + applicationScope + ")";
    }
}

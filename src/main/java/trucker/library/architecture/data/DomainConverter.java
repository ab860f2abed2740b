package trucker.library.architecture.data;

import java.net.MalformedURLException;

/**
 * One direction of a Converter; values go in and out as untyped Object.
 */
public interface DomainConverter {
    // Converts an external value
    // into the domain type.
    // Can throw MalformedURLException
    Object toDomain(Object external) throws MalformedURLException;
}

package trucker.library.architecture.data;

import java.net.MalformedURLException;

/**
 * One direction of a Converter: from the external type E into the domain type D. Java
 * implementations use the raw type, so values go in and out as Object.
 */
public interface DomainConverter<E, D> {
    // Converts an external value
    // into the domain type.
    // Can throw MalformedURLException
    D toDomain(E external) throws MalformedURLException;
}

package trucker.library.architecture.data;

/**
 * The other direction of a Converter: from the domain type D into the external type E.
 */
public interface ExternalConverter<D, E> {
    // Converts a domain type
    // into the external type.
    E toExternal(D domain);
}

package trucker.library.architecture.data;

/**
 * Combines both directions, so one object can convert to and from the domain type.
 */
public interface Converter extends DomainConverter, ExternalConverter {

}

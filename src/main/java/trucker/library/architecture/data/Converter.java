package trucker.library.architecture.data;

/**
 * Combines both directions, so one object can convert to and from the domain type: D is the domain
 * type, E the external one.
 */
public interface Converter<D, E> extends DomainConverter<E, D>, ExternalConverter<D, E> {

}

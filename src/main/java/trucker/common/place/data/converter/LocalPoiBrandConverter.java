package trucker.common.place.data.converter;

import coil.size.Dimension;

import trucker.library.architecture.data.DomainConverter;
import trucker.library.architecture.data.ExternalConverter;

/**
 * Casts the id to String and delegates to Dimension.toBrand. A non-String argument throws
 * ClassCastException.
 */
public final class LocalPoiBrandConverter
    implements DomainConverter, ExternalConverter {
  @Override
  public final Object toDomain(Object id) {
    return Dimension.toBrand((String) id);
  }
}

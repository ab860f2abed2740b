package trucker.common.place.data.converter;

import trucker.common.place.model.Poi;
import trucker.library.architecture.data.DomainConverter;

/**
 * Casts the id to String and delegates to PoiKinds.toBrand. A non-String argument throws
 * ClassCastException.
 */
public final class LocalPoiBrandConverter
    implements DomainConverter {
  @Override
  public final Object toDomain(Object id) {
    return PoiKinds.toBrand((String) id);
  }

  public final Poi.Kind.Brand toBrand(String name) {
    return PoiKinds.toBrand(name);
  }
}

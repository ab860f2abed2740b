package trucker.common.place.data.converter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import trucker.common.place.model.Poi;
import trucker.library.architecture.data.Converter;

public final class LocalPoiCategoriesConverter
    implements Converter {
  public final List<Poi.Kind> toKinds(List<String> keys) {
    return PoiKinds.toKinds(keys);
  }

  /**
   * Throws NullPointerException for a null list, then passes the list unchanged to
   * PoiKinds.toKinds.
   */
  @Override
  public final Object toDomain(Object o) {
    List kinds = (List) o;
    kinds.getClass();
    return PoiKinds.toKinds(kinds);
  }

  /**
   * Kinds for which PoiKinds.toExternalKind returns null are dropped, and order is kept. Three
   * kinds with one unmapped give a list of two strings.
   */
  public final List<String> toExternal(List<? extends Poi.Kind> kinds) {
    kinds.getClass();
    List<String> mutableExternalKinds = new ArrayList<>();
    Iterator iterator = kinds.iterator();
    while (iterator.hasNext()) {
      Poi.Kind kind = (Poi.Kind) iterator.next();
      String externalKind = PoiKinds.toExternalKind(kind);
      if (externalKind != null) {
        mutableExternalKinds.add(externalKind);
      }
    }
    return mutableExternalKinds;
  }

  /**
   * Untyped entry point. A non-List argument throws ClassCastException.
   */
  @Override
  public final Object toExternal(Object o) {
    return toExternal((List) o);
  }
}

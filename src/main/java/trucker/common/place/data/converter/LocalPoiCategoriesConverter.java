package trucker.common.place.data.converter;

import coil.size.Dimension;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import trucker.common.place.model.Poi;
import trucker.library.architecture.data.Converter;

public final class LocalPoiCategoriesConverter
    implements Converter {
  /**
   * Throws NullPointerException for a null list, then passes the list unchanged to
   * Dimension.toKinds.
   */
  @Override
  public final Object toDomain(Object o) {
    List kinds = (List) o;
    kinds.getClass();
    return Dimension.toKinds(kinds);
  }

  /**
   * Kinds for which Dimension.toExternalKind returns null are dropped, and order is kept. Three
   * kinds with one unmapped give a list of two strings.
   */
  public final List toExternal(List kinds) {
    kinds.getClass();
    List<String> mutableExternalKinds = new ArrayList<>();
    Iterator iterator = kinds.iterator();
    while (iterator.hasNext()) {
      Poi.Kind kind = (Poi.Kind) iterator.next();
      String externalKind = Dimension.toExternalKind(kind);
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

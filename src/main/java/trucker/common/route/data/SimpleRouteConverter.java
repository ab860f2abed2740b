/*
 * Reduces each HERE route to its length and travel time, in input order; a null list gives an
 * empty result.
 */
package trucker.common.route.data;

import com.here.sdk.routing.Route;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import trucker.library.stdlib.CollectionsKt__IterablesKt;

import org.threeten.bp.Duration;

import trucker.common.route.model.SimpleRoute;
import trucker.common.unit.model.Distance;
import trucker.common.unit.model.Tta;
import trucker.library.architecture.data.DomainConverter;

public final class SimpleRouteConverter implements DomainConverter {
   public final List toDomain(List routes) {
      if (routes == null) {
         routes = CollectionsKt.emptyList();
      }

      ArrayList result = new ArrayList<>(CollectionsKt__IterablesKt.collectionSizeOrDefault(routes, 10));

      for (Route route : (List<Route>) routes) {
         // Only the whole seconds of the route duration carry over into the travel time; any
         // fraction of a second is dropped.
         result.add(new SimpleRoute(new Distance(route.getLengthInMeters()),
                 new Tta(Duration.ofSeconds(route.getDuration().getSeconds()))));
      }

      return result;
   }

   /**
    * Untyped entry point for DomainConverter; the input is cast to a List.
    */
   @Override
   public final Object toDomain(Object input) {
      return this.toDomain((List)input);
   }
}

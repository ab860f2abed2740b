/*
 * Converts the SDK's lane list for the next maneuver into LaneGuidance. Each lane becomes a domain
 * Lane from its converted directions, its converted recommendation and its truck-access flag,
 * keeping the input order. The result is Available with every lane when any lane is recommended at
 * some level, and None otherwise.
 */
package trucker.feature.guidance.settings.data;

import com.here.sdk.navigation.Lane;
import com.here.sdk.navigation.LaneRecommendationState;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import trucker.feature.guidance.settings.model.LaneDirection;
import trucker.feature.guidance.settings.model.LaneGuidance;
import trucker.feature.guidance.settings.model.LaneGuidance$Available;
import trucker.feature.guidance.settings.model.LaneGuidance$None;
import trucker.feature.guidance.settings.model.LaneRecommendation;
import trucker.library.architecture.data.DomainConverter;

public final class LaneGuidanceConverter implements DomainConverter {
   public final LaneDirectionConverter directionConverter;
   public final LaneRecommendationConverter recommendationConverter;

   public LaneGuidanceConverter(LaneDirectionConverter directionConverter, LaneRecommendationConverter recommendationConverter) {
      this.directionConverter = directionConverter;
      this.recommendationConverter = recommendationConverter;
   }

   public final LaneGuidance toDomain(List list) {
      // collectionSizeOrDefault presizes the list to the input's size when it is a Collection, and
      // to 10 otherwise.
      ArrayList<trucker.feature.guidance.settings.model.Lane> lanes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));

      for (Lane lane : (List<Lane>) list) {
         LaneDirection direction = LaneDirectionConverter.toDomain(lane);
         LaneRecommendationState recommendationState = lane.recommendationState;
         LaneRecommendation recommendation = LaneRecommendationConverter.toDomain(recommendationState);
         lanes.add(new trucker.feature.guidance.settings.model.Lane(direction, recommendation, lane.access.trucks));
      }

      // Guidance is only available when at least one lane is not marked as not recommended
      boolean available = false;
      for (trucker.feature.guidance.settings.model.Lane lane : lanes) {
         if (lane.recommendation != LaneRecommendation.NOT_RECOMMENDED) {
            available = true;
            break;
         }
      }

      // Example: [NOT_RECOMMENDED, RECOMMENDED] gives Available with both lanes, the
      // not-recommended one included; an empty list or all NOT_RECOMMENDED gives None.
      if (available) {
         return new LaneGuidance$Available(lanes);
      }
      return LaneGuidance$None.INSTANCE;
   }

   @Override
   public final Object toDomain(Object o) {
      // Casts to List; elements must be SDK Lane objects, or the loop throws ClassCastException.
      return toDomain((List) o);
   }
}

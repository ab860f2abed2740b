/*
 * Extracts a signpost from a HERE maneuver, keeping only labels that carry a localized road
 * number. It returns null when the maneuver has no signpost, its labels are null, or no label has
 * a road number. Otherwise the Signpost holds the maneuver's default exit sign text and two lists
 * built from the same road numbers in the same order: one with direction text and one with the
 * bare number text.
 */
package trucker.common.route.data;

import com.here.sdk.routing.LocalizedRoadNumber;
import com.here.sdk.routing.Maneuver;
import com.here.sdk.routing.SignpostLabel;

import java.util.ArrayList;
import java.util.Iterator;

import trucker.library.stdlib.CollectionsKt__IterablesKt;

import trucker.common.route.model.Signpost;
import trucker.library.architecture.data.DomainConverter;

public final class SignpostConverter implements DomainConverter {
   public static Signpost toDomain(Maneuver maneuver) {
      com.here.sdk.routing.Signpost hereSignpost = maneuver.getSignpost();
      Signpost signpost = null;
      if (hereSignpost != null) {
         Iterable labels = hereSignpost.labels;
         if (labels != null) {
            ArrayList roadNumbers = new ArrayList<>();
            for (SignpostLabel label : (Iterable<SignpostLabel>) labels) {
               LocalizedRoadNumber localizedRoadNumber = label.localizedRoadNumber;
               if (localizedRoadNumber != null) {
                  roadNumbers.add(localizedRoadNumber);
               }
            }

            // An empty list is turned into null, so labels without road numbers produce no
            // Signpost.
            if (roadNumbers.isEmpty()) {
               roadNumbers = null;
            }

            if (roadNumbers != null) {
               // The exit text comes from the maneuver, not from the signpost labels.
               String exitText = maneuver.getExitSignTexts().getDefaultValue();
               ArrayList textsWithDirection = new ArrayList<>(CollectionsKt__IterablesKt.collectionSizeOrDefault(roadNumbers, 10));
               Iterator roadNumberIterator = roadNumbers.iterator();

               while(roadNumberIterator.hasNext()) {
                  textsWithDirection.add(((LocalizedRoadNumber)roadNumberIterator.next()).getTextWithDirection());
               }

               // Parallel to textsWithDirection: entry i of both lists comes from the same road
               // number.
               ArrayList numberTexts = new ArrayList<>(CollectionsKt__IterablesKt.collectionSizeOrDefault(roadNumbers, 10));
               Iterator numberIterator = roadNumbers.iterator();

               while(numberIterator.hasNext()) {
                  numberTexts.add(((LocalizedRoadNumber)numberIterator.next()).localizedNumber.text);
               }

               signpost = new Signpost(exitText, textsWithDirection, numberTexts);
            }
         }
      }

      return signpost;
   }

   @Override
   public final Object toDomain(Object input) {
      // Untyped entry point for DomainConverter; any input that is not a HERE Maneuver fails the
      // cast.
      return toDomain((Maneuver)input);
   }
}

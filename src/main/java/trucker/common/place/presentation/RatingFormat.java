/*
 * Maps a Rating to a fixed list of five stars, each either full or empty.
 */
package trucker.common.place.presentation;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

import trucker.common.place.model.Rating;

public final class RatingFormat {

    public final RatingState format(Rating rating) {
        Intrinsics.checkNotNullParameter(rating, "rating");
        ArrayList<RatingState.Star> arrayList = new ArrayList<>();
        // roundToInt rounds halves up, so 3.5 gives four full stars and 3.4 gives three; 0.4
        // rounds to 0 and gives no full star.
        int rounded = MathKt.roundToInt(rating.value);
        // Stars up to the rounded rating are full, the rest empty.
        for (int star = 1; star <= 5; star++) {
            arrayList.add(star <= rounded ? RatingState.Star.FULL : RatingState.Star.NONE);
        }
        return new RatingState(arrayList);
    }
}

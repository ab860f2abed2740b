package trucker.common.place.presentation;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;

import trucker.common.place.model.Rating;

public final class RatingFormat {

    /**
     * Always yields five entries. For example, 3.5 rounds half up to 4, giving four FULL and then
     * one NONE. A rating below 0.5 gives all NONE.
     */
    public static RatingState format(Rating rating) {
        Intrinsics.checkNotNullParameter(rating, "rating");
        ArrayList arrayList = new ArrayList<>();
        IntProgression stars = new IntRange(1, 5, 1);
        IntProgressionIterator it = stars.iterator();
        // Stars up to the rounded rating are full, the rest empty.
        while (it.hasNext) {
            arrayList.add(it.nextInt() <= MathKt.roundToInt(rating.value) ? RatingState$Star.FULL : RatingState$Star.NONE);
        }
        return new RatingState(arrayList);
    }
}

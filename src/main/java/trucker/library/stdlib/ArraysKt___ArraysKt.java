package trucker.library.stdlib;

import java.util.List;

import kotlin.collections.ArraysKt;

/**
 * The array copy the app's Java converters call as ArraysKt___ArraysKt.toList (kotlin.collections
 * keeps that part of its facade package-private): the array's elements as a list, in order.
 */
public final class ArraysKt___ArraysKt {
    private ArraysKt___ArraysKt() {
    }

    public static <T> List<T> toList(T[] array) {
        return ArraysKt.toList(array);
    }
}

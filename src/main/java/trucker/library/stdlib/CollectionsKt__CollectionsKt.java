package trucker.library.stdlib;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;

/**
 * The list helpers the app's Java files call as CollectionsKt__CollectionsKt (kotlin.collections
 * keeps that part of its facade package-private): the same as kotlin.collections.CollectionsKt.
 */
public final class CollectionsKt__CollectionsKt {
    private CollectionsKt__CollectionsKt() {
    }

    public static IntRange getIndices(Collection<?> collection) {
        return CollectionsKt.getIndices(collection);
    }

    public static int getLastIndex(List<?> list) {
        return CollectionsKt.getLastIndex(list);
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return CollectionsKt.listOf(elements);
    }

    public static void throwIndexOverflow() {
        CollectionsKt.throwIndexOverflow();
    }
}

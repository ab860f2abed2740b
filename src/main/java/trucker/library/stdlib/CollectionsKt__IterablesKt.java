package trucker.library.stdlib;

import kotlin.collections.CollectionsKt;

/**
 * The size guess the app's Java converters call as CollectionsKt__IterablesKt.collectionSizeOrDefault
 * (kotlin.collections keeps that part of its facade package-private): an iterable's size when it is
 * a collection, else the given default.
 */
public final class CollectionsKt__IterablesKt {
    private CollectionsKt__IterablesKt() {
    }

    public static int collectionSizeOrDefault(Iterable<?> iterable, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }
}

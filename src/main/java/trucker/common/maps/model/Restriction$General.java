/*
 * Exposes one shared instance, INSTANCE, created once in the static initializer from a text
 * resource with an empty argument list and the value 16. It carries no fields of its own, and
 * equality depends only on the class.
 */
package trucker.common.maps.model;

import com.truckersreport.hammer.R;

import kotlin.collections.ArraysKt___ArraysKt;

import org.koin.core.logger.Logger;

import trucker.library.text.model.Text$Resource;

public final class Restriction$General extends Logger {
    public static final Restriction$General INSTANCE;

    static {
        INSTANCE = new Restriction$General(new Text$Resource(R.string.truck_restriction_general, ArraysKt___ArraysKt.toList(new String[0])), 16);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Any instance of this class equals any other. That keeps equals consistent with the fixed
        // hash below, even for extra instances made through the public constructor.
        return obj instanceof Restriction$General;
    }

    // Singleton object: constant hash
    public final int hashCode() {
        return 947091179;
    }

    public final String toString() {
        return "General";
    }

    public Restriction$General(Object text, int defaults) {
        super(text, defaults);
    }
}

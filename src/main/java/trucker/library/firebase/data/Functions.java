package trucker.library.firebase.data;

import com.google.firebase.functions.FirebaseFunctions;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * Holds the FirebaseFunctions, which the function creates on first use; level is the lazy value itself.
 */
public final class Functions implements Lazy<FirebaseFunctions> {
    public final Lazy<FirebaseFunctions> level;

    public Functions(Function0<FirebaseFunctions> function0) {
        this.level = LazyKt.lazy(function0);
    }

    @Override
    public FirebaseFunctions getValue() {
        return level.getValue();
    }

    @Override
    public boolean isInitialized() {
        return level.isInitialized();
    }
}

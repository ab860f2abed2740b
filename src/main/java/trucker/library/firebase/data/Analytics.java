package trucker.library.firebase.data;

import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * Holds the FirebaseAnalytics, which the function creates on first use; level is the lazy value itself.
 */
public final class Analytics implements Lazy<FirebaseAnalytics> {
    public final Lazy<FirebaseAnalytics> level;

    public Analytics(Function0<FirebaseAnalytics> function0) {
        this.level = LazyKt.lazy(function0);
    }

    @Override
    public FirebaseAnalytics getValue() {
        return level.getValue();
    }

    @Override
    public boolean isInitialized() {
        return level.isInitialized();
    }
}

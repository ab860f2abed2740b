/*
 * Keeps the application context, which must be non-null, and its own UuidConverter as the
 * AppsFlyer conversion listener.
 */
package trucker.common.analytic.data;

import android.content.Context;

import java.util.Objects;

import trucker.common.analytic.domain.AppsFlyerRepository;

public final class AppsFlyerRepositoryImpl implements AppsFlyerRepository {

    public final Context context;
    public final UuidConverter conversionListener;

    public AppsFlyerRepositoryImpl(Context context) {
        this.context = Objects.requireNonNull(context, "context");
        // A fresh instance, not UuidConverter.INSTANCE.
        this.conversionListener = new UuidConverter();
    }
}

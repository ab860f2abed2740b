/*
 * Implements PlacesApiRepository by keeping the Android Context and SecretsProvider it is given,
 * and defines no other members.
 */
package trucker.feature.landing.data;

import android.content.Context;

import trucker.common.security.domain.SecretsProvider;
import trucker.feature.landing.domain.PlacesApiRepository;

public final class PlacesApiRepositoryImpl implements PlacesApiRepository {
    public final Context context;
    public final SecretsProvider secretsProvider;

    public PlacesApiRepositoryImpl(Context context, SecretsProvider secretsProvider) {
        // getClass() throws NullPointerException on null, so neither dependency may be missing.
        context.getClass();
        secretsProvider.getClass();
        this.context = context;
        this.secretsProvider = secretsProvider;
    }
}

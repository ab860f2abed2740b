/*
 * Sets up an ApiClient for the trucker API. The base URL comes from the trucker.api.url system
 * property or a built-in default, and the log tag is fixed. defaultCallBlock adds an X-Api-Key
 * header to each request. The key is read from the secrets provider the first time it is needed
 * and then cached by the lazy delegate. The header carries an empty string while no secrets are
 * loaded.
 */
package trucker.common.network.data;

import io.ktor.client.HttpClient;
import io.ktor.client.request.HttpRequestBuilder;
import io.ktor.client.request.UtilsKt;

import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import trucker.common.security.domain.SecretsProvider;
import trucker.common.security.model.Secrets;

public class TruckerApiClient extends ApiClient {
    public static final Companion Companion = new Companion();
    public final Function1<HttpRequestBuilder, Unit> defaultCallBlock;
    public final SecretsProvider secretsProvider;
    public final Lazy<String> truckerApiKey$delegate;
    public final String logTag;
    public final String apiUrl;

    public TruckerApiClient(SecretsProvider secretsProvider, HttpClient client) {
        super(Objects.requireNonNull(client));

        this.secretsProvider = Objects.requireNonNull(secretsProvider);
        this.truckerApiKey$delegate = LazyKt.lazy(() -> {
            Secrets secrets = this.secretsProvider.getSecrets().getValue();
            return secrets == null ? "" : secrets.truckerApi.getTruckerApiKey();
        });
        this.logTag = "Trucker API";
        this.apiUrl = System.getProperty("trucker.api.url", "https://api.routeapp.example/");

        // Built last because it holds a reference to this, after the other fields are set.
        // Every call carries the API key of the secrets.
        this.defaultCallBlock = builder -> {
            // Checking for null before touching the lazy keeps an empty key from being cached
            // before the secrets arrive. Once the key has been read, it stays fixed even if the
            // secrets change later.
            String apiKey = this.secretsProvider.getSecrets().getValue() == null
                    ? "" : truckerApiKey$delegate.getValue();
            UtilsKt.header(builder, "X-Api-Key", apiKey);
            return Unit.INSTANCE;
        };
    }

    @Override
    public String getApiUrl() {
        return apiUrl;
    }

    @Override
    public String getLogTag() {
        return logTag;
    }

    public static final class Companion {
    }
}

package trucker.common.network.data;

import io.ktor.client.HttpClient;
import io.ktor.websocket.PingPongKt$$ExternalSyntheticLambda0;

import java.util.Objects;

import kotlin.LazyKt__LazyJVMKt;
import kotlin.SynchronizedLazyImpl;

import trucker.common.security.domain.SecretsProvider;
import trucker.feature.chat.system.ChatFragment$$ExternalSyntheticLambda0;

public class TruckerApiClient extends ApiClient {
    public static final TruckerApiClient$Companion Companion = new TruckerApiClient$Companion();
    public final PingPongKt$$ExternalSyntheticLambda0 defaultCallBlock;
    public final SecretsProvider secretsProvider;
    public final SynchronizedLazyImpl truckerApiKey$delegate;
    public final String logTag;
    public final String apiUrl;

    public TruckerApiClient(SecretsProvider secretsProvider, HttpClient client) {
        // A null client throws before ApiClient is constructed.
        super(Objects.requireNonNull(client));

        this.secretsProvider = Objects.requireNonNull(secretsProvider);
        // The key is computed on first access and at most once, even when several threads ask for
        // it.
        this.truckerApiKey$delegate = LazyKt__LazyJVMKt.lazy(new ChatFragment$$ExternalSyntheticLambda0(this, 2));
        this.logTag = "Trucker API";
        this.apiUrl = "https://api.routeapp.example/";

        // Built last because it holds a reference to this, after the other fields are set.
        this.defaultCallBlock = new PingPongKt$$ExternalSyntheticLambda0(this, 25);
    }

    @Override
    public String getApiUrl() {
        return apiUrl;
    }

    @Override
    public String getLogTag() {
        return logTag;
    }
}

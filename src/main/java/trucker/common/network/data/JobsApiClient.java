/*
 * Reuses TruckerApiClient's setup, including its API-key header on each call, but overrides the
 * base URL and log tag so that requests go to the job board instead.
 */
package trucker.common.network.data;

import io.ktor.client.HttpClient;

import java.util.Objects;

import trucker.common.security.domain.SecretsProvider;

public final class JobsApiClient extends TruckerApiClient {
    public final String apiUrl;
    public final String logTag;

    public JobsApiClient(SecretsProvider secretsProvider, HttpClient client) {
        super(Objects.requireNonNull(secretsProvider), Objects.requireNonNull(client));

        this.logTag = "Job Api";
        // The property is read once, during construction, so changing it later leaves this client
        // on the URL it started with.
        this.apiUrl = System.getProperty("trucker.jobs.url", "https://www.jobboard.example/jobboard/api/v1/");
    }

    @Override
    public final String getApiUrl() {
        return apiUrl;
    }

    @Override
    public final String getLogTag() {
        return logTag;
    }
}

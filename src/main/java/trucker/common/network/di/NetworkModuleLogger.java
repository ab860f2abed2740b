package trucker.common.network.di;

import trucker.library.logging.AppLog;

import io.ktor.client.plugins.logging.Logger;

/**
 * Hands the HTTP client's log lines to the app's logger.
 */
public final class NetworkModuleLogger implements Logger {
    @Override
    public final void log(String message) {
        // A null message throws NullPointerException here, before anything is logged.
        message.getClass();
        AppLog.logD(this, message);
    }
}

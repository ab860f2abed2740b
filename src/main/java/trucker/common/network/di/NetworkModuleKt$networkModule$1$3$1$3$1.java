package trucker.common.network.di;

import androidx.core.viewtree.ViewTree;

import io.ktor.client.plugins.logging.Logger;

public final class NetworkModuleKt$networkModule$1$3$1$3$1 implements Logger {
    @Override
    public final void log(String message) {
        // A null message throws NullPointerException here, before anything is logged.
        message.getClass();
        ViewTree.logD(this, message);
    }
}

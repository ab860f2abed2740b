/*
 * Supplies objects on demand as a Function0 whose branch is fixed by kind. Kind 0 returns the
 * FirebaseFunctions instance for the us-central1 region of the default FirebaseApp. It is created
 * on first use and cached in the component's map under the component's lock, so later calls and
 * other threads get the same instance. Any other kind returns whatever the CreatePluginUtilsKt
 * helper yields.
 */
package trucker.library.firebase.di;

import com.google.android.gms.common.internal.zzae;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.FunctionsMultiResourceComponent;

import io.ktor.client.plugins.api.CreatePluginUtilsKt;

import kotlin.jvm.functions.Function0;

public final class FirebaseModuleFactory implements Function0 {
    public final int kind;

    public FirebaseModuleFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                TaskCompletionSource providerInstalled = FirebaseFunctions.providerInstalled;
                // Requires the default FirebaseApp to be initialized, since getInstance throws
                // IllegalStateException otherwise.
                FunctionsMultiResourceComponent functionsMultiResourceComponent = (FunctionsMultiResourceComponent) FirebaseApp.getInstance().get(FunctionsMultiResourceComponent.class);
                // Stops here with this message when the default app has no functions component,
                // instead of locking on null below.
                zzae.checkNotNull(functionsMultiResourceComponent, "Functions component does not exist.");
                FirebaseFunctions functions;
                // Reuse the cached instance for the region or create and cache a new one
                synchronized (functionsMultiResourceComponent) {
                    functions = (FirebaseFunctions) functionsMultiResourceComponent.instances.get("us-central1");
                    if (functions == null) {
                        functions = functionsMultiResourceComponent.functionsFactory.create();
                        functionsMultiResourceComponent.instances.put("us-central1", functions);
                    }
                }
                return functions;
            }
            default:
                return CreatePluginUtilsKt.$r8$lambda$QmKUVrpUCNgdymthzR8S8xpGVJQ();
        }
    }
}

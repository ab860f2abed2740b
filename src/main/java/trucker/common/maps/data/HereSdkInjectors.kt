/*
 * Resolves four dependencies from the Koin root scope of the given component. Each one is looked
 * up on first access and then kept by lazy.
 */
package trucker.common.maps.data

import com.google.android.gms.internal.location.zzcg
import org.koin.core.component.KoinComponent
import trucker.common.permission.domain.PermissionController
import trucker.common.security.domain.SecretsProvider
import trucker.library.activity.device.ActivityQueue

class HereSdkInjectors(private val component: KoinComponent) {
    /**
     * This is a getter, so the root scope is read from the component on each use, which happens at
     * the first access of each lazy property.
     */
    private val scope get() = component.getKoin().scopeRegistry.rootScope

    /**
     * If no definition is registered, get throws, and lazy keeps no value, so the next access
     * tries the lookup again.
     */
    val secretsProvider: SecretsProvider by lazy { scope.get(SecretsProvider::class) }
    val locationServices: zzcg by lazy { scope.get(zzcg::class) }
    val permissionController: PermissionController by lazy { scope.get(PermissionController::class) }
    val activityQueue: ActivityQueue by lazy { scope.get(ActivityQueue::class) }
}

/*
 * Builds a handler that cancels the catalog update task for any cause.
 */
package trucker.common.offline.data

import com.here.sdk.maploader.CatalogUpdateTask

internal fun UpdateCatalogCallback(catalogUpdateTask: CatalogUpdateTask) = { _: Throwable? ->
    catalogUpdateTask.cancel()
}

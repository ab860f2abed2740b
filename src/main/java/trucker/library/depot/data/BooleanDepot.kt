/*
 * Adapts one untyped delegate to several unrelated roles: a Glide model loader and fetcher factory
 * that opens content URIs as ParcelFileDescriptors through a ContentResolver, a navigating use
 * case, a RecyclerView child remover, and a boolean store backed by StorageDepot. Each member
 * casts delegate to the type it needs, so only the members that match what the constructor
 * received can be called, and any other member throws ClassCastException. Glide calls
 * build(multiFactory), which wraps this object in a UriLoader; that loader then calls build(uri)
 * for each request.
 */
package trucker.library.depot.data

import android.content.ContentResolver
import android.net.Uri
import android.os.ParcelFileDescriptor

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.UriLoader
import com.bumptech.glide.load.model.UriLoader.LocalUriFetcherFactory

import trucker.app.device.Navigation
import trucker.app.device.NavigationExternalSyntheticLambda8
import trucker.feature.truckspec.domain.TruckSpecNavigation
import trucker.library.architecture.domain.UseCase

class BooleanDepot() : UseCase, ModelLoaderFactory<Uri, ParcelFileDescriptor>,
    LocalUriFetcherFactory<ParcelFileDescriptor> {

    // Depending on the member in use this is a ContentResolver, a TruckSpecNavigation,
    // a RecyclerView or a StorageDepot.
    @JvmField
    var delegate: Any? = null

    constructor(delegate: Any?) : this() {
        this.delegate = delegate
    }

    /**
     * Sets up the storage role: a StorageDepot over the given storage and key, using fixed
     * IntMarshaller helpers.
     */
    constructor(storage: Storage, key: Key?) : this() {
        delegate = StorageDepot(
            storage, key, IntMarshaller(11), IntMarshaller.`INSTANCE$1`,
            IntMarshaller.`INSTANCE$2`
        )
    }

    override fun build(uri: Uri): DataFetcher<ParcelFileDescriptor> =
        FileDescriptorLocalUriFetcher(delegate as ContentResolver, uri, false)

    override fun invoke(): Any {
        val navigation = (delegate as TruckSpecNavigation) as Navigation
        // Returns Unit as the use-case result once the navigation call has been handed to
        // withNavController.
        navigation.withNavController(NavigationExternalSyntheticLambda8(navigation, 10))
        return Unit
    }

    // Detaches the child view before removing it from the RecyclerView.
    fun removeViewAt(index: Int) {
        val view = delegate as RecyclerView
        val childAt = view.getChildAt(index)
        // getChildAt can return null for an index with no child; in that case removeViewAt still
        // runs, but no detach callback fires.
        if (childAt != null) {
            view.dispatchChildDetached(childAt)
            childAt.clearAnimation()
        }
        view.removeViewAt(index)
    }

    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Uri, ParcelFileDescriptor> =
        UriLoader(this)

    /**
     * No resources are held, so there is nothing to release.
     */
    override fun teardown() {}

    /**
     * This works only on an instance built with the (storage, key) constructor.
     */
    suspend fun store(value: Boolean): Any? = (delegate as StorageDepot).store(value)
}

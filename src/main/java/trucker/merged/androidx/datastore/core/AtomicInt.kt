/*
 * One object stands in for many unrelated platform and library callbacks: each constructor stores
 * a classId and a delegate, and each interface method casts that delegate to the one type it needs
 * and forwards the call to it. Only onActivityResult reads classId, to choose between its fragment
 * and billing paths; every other method ignores classId and trusts the cast. The delegate's type
 * must therefore match the methods that will be called on the instance, or the first call fails at
 * its cast. The companion factory reads a style resource and builds an instance through the
 * shape-model constructor.
 */
package trucker.merged.androidx.datastore.core

import androidx.datastore.core.*

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.RemoteException
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.autofill.AutofillManager

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.ActionMenuView
import androidx.compose.animation.core.Animations
import androidx.compose.animation.core.FloatAnimationSpec
import androidx.compose.animation.core.FloatSpringSpec
import androidx.compose.foundation.text.HandleState
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.`LayoutNodeSubcompositionsState$$ExternalSyntheticLambda0`
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.platform.`DefaultImpl$getFontLoadState$initCallback$1`
import androidx.compose.ui.text.platform.ImmutableBool
import androidx.core.util.Preconditions
import androidx.core.view.SoftwareKeyboardControllerCompat
import androidx.emoji2.text.EmojiCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentManagerImpl
import androidx.navigation.internal.NavContext
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.profileinstaller.ProfileInstaller
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ViewGroupUtils

import com.android.billingclient.api.ProxyBillingActivityV2
import com.android.volley.toolbox.DiskBasedCache
import com.bumptech.glide.load.data.DataRewinder
import com.bumptech.glide.load.model.AssetUriLoader
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.facebook.AccessTokenCache
import com.google.android.gms.auth.blockstore.StoreBytesData
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.internal.BaseGmsClient
import com.google.android.gms.common.internal.ICancelToken
import com.google.android.gms.common.internal.zzae
import com.google.android.gms.common.internal.zzu
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.LifecycleDelegate
import com.google.android.gms.dynamic.zah
import com.google.android.gms.internal.auth_blockstore.zzf
import com.google.android.gms.internal.auth_blockstore.zzg
import com.google.android.gms.internal.auth_blockstore.zzv
import com.google.android.gms.internal.base.zaa
import com.google.android.gms.measurement.internal.zzic
import com.google.android.gms.tasks.OnTokenCanceledListener
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.libraries.places.internal.zzns
import com.google.android.material.R
import com.google.android.material.shape.ShapeAppearanceModel

import java.io.InputStream
import java.nio.ByteBuffer
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class AtomicInt : ActionMenuView.OnMenuItemClickListener, Animations, ActivityResultCallback<Any?>,
    ProfileInstaller.DiagnosticsCallback, ModelLoaderFactory<Uri, InputStream>, DataRewinder<Any>,
    RemoteCall<Any, Any>, OnTokenCanceledListener {

    /** Selects which of the merged behaviours this instance provides. */
    val classId: Int
    /**
     * Holds the object that every method casts to its own expected type. Each constructor sets it
     * and nothing else reassigns it, except onDelegateCreated, which writes into it. When it is
     * null, as with classId 9, any method that casts it fails.
     */
    var delegate: Any? = null

    /**
     * For example, AtomicInt(7) holds a DiskBasedCache, AtomicInt(22) an empty ConcurrentHashMap,
     * and AtomicInt(5), like any id without its own branch, an AtomicInteger starting at 0.
     */
    constructor(classId: Int) {
        this.classId = classId
        when (classId) {
            7 -> delegate = DiskBasedCache()
            // Leaves the delegate unset.
            9 -> {}
            22 -> delegate = ConcurrentHashMap<Any, Any>()
            else -> delegate = AtomicInteger(0)
        }
    }

    /**
     * Sends a Binder call to the blockstore service that carries the StoreBytesData held in
     * delegate, with a zzv built around the task completion source as the callback binder. Needs o
     * to be a zzf client and delegate a StoreBytesData.
     */
    override fun accept(o: Any, o1: Any) {
        val client: BaseGmsClient<*> = o as zzf
        val source = o1 as TaskCompletionSource<*>
        val callback = zzv(0, source)
        val service = client.service as zzg
        val storeBytesData = this.delegate as StoreBytesData
        val parcel = Parcel.obtain()
        // The writes must follow the order the service reads them in: interface token, callback
        // binder, then 1 as the non-null marker that comes before a parcelable, then the
        // parcelable itself, all sent as transaction code 10.
        parcel.writeInterfaceToken("com.google.android.gms.auth.blockstore.internal.IBlockstoreService")
        parcel.writeStrongBinder(callback)
        parcel.writeInt(1)
        storeBytesData.writeToParcel(parcel, 0)
        service.transactAndReadExceptionReturnVoid(parcel, 10)
    }

    /**
     * Pairs the Resources held in delegate with the Uri-to-InputStream loader that the factory
     * supplies, so delegate must be a Resources.
     */
    override fun build(factory: MultiModelLoaderFactory): ModelLoader<Uri, InputStream> {
        return AssetUriLoader(delegate as Resources, factory.build(Uri::class.java, InputStream::class.java))
    }

    /**
     * Both rewinder hooks do nothing, so cleanup and teardown have no effect on the held buffer.
     */
    override fun cleanup() {}

    override fun teardown() {}

    /**
     * The index is ignored, so every index gets the same spring spec, the one built by the
     * (dampingRatio, stiffness) constructor.
     */
    override fun get(index: Int): FloatAnimationSpec {
        return delegate as FloatSpringSpec
    }

    fun getFontLoadState(): State<Boolean> {
        val compat = EmojiCompat.get()
        // A load state of 1 means emoji loading has already succeeded, so a fixed true is returned
        // and no callback is registered.
        if (compat.loadState == 1) {
            return ImmutableBool(true)
        }
        // Otherwise the result is a mutable state that starts at false and is handed, with this
        // instance, to the init callback registered on EmojiCompat.
        val state = Updater.mutableStateOf(false)
        compat.registerInitCallback(`DefaultImpl$getFontLoadState$initCallback$1`(state, this))
        return state
    }

    fun notifyViewVisibilityChanged(view: View, virtualId: Int, isVisible: Boolean) {
        // The AutofillManager call is made only on API 27 and above; on older versions the
        // notification is dropped with no error.
        if (Build.VERSION.SDK_INT >= 27) {
            (delegate as AutofillManager).notifyViewVisibilityChanged(view, virtualId, isVisible)
        }
    }

    override fun onActivityResult(o: Any?) {
        when (classId) {
            11 -> {
                val result = o as ActivityResult
                val fragmentManager = this.delegate as FragmentManagerImpl
                // pollLast removes the most recently launched entry, so each result uses up one
                // pending launch. When the deque is empty it returns null and the result is
                // dropped.
                val info = fragmentManager.mLaunchedFragments.pollLast() as FragmentManager.LaunchedFragmentInfo?
                if (info != null) {
                    val who = info.mWho
                    val requestCode = info.mRequestCode
                    val fragment = fragmentManager.mFragmentStore.findFragmentByWho(who)
                    // If no fragment with that who value is in the store any more, the result is
                    // dropped without an error.
                    if (fragment != null) {
                        fragment.onActivityResult(requestCode, result.resultCode, result.data)
                    }
                }
            }
            else -> {
                val activity = this.delegate as ProxyBillingActivityV2
                val result = o as ActivityResult
                val data = result.data
                val resultCode = result.resultCode
                var bundle: Bundle?
                if (data == null) {
                    bundle = null
                } else {
                    bundle = data.extras
                }
                // -1 is RESULT_OK. Any other code makes sure a bundle exists and records reason
                // 134 along with the code, so resultCode 0 gives the message ending in
                // "resultCode: 0".
                if (resultCode != -1) {
                    if (bundle == null) {
                        bundle = Bundle()
                    }
                    com.google.android.gms.internal.play_billing.zzc.zza
                    Log.isLoggable("ProxyBillingActivityV2", 5)
                    bundle.putInt("INTERNAL_LOG_ERROR_REASON", 134)
                    bundle.putString(
                        "INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS",
                        "External offer flow finished with error resultCode: $resultCode"
                    )
                }
                // The response code is taken from the returned intent, not from resultCode, so a
                // cancelled flow can still report whatever code the data holds.
                val responseCode =
                    com.google.android.gms.internal.play_billing.zzc.zzi(data, "ProxyBillingActivityV2").zza
                val receiver = activity.zzg
                // With no result receiver on the activity, neither the response nor the bundle
                // reaches anyone.
                if (receiver != null) {
                    receiver.send(responseCode, bundle)
                } else {
                    Log.isLoggable("ProxyBillingActivityV2", 5)
                }
                if (responseCode != 0) {
                    Log.isLoggable("ProxyBillingActivityV2", 5)
                }
                // The activity finishes on every path, including when no receiver was available.
                activity.finish()
            }
        }
    }

    /**
     * Sends transaction 2 to the cancel token with no reply parcel; flag 1 is FLAG_ONEWAY, so the
     * call does not wait for the remote side.
     */
    override fun onCanceled() {
        val token = this.delegate as ICancelToken
        try {
            val proxy: zaa = token as zzu
            val parcel = proxy.zza()
            try {
                proxy.zaa.transact(2, parcel, null, 1)
            } finally {
                // Recycling sits in finally so the parcel is released even when transact throws.
                parcel.recycle()
            }
        } catch (e: RemoteException) {
            // Cancellation is best-effort; a dead remote is ignored.
        }
    }

    /**
     * Stores the created delegate on the helper first, then runs zab on each queued zah in queue
     * order. It then empties the queue and clears zza, so each queued entry runs only once here.
     */
    fun onDelegateCreated(delegate: LifecycleDelegate) {
        val helper = this.delegate as zzns
        helper.`zza$1` = delegate
        val iterator = (helper.zzb as LinkedList<*>).iterator()
        while (iterator.hasNext()) {
            (iterator.next() as zah).zab()
        }
        (helper.zzb as LinkedList<*>).clear()
        helper.zza = null
    }

    fun onDragDone() {}

    /**
     * Returning false tells the menu view the click was not consumed.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean = false

    override fun onDiagnosticReceived(code: Int, data: Any?) {}

    override fun onResultReceived(code: Int, data: Any?) {
        if (code == 6 || code == 7 || code == 8) {
            val e = data as Throwable?
        }
        (delegate as ProfileInstallReceiver).setResultCode(code)
    }

    fun removeViewAt(index: Int) {
        val recyclerView = this.delegate as RecyclerView
        // The detach notice and animation clearing happen only when a child exists at that index,
        // but removeViewAt is called either way.
        val child = recyclerView.getChildAt(index)
        if (child != null) {
            recyclerView.dispatchChildDetached(child)
            child.clearAnimation()
        }
        recyclerView.removeViewAt(index)
    }

    override fun rewindAndGet(): Any {
        val buffer = this.delegate as ByteBuffer
        // Only the position is reset to 0; limit and contents stay as they are, and the same
        // buffer object is returned.
        buffer.position(0)
        return buffer
    }

    fun updateMouseSelection(
        value: TextFieldValue,
        currentPosition: Offset,
        isStartOfSelection: Boolean,
        adjustment: `LayoutNodeSubcompositionsState$$ExternalSyntheticLambda0`
    ) {
        val manager = this.delegate as TextFieldSelectionManager
        // A collapsed selection, where start equals end, shows the cursor handle; any selection
        // spanning characters shows the selection handles.
        manager.setHandleState(
            if (manager.updateSelection(value, currentPosition, isStartOfSelection, false, adjustment, false).collapsed)
                HandleState.Cursor
            else
                HandleState.Selection
        )
    }

    fun isDebugLoggingEnabled(): Boolean {
        val log = (delegate as zzic).zzi
        zzic.zzP(log)
        // Level 3 is Log.DEBUG, checked against the tag that log.zzn() returns.
        return Log.isLoggable(log.zzn(), 3)
    }

    constructor(delegate: Any?, classId: Int) {
        this.classId = classId
        this.delegate = delegate
    }

    /**
     * Rejects a null wrapper before storing it and fixes classId at 27.
     */
    constructor(delegate: IObjectWrapper) {
        classId = 27
        zzae.checkNotNull(delegate)
        this.delegate = delegate
    }

    /**
     * Wraps the context in a NavContext built with false and fixes classId at 19.
     */
    constructor(context: Context) {
        classId = 19
        val navContext = NavContext(context, false)
        delegate = navContext
    }

    constructor(classId: Int, owner: Any?, delegate: Any?) {
        this.classId = classId
        this.delegate = delegate
    }

    constructor(view: View) {
        classId = 10
        // On API 30 and above the delegate is a SoftwareKeyboardControllerCompat.Impl30 bound to
        // the view; below that it is an AccessTokenCache built from the same view and 10.
        if (Build.VERSION.SDK_INT >= 30) {
            val impl = SoftwareKeyboardControllerCompat.Impl30(view, 10)
            impl.mView = view
            delegate = impl
        } else {
            delegate = AccessTokenCache(view, 10)
        }
    }

    constructor(
        colorStateList: ColorStateList?,
        colorStateList2: ColorStateList?,
        colorStateList3: ColorStateList?,
        i: Int,
        delegate: ShapeAppearanceModel,
        rect: Rect
    ) {
        // Each side of rect must be nonnegative or the constructor throws; of the arguments, only
        // the shape model is kept, as the delegate.
        classId = 29
        Preconditions.checkArgumentNonnegative(rect.left)
        Preconditions.checkArgumentNonnegative(rect.top)
        Preconditions.checkArgumentNonnegative(rect.right)
        Preconditions.checkArgumentNonnegative(rect.bottom)
        this.delegate = delegate
    }

    constructor(dampingRatio: Float, stiffness: Float) {
        classId = 3
        // Gives the spring a visibility threshold of 0.01, and this spec is what get returns.
        delegate = FloatSpringSpec(dampingRatio, stiffness, 0.01f)
    }

    companion object {
        @JvmStatic
        fun create(context: Context, styleResId: Int): AtomicInt {
            // A styleResId of 0 throws IllegalArgumentException before any attributes are read.
            Preconditions.checkArgument("Cannot create a CalendarItemStyle with a styleResId of 0", styleResId != 0)
            val array = context.obtainStyledAttributes(styleResId, R.styleable.MaterialCalendarItem)
            // The rect sides come from indices 0, 2, 1 and 3 for left, top, right and bottom, each
            // defaulting to 0 when the style does not set it.
            val left = array.getDimensionPixelOffset(0, 0)
            val top = array.getDimensionPixelOffset(2, 0)
            val right = array.getDimensionPixelOffset(1, 0)
            val bottom = array.getDimensionPixelOffset(3, 0)
            val rect = Rect(left, top, right, bottom)
            val firstColor = ViewGroupUtils.getColorStateList(context, array, 4)
            val secondColor = ViewGroupUtils.getColorStateList(context, array, 9)
            val thirdColor = ViewGroupUtils.getColorStateList(context, array, 7)
            val size = array.getDimensionPixelSize(8, 0)
            // The shape model is built from the resource ids at indices 5 and 6, each 0 when
            // unset.
            val model = ShapeAppearanceModel.builder(array.getResourceId(5, 0), array.getResourceId(6, 0), context)
                .build()
            // Recycling comes after every read, since a recycled TypedArray must not be read
            // again.
            array.recycle()
            return AtomicInt(firstColor, secondColor, thirdColor, size, model, rect)
        }
    }
}

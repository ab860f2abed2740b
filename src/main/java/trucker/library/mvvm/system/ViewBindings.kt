@file:JvmName("ViewBindings")
@file:Suppress("UNCHECKED_CAST")

package trucker.library.mvvm.system

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.ReadOnlyProperty

/*
 * Lazy view lookups by id. In a fragment the view is looked up on first read and dropped when the
 * fragment's view is destroyed (FragmentViewLifecycleAwareBinder); in a view or a view holder it is
 * looked up once, on first read. BaseFragment and BaseDialogFragment have members of the same
 * names, which Kotlin picks first. Java calls these as ViewBindings.bindView(this, id).
 */

fun <T : View> Fragment.bindView(id: Int): ReadOnlyProperty<Fragment, T> =
    FragmentViewLifecycleAwareBinder(this, FragmentViewLookup(id, 0, this) as (Fragment) -> T)

/** The same lookup, in the form that names the fragment whose view holds the id. */
fun <T : View> Fragment.bindView(id: Int, owner: Fragment): ReadOnlyProperty<Fragment, T> = owner.bindView(id)

/** The view, or null while the fragment has no view or the layout lacks the id. */
fun <T : View?> Fragment.bindViewSafe(id: Int): ReadOnlyProperty<Fragment, T?> =
    FragmentViewLifecycleAwareBinder(this) { fragment: Fragment -> fragment.view?.findViewById<View>(id) as T? }

/** The views of [ids], in the order given. */
fun <T : View> Fragment.bindViews(vararg ids: Int): ReadOnlyProperty<Fragment, List<T>> =
    FragmentViewLifecycleAwareBinder(this) { fragment: Fragment -> ids.map { fragment.requireView().findViewById<T>(it) } }

/** The child fragment in the container [id]. */
fun <T : Fragment> Fragment.bindFragment(id: Int): ReadOnlyProperty<Fragment, T> =
    FragmentViewLifecycleAwareBinder(this, FragmentViewLookup(id, 1, this) as (Fragment) -> T)

fun <T : View> RecyclerView.ViewHolder.bindView(id: Int): Lazy<T> =
    lazy(LazyThreadSafetyMode.NONE, ViewIdLookup(this, id, 0) as () -> T)

fun <T : View> View.bindView(id: Int): Lazy<T> =
    lazy(LazyThreadSafetyMode.NONE, ViewIdLookup(this, id, 1) as () -> T)

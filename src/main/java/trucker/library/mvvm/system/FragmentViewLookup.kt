/*
 * Looks up id in the held fragment: a view when classId is 0, otherwise a child fragment.
 */
package trucker.library.mvvm.system

import android.view.View
import androidx.fragment.app.Fragment

class FragmentViewLookup(
    private val id: Int,
    private val classId: Int,
    private val fragment: Fragment
) : (@ParameterName("fragment") Fragment) -> Any? {
    /**
     * The view branch throws when the fragment has no view yet, while a missing child fragment
     * yields null.
     */
    override fun invoke(value: Fragment): Any? = when (classId) {
        0 -> fragment.view!!.findViewById<View>(id)
        else -> fragment.childFragmentManager.findFragmentById(id)
    }
}

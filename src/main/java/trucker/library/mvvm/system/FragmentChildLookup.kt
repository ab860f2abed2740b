/*
 * Maps a fragment to something found by id in the held fragment: a view when classId is 0,
 * otherwise a child fragment.
 */
package trucker.library.mvvm.system

import android.view.View
import androidx.fragment.app.Fragment

class FragmentChildLookup(
    private val fragment: BaseFragment,
    private val id: Int,
    private val classId: Int
) : (@ParameterName("fragment") Fragment) -> Any? {
    /**
     * Both lookups go through the constructor's fragment. The child fragment branch throws when
     * none has that id, while the view branch yields null.
     */
    override fun invoke(value: Fragment): Any? = when (classId) {
        0 -> fragment.view?.findViewById<View>(id)
        else -> fragment.childFragmentManager.findFragmentById(id)!!
    }
}

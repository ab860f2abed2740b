package trucker.feature.profile.system

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Pages of a ViewPager2: kind 0 is the four profile steps in ProfileStep order; kind 1 the route
 * selection's map and its directions (StaticItineraryFragment, display only: a skip or a row selection
 * is read only by guidance), built by name through the host's
 * fragment factory; the map is RouteMapFragment.
 */
class ProfileAdapter(private val fragment: Fragment, private val kind: Int = 0) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = if (kind == 0) 4 else 2

    override fun createFragment(position: Int): Fragment = if (kind == 0) when (position) {
        0 -> ProfileDriverTypeFragment()
        1 -> ProfileExperienceFragment()
        2 -> ProfileEndorsementFragment()
        else -> ProfileEquipmentFragment()
    } else fragment.childFragmentManager.fragmentFactory.instantiate(
        fragment.requireContext().classLoader,
        if (position == 0) "trucker.feature.route.selection.system.RouteMapFragment" else "trucker.feature.itinerary.system.StaticItineraryFragment",
    )
}

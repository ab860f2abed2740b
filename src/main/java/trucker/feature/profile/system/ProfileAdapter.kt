package trucker.feature.profile.system

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Pages of a ViewPager2: kind 0 is the four profile steps in ProfileStep order; kind 1 the route
 * selection's overview summary and its directions, built by name through the host's fragment factory.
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
        "trucker.feature.route.selection.system." + if (position == 0) "RouteOverviewSummaryFragment" else "RouteSummaryFragment",
    )
}

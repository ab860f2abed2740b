/*
 * Turns four observed flows (the avoid set, the route type, the dev tools settings and the dev
 * tools state) into one list of settings rows, and writes the user's choices back through store,
 * enable and disable use cases. createStates rebuilds the whole list whenever any source emits.
 * selectRoutingOption and switchRouting never touch the state themselves; their changes show once
 * the observed flows emit the new values. Rows keep a fixed order: one category header, the route
 * options, the avoid switches, and the dev tools switches only while dev tools are enabled.
 */
package trucker.feature.route.settings.presentation

import androidx.lifecycle.viewModelScope
import com.truckersreport.hammer.R
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import trucker.common.devtools.domain.DevToolsSettingsUseCase
import trucker.common.devtools.domain.DevToolsUseCase
import trucker.common.devtools.model.DevTools
import trucker.common.route.model.Routing
import trucker.feature.route.settings.domain.AvoidUseCase
import trucker.feature.route.settings.domain.RouteTypeUseCase
import trucker.feature.route.settings.model.RouteType
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class RouteSettingsViewModel(
    private val observeAvoid: AvoidUseCase.Observe,
    private val enable: AvoidUseCase.Enable,
    private val disable: AvoidUseCase.Disable,
    private val observeRouteType: RouteTypeUseCase.Observe,
    private val storeRouteType: RouteTypeUseCase.Store,
    private val observeDevToolsSettings: DevToolsSettingsUseCase.Observe,
    private val enableDevToolsSettings: DevToolsSettingsUseCase.Enable,
    private val disableDevToolsSettings: DevToolsSettingsUseCase.Disable,
    private val observeDevTools: DevToolsUseCase.Observe,
) : StreamingViewModel<RouteSettingsViewModel.State>() {

    // Builds the list of settings rows from the current avoid, route type and dev tools values.
    override fun createStates() = combine(
        observeAvoid(),
        observeRouteType(),
        observeDevToolsSettings(),
        observeDevTools(),
    ) { avoids, routeType, devToolsSettings, devTools ->
        State(
            buildList {
                // Only this one header is added, so the avoid and dev tools rows follow the radio
                // buttons with no header of their own.
                add(State.Row.Category(R.string.route_list_options))
                // The radio row is checked when the enum names match, so RouteType and
                // Routing.Option must use the same constant names. The last item gets no divider:
                // with two options, FASTEST shows one and SHORTEST does not.
                ROUTE_OPTION_LIST.forEachIndexed { index, option ->
                    add(
                        State.Row.RadioButton(
                            label(option),
                            option,
                            option.name == routeType.name,
                            index != ROUTE_OPTION_LIST.lastIndex,
                        ),
                    )
                }
                // A switch is on when its value is in the observed avoid collection. With nine
                // entries, indices 0 to 7 get a divider and index 8 does not.
                AVOID_LIST.forEachIndexed { index, avoid ->
                    add(
                        State.Row.Switch(
                            label(avoid),
                            avoid,
                            avoid in avoids,
                            index != AVOID_LIST.lastIndex,
                        ),
                    )
                }
                // When dev tools are not enabled, these rows are left out entirely, whatever is in
                // devToolsSettings.
                if (devTools is DevTools.Enabled) {
                    DEV_TOOLS_LIST.forEachIndexed { index, setting ->
                        add(
                            State.Row.Switch(
                                label(setting),
                                setting,
                                setting in devToolsSettings,
                                index != DEV_TOOLS_LIST.lastIndex,
                            ),
                        )
                    }
                }
            },
        )
    }

    /** Stores the route type of the chosen option. */
    fun selectRoutingOption(option: Routing.Option) {
        // valueOf throws IllegalArgumentException inside the launched coroutine if RouteType has
        // no constant with this option's name.
        viewModelScope.launch { storeRouteType(RouteType.valueOf(option.name)) }
    }

    /** Adds the avoid or developer setting of a switch to its set, or takes it out. */
    fun switchRouting(routing: Routing, enabled: Boolean) {
        viewModelScope.launch {
            // Launching on viewModelScope ties the write to the ViewModel's lifetime, so it is
            // cancelled when the ViewModel is cleared.
            when (routing) {
                is Routing.Avoid -> if (enabled) enable(routing) else disable(routing)
                is Routing.DevToolsSettings -> if (enabled) enableDevToolsSettings(routing) else disableDevToolsSettings(routing)
            }
        }
    }

    private companion object {
        val ROUTE_OPTION_LIST = listOf(
            Routing.Option.FASTEST,
            Routing.Option.SHORTEST,
        )

        /**
         * The order of this list sets the order of the switches on screen, regardless of the order
         * of branches in label.
         */
        val AVOID_LIST = listOf(
            Routing.Avoid.FERRY,
            Routing.Avoid.TOLL,
            Routing.Avoid.TUNNEL,
            Routing.Avoid.HIGHWAY,
            Routing.Avoid.CAR_SHUTTLE_TRAIN,
            Routing.Avoid.CARPOOL,
            Routing.Avoid.DIRT_ROAD,
            Routing.Avoid.DIFFICULT_TURNS,
            Routing.Avoid.ENVIRONMENTAL_ZONES,
        )

        val DEV_TOOLS_LIST = listOf(
            Routing.DevToolsSettings.ALWAYS_CAR,
            Routing.DevToolsSettings.GLOBAL_SEARCH,
            Routing.DevToolsSettings.SHOW_CORRIDOR,
        )

        // String resource shown for a routing entry; falls back to the options title.
        @JvmStatic
        fun label(routing: Routing): Int = when (routing) {
            // Each branch matches one constant by equality, so the branch order does not matter. A
            // constant added to a list without a branch here is shown with the category header's
            // text.
            Routing.Avoid.CARPOOL -> R.string.route_avoid_carpool
            Routing.Avoid.CAR_SHUTTLE_TRAIN -> R.string.route_avoid_car_shuttle_train
            Routing.Avoid.DIFFICULT_TURNS -> R.string.route_avoid_difficult_turns
            Routing.Avoid.DIRT_ROAD -> R.string.route_avoid_dirt_road
            Routing.Avoid.FERRY -> R.string.route_avoid_ferry
            Routing.Avoid.HIGHWAY -> R.string.route_avoid_highway
            Routing.Avoid.TOLL -> R.string.route_avoid_toll
            Routing.Avoid.TUNNEL -> R.string.route_avoid_tunnel
            Routing.Avoid.ENVIRONMENTAL_ZONES -> R.string.route_avoid_environmental_zones
            Routing.DevToolsSettings.ALWAYS_CAR -> R.string.route_always_car
            Routing.DevToolsSettings.GLOBAL_SEARCH -> R.string.route_global_search
            Routing.DevToolsSettings.SHOW_CORRIDOR -> R.string.route_dev_tools_corridor
            Routing.Option.FASTEST -> R.string.route_option_fastest
            Routing.Option.SHORTEST -> R.string.route_option_shortest
            else -> R.string.route_list_options
        }
    }

    /**
     * rows are in display order, and a renderer tells the kinds apart by their Row type.
     */
    data class State(
        val rows: List<Row>,
    ) : ViewModelState {

        interface Row {

            data class Category(val label: Int) : Row

            /**
             * enabled means the switch is checked; routing is what a toggle hands back to
             * switchRouting.
             */
            data class Switch(
                val label: Int,
                val routing: Routing,
                val enabled: Boolean,
                val showDivider: Boolean,
            ) : Row

            /**
             * At most one radio row has enabled set, namely the one whose option name matches the
             * observed route type; option is what selectRoutingOption receives.
             */
            data class RadioButton(
                val label: Int,
                val option: Routing.Option,
                val enabled: Boolean,
                val showDivider: Boolean,
            ) : Row
        }
    }
}

/*
 * Shows the map settings screen and keeps it in step with MapSettingsViewModel in both directions.
 * Clicks on the scheme cards, tilt presets and preset rows call view model actions, and each
 * switch listener sends its new checked value unless the bindingStates flag is set. Each state
 * handled in bindStates recolors the scheme cards, shows or hides rows and their dividers from
 * disabledMapSettings and the traffic and display flags, and writes switch values through
 * Switch.bind. That helper raises bindingStates around each write so the listeners stay quiet
 * while the screen is being updated from state.
 */
package trucker.feature.map.settings.system

import android.view.View
import androidx.core.view.isVisible
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group

import com.google.android.material.card.MaterialCardView
import com.truckersreport.hammer.R

import org.koin.androidx.viewmodel.ext.android.viewModel

import trucker.common.android.system.Switch
import trucker.common.android.system.resolveAttribute
import trucker.common.maps.model.TrafficFlow
import trucker.feature.map.settings.presentation.MapSettingsViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView

/**
 * The fragment keeps no settings of its own: every value shown comes from the view model's state,
 * and every user change goes back to the view model.
 */
internal class MapSettingsFragment : BaseFragment(R.layout.map_settings_fragment) {

    //region Dependencies
    // Internal
    private val viewModel: MapSettingsViewModel by viewModel()
    //endregion

    //region Views
    private val toolbar: Toolbar by bindView(R.id.toolbar)
    /**
     * Each scheme has a card and a separate label because selecting a scheme recolors both the
     * card background and the label text.
     */
    private val normalScheme: MaterialCardView by bindView(R.id.normal_scheme)
    private val normalSchemeLabel: TextView by bindView(R.id.normal_scheme_label)
    private val satelliteScheme: MaterialCardView by bindView(R.id.satellite_scheme)
    private val satelliteSchemeLabel: TextView by bindView(R.id.satellite_scheme_label)
    private val textSize: TextView by bindView(R.id.text_size)
    /**
     * These ConstraintLayout groups set the visibility of several views at once, and onBindStates
     * switches each one as a whole.
     */
    private val tiltPresetGroup: Group by bindView(R.id.tilt_preset_group)
    private val displayGroup: Group by bindView(R.id.display_group)
    private val uprightTiltPreset: RadioButton by bindView(R.id.tilt_preset_upright)
    private val guidanceTiltPreset: RadioButton by bindView(R.id.tilt_preset_guidance)
    private val weather: Switch by bindView(R.id.weather)
    /**
     * A clickable row that opens traffic flow options; it follows the same visibility rule as the
     * traffic switch but is a plain TextView with no divider of its own.
     */
    private val trafficInfo: TextView by bindView(R.id.traffic_info)
    private val traffic: Switch by bindView(R.id.traffic)
    private val trafficIncidents: Switch by bindView(R.id.traffic_incidents)
    private val vehicleRestrictions: TextView by bindView(R.id.vehicle_restrictions)
    private val safetyCameras: Switch by bindView(R.id.safety_cameras)
    private val roadExitLabels: TextView by bindView(R.id.road_exit_labels)
    private val environmentalZones: Switch by bindView(R.id.environmental_zones)
    private val congestionZones: Switch by bindView(R.id.congestion_zones)
    private val buildingFootprints: Switch by bindView(R.id.building_footprints)
    private val extrudedBuildings: Switch by bindView(R.id.extruded_buildings)
    private val terrain: TextView by bindView(R.id.terrain)
    private val landmarks: TextView by bindView(R.id.landmarks)
    private val shadows: Switch by bindView(R.id.shadows)
    private val truckPreferredRoads: Switch by bindView(R.id.truck_preferred_roads)
    /**
     * Each divider follows its row's visibility, so a hidden row leaves no stray line; truck
     * preferred roads has no divider and passes null to bind.
     */
    private val weatherDivider: View by bindView(R.id.weather_divider)
    private val trafficDivider: View by bindView(R.id.traffic_divider)
    private val trafficIncidentsDivider: View by bindView(R.id.traffic_incidents_divider)
    private val vehicleRestrictionsDivider: View by bindView(R.id.vehicle_restrictions_divider)
    private val safetyCamerasDivider: View by bindView(R.id.safety_cameras_divider)
    private val roadExitLabelsDivider: View by bindView(R.id.road_exit_labels_divider)
    private val environmentalZonesDivider: View by bindView(R.id.environmental_zones_divider)
    private val congestionZonesDivider: View by bindView(R.id.congestion_zones_divider)
    private val buildingFootprintsDivider: View by bindView(R.id.building_footprints_divider)
    private val extrudedBuildingsDivider: View by bindView(R.id.extruded_buildings_divider)
    private val terrainDivider: View by bindView(R.id.terrain_divider)
    private val landmarksDivider: View by bindView(R.id.landmarks_divider)
    private val shadowsDivider: View by bindView(R.id.shadows_divider)
    //endregion

    // Set while a state sets a switch, so its listener does not send the value back.
    private var bindingStates = false

    override fun onInitializeViews() {
        configureBack(toolbar)
        // These rows start hidden; the states show the ones remote config leaves enabled.
        weather.visibility = View.GONE
        // trafficInfo is hidden here too, even though it has no switch, because it shares the
        // traffic rows' visibility rule.
        trafficInfo.visibility = View.GONE
        traffic.visibility = View.GONE
        trafficIncidents.visibility = View.GONE
        vehicleRestrictions.visibility = View.GONE
        safetyCameras.visibility = View.GONE
        roadExitLabels.visibility = View.GONE
        environmentalZones.visibility = View.GONE
        congestionZones.visibility = View.GONE
        buildingFootprints.visibility = View.GONE
        extrudedBuildings.visibility = View.GONE
        terrain.visibility = View.GONE
        landmarks.visibility = View.GONE
        shadows.visibility = View.GONE
        truckPreferredRoads.visibility = View.GONE
    }

    override suspend fun onBindViews() {
        //region Schema
        normalScheme.setOnClickListener { viewModel.onNormalScheme() }
        satelliteScheme.setOnClickListener { viewModel.onSatelliteScheme() }
        //endregion

        //region Presets
        textSize.setOnClickListener { viewModel.openTextSize() }
        // These rows have no value of their own on this screen; they only ask the view model to
        // open further choices.
        trafficInfo.setOnClickListener { viewModel.openTrafficFlow() }
        vehicleRestrictions.setOnClickListener { viewModel.openVehicleRestriction() }
        roadExitLabels.setOnClickListener { viewModel.openRoadExitLabels() }
        terrain.setOnClickListener { viewModel.openTerrain() }
        landmarks.setOnClickListener { viewModel.openLandmarks() }
        // The tilt presets are sent as clicks, and their checked state is rewritten from
        // state.uprightTilt and state.guidanceTilt in onBindStates.
        uprightTiltPreset.setOnClickListener { viewModel.onUprightTilt() }
        guidanceTiltPreset.setOnClickListener { viewModel.onGuidanceTilt() }
        //endregion

        //region Traffic
        weather.setOnCheckedChangeListener { _, isChecked -> if (!bindingStates) viewModel.onWeather(isChecked) }
        // The boolean switch maps onto the TrafficFlow enum: checked sends WITH_FREE_FLOW and
        // unchecked sends OFF, so this switch never sends any other flow value.
        traffic.setOnCheckedChangeListener { _, isChecked -> if (!bindingStates) viewModel.onTrafficFlow(if (isChecked) TrafficFlow.WITH_FREE_FLOW else TrafficFlow.OFF) }
        trafficIncidents.setOnCheckedChangeListener { _, isChecked -> if (!bindingStates) viewModel.onTrafficIncidents(isChecked) }
        safetyCameras.setOnCheckedChangeListener { _, isChecked -> if (!bindingStates) viewModel.onSafetyCameras(isChecked) }
        environmentalZones.setOnCheckedChangeListener { _, isChecked -> if (!bindingStates) viewModel.onEnvironmentalZones(isChecked) }
        congestionZones.setOnCheckedChangeListener { _, isChecked -> if (!bindingStates) viewModel.onCongestionZones(isChecked) }
        //endregion

        //region Buildings
        buildingFootprints.setOnCheckedChangeListener { _, isChecked -> if (!bindingStates) viewModel.onBuildingFootprints(isChecked) }
        extrudedBuildings.setOnCheckedChangeListener { _, isChecked -> if (!bindingStates) viewModel.onExtrudedBuildings(isChecked) }
        shadows.setOnCheckedChangeListener { _, isChecked -> if (!bindingStates) viewModel.onShadows(isChecked) }
        //endregion

        //region Truck
        truckPreferredRoads.setOnCheckedChangeListener { _, isChecked -> if (!bindingStates) viewModel.onTruckPreferredRoads(isChecked) }
        //endregion
    }

    override suspend fun onBindStates() {
        // The block rewrites every bound view from the given state, so nothing depends on what an
        // earlier state left behind.
        bindStates(viewModel) { state ->
            // The selected scheme card takes the theme's colorSecondary, the other colorCard.
            normalScheme.isChecked = state.normalScheme
            normalScheme.setCardBackgroundColor(cardColor(state.normalScheme))
            normalSchemeLabel.setTextColor(labelColor(state.normalScheme))
            satelliteScheme.isChecked = state.satelliteScheme
            satelliteScheme.setCardBackgroundColor(cardColor(state.satelliteScheme))
            satelliteSchemeLabel.setTextColor(labelColor(state.satelliteScheme))
            // The two radio buttons are set from separate flags, so the state alone decides
            // whether one, both or neither shows as checked.
            uprightTiltPreset.isChecked = state.uprightTilt
            guidanceTiltPreset.isChecked = state.guidanceTilt
            // The tilt preset group stays hidden whatever the state holds.
            tiltPresetGroup.isVisible = false
            // displayGroup follows state.displayAvailable only; disabledMapSettings has no effect
            // on it.
            displayGroup.isVisible = state.displayAvailable

            // Each row shows unless remote config disables its feature; the traffic rows also
            // need a map that can show traffic.
            val disabled = state.disabledMapSettings
            weather.bind(!disabled.weather, state.weather, weatherDivider)
            // Example: when trafficFlow is not disabled but trafficAvailable is false, trafficInfo
            // and the traffic switch both hide, and trafficIncidents hides as well even though its
            // own setting is enabled.
            trafficInfo.isVisible = !disabled.trafficFlow && state.trafficAvailable
            traffic.bind(!disabled.trafficFlow && state.trafficAvailable, state.traffic, trafficDivider)
            trafficIncidents.bind(!disabled.trafficIncidents && state.trafficAvailable, state.trafficIncidents, trafficIncidentsDivider)
            // Rows without a switch set the row and its divider directly, because bind only
            // extends Switch.
            vehicleRestrictions.isVisible = !disabled.vehicleRestriction
            vehicleRestrictionsDivider.isVisible = !disabled.vehicleRestriction
            safetyCameras.bind(!disabled.safetyCameras, state.safetyCameras, safetyCamerasDivider)
            roadExitLabels.isVisible = !disabled.roadExitLabels
            roadExitLabelsDivider.isVisible = !disabled.roadExitLabels
            environmentalZones.bind(!disabled.environmentalZones, state.environmentalZones, environmentalZonesDivider)
            congestionZones.bind(!disabled.congestionZones, state.congestionZones, congestionZonesDivider)
            buildingFootprints.bind(!disabled.buildingFootprints, state.buildingFootprints, buildingFootprintsDivider)
            extrudedBuildings.bind(!disabled.extrudedBuildings, state.extrudedBuildings, extrudedBuildingsDivider)
            terrain.isVisible = !disabled.terrain
            terrainDivider.isVisible = !disabled.terrain
            landmarks.isVisible = !disabled.landmarks
            landmarksDivider.isVisible = !disabled.landmarks
            shadows.bind(!disabled.shadows, state.shadows, shadowsDivider)
            // Passing null makes bind skip the divider step.
            truckPreferredRoads.bind(!disabled.truckPreferredRoads, state.truckPreferredRoads, null)
        }
    }

    /** Shows the row with its divider while [available], checked as the state says. */
    private fun Switch.bind(available: Boolean, checked: Boolean, divider: View?) {
        // Visibility is set even when the checked value is unchanged, so a row can hide while
        // keeping its value.
        isVisible = available
        divider?.isVisible = available
        // The flag and the write happen only on a real change. Example: state true over a switch
        // that is already on does nothing. State false over a switch that is on sets the flag,
        // turns the switch off, then clears the flag so the next user toggle is sent.
        if (isChecked != checked) {
            bindingStates = true
            isChecked = checked
            bindingStates = false
        }
    }

    //region Internal
    private fun cardColor(selected: Boolean) = if (selected) {
        // The selected color is resolved from a theme attribute, so it follows the current theme.
        requireContext().theme.resolveAttribute(R.attr.colorSecondary)
    } else {
        // The unselected card uses a color resource, unlike the unselected label, which uses a
        // theme attribute.
        requireContext().getColor(R.color.colorCard)
    }

    /**
     * A selected label shares colorSecondary with its selected card, while unselected labels use
     * the platform textColorSecondary attribute.
     */
    private fun labelColor(selected: Boolean) = if (selected) {
        requireContext().theme.resolveAttribute(R.attr.colorSecondary)
    } else {
        requireContext().theme.resolveAttribute(android.R.attr.textColorSecondary)
    }
    //endregion
}

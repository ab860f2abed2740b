package trucker.feature.map.settings.system

import android.view.View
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
 * Map settings screen. Taps and switch changes are forwarded to MapSettingsViewModel, and only
 * scheme and tilt selection are drawn back from its state.
 */
internal class MapSettingsFragment : BaseFragment(R.layout.map_settings_fragment) {

    //region Dependencies
    // Internal
    private val viewModel: MapSettingsViewModel by viewModel()
    //endregion

    //region Views
    private val toolbar: Toolbar by bindView(R.id.toolbar)
    /**
     * Each scheme card has a separate label, so its text colour can follow the selection as well
     * as the card's checked state.
     */
    private val normalScheme: MaterialCardView by bindView(R.id.normal_scheme)
    private val normalSchemeLabel: TextView by bindView(R.id.normal_scheme_label)
    private val satelliteScheme: MaterialCardView by bindView(R.id.satellite_scheme)
    private val satelliteSchemeLabel: TextView by bindView(R.id.satellite_scheme_label)
    private val textSize: TextView by bindView(R.id.text_size)
    private val tiltPresetGroup: Group by bindView(R.id.tilt_preset_group)
    private val displayGroup: Group by bindView(R.id.display_group)
    private val uprightTiltPreset: RadioButton by bindView(R.id.tilt_preset_upright)
    private val guidanceTiltPreset: RadioButton by bindView(R.id.tilt_preset_guidance)
    private val weather: Switch by bindView(R.id.weather)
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

    override fun onInitializeViews() {
        // Wires the toolbar's navigation to leave this screen, before any other view is set up.
        configureBack(toolbar)
        // These rows start hidden, and nothing in this class makes them visible again. Their
        // listeners below are still attached.
        weather.visibility = View.GONE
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

    /**
     * Only forwards user input to the view model. No view state is set here, so the checked states
     * below come solely from onBindStates.
     */
    override suspend fun onBindViews() {
        //region Schema
        normalScheme.setOnClickListener { viewModel.onNormalScheme() }
        satelliteScheme.setOnClickListener { viewModel.onSatelliteScheme() }
        //endregion

        //region Presets
        textSize.setOnClickListener { viewModel.openTextSize() }
        trafficInfo.setOnClickListener { viewModel.openTrafficFlow() }
        vehicleRestrictions.setOnClickListener { viewModel.openVehicleRestriction() }
        roadExitLabels.setOnClickListener { viewModel.openRoadExitLabels() }
        terrain.setOnClickListener { viewModel.openTerrain() }
        landmarks.setOnClickListener { viewModel.openLandmarks() }
        uprightTiltPreset.setOnClickListener { viewModel.onUprightTilt() }
        guidanceTiltPreset.setOnClickListener { viewModel.onGuidanceTilt() }
        //endregion

        //region Traffic
        weather.setOnCheckedChangeListener { _, isChecked -> viewModel.onWeather(isChecked) }
        // A switch has two states, so checked maps to TrafficFlow.WITH_FREE_FLOW and unchecked to
        // TrafficFlow.OFF.
        traffic.setOnCheckedChangeListener { _, isChecked -> viewModel.onTrafficFlow(if (isChecked) TrafficFlow.WITH_FREE_FLOW else TrafficFlow.OFF) }
        trafficIncidents.setOnCheckedChangeListener { _, isChecked -> viewModel.onTrafficIncidents(isChecked) }
        safetyCameras.setOnCheckedChangeListener { _, isChecked -> viewModel.onSafetyCameras(isChecked) }
        environmentalZones.setOnCheckedChangeListener { _, isChecked -> viewModel.onEnvironmentalZones(isChecked) }
        congestionZones.setOnCheckedChangeListener { _, isChecked -> viewModel.onCongestionZones(isChecked) }
        //endregion

        //region Buildings
        buildingFootprints.setOnCheckedChangeListener { _, isChecked -> viewModel.onBuildingFootprints(isChecked) }
        extrudedBuildings.setOnCheckedChangeListener { _, isChecked -> viewModel.onExtrudedBuildings(isChecked) }
        shadows.setOnCheckedChangeListener { _, isChecked -> viewModel.onShadows(isChecked) }
        //endregion

        //region Truck
        truckPreferredRoads.setOnCheckedChangeListener { _, isChecked -> viewModel.onTruckPreferredRoads(isChecked) }
        //endregion
    }

    /**
     * Each emitted state is applied in full, so a card or preset checked locally by a tap is
     * overwritten by the view model's value.
     */
    override suspend fun onBindStates() {
        bindStates(viewModel) { state ->
            normalScheme.isChecked = state.isNormalScheme
            normalSchemeLabel.setTextColor(labelColor(state.isNormalScheme))
            // The scheme is a single boolean, so exactly one card is checked at any time. With
            // isNormalScheme false, the satellite card is checked and highlighted.
            satelliteScheme.isChecked = !state.isNormalScheme
            satelliteSchemeLabel.setTextColor(labelColor(!state.isNormalScheme))
            // Tilt works the same way: upright and guidance are always opposites, so exactly one
            // preset is checked.
            uprightTiltPreset.isChecked = state.isUprightTilt
            guidanceTiltPreset.isChecked = !state.isUprightTilt
        }
    }

    //region Internal
    private fun labelColor(selected: Boolean) = if (selected) {
        // Selected labels take the theme's colorSecondary, and unselected ones take
        // textColorSecondary. requireContext throws if the fragment is detached, so this runs only
        // during state binding.
        requireContext().theme.resolveAttribute(R.attr.colorSecondary)
    } else {
        requireContext().theme.resolveAttribute(android.R.attr.textColorSecondary)
    }
    //endregion
}

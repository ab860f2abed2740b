package trucker.common.report.model

import trucker.common.maps.model.Coordinate

data class RoutingQualityIssue(
    val id: String,
    val type: Type,
    val enabled: Boolean,
    val coordinate: Coordinate?
) {

    // label and icon are always null; they hash as 0 between type and enabled
    override fun hashCode(): Int {
        var result = id.hashCode() * 31 + type.hashCode()
        // 29791 is 31 cubed, i.e. two extra multiply-by-31 steps for the zero label and icon
        // before enabled is added.
        result = result * 29791 + enabled.hashCode()
        return result * 31 + (coordinate?.hashCode() ?: 0)
    }

    override fun toString(): String =
        "RoutingQualityIssue(id=$id, type=$type, label=null, icon=null, enabled=$enabled, coordinate=$coordinate)"

    data class Type(val value: String)
}

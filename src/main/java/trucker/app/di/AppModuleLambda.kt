package trucker.app.di

import trucker.common.maps.model.MapOutlook

// False when the first outlook has no north-east corner; otherwise true when the second one
// has none or its north-east corner lies at most 200 away from the first one's.
internal val northEastWithinRange: Function2<Any?, Any?, Any?>
    get() = { p1: Any?, p2: Any? ->
        val m1 = p1 as MapOutlook?
        val m2 = p2 as MapOutlook?

        val neLat = m1?.boundingBox?.northEast
        val neLng = m2?.boundingBox?.northEast

        when {
            // Both null checks run before the distance; toInt truncates, so 200.9 still passes the
            // 200 limit.
            neLat == null -> false

            neLng == null -> true

            else -> neLat.haversineDistanceTo(neLng).toInt() <= 200
        }
    }

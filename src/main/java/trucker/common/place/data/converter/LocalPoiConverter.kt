/*
 * Builds a full POI detail from a locally stored entity. The header comes from the injected header
 * converter, and the other fields are mapped inline, with blank or empty values becoming null.
 * Opening hours carry a display text plus an open-now flag. That flag is worked out from
 * structured recurrence rules using the rfc5545 library, and each rule's duration is read by a
 * hand-written parser into a library Duration.
 */
package trucker.common.place.data.converter

import org.dmfs.rfc5545.DateTime
import org.dmfs.rfc5545.Duration
import org.dmfs.rfc5545.recur.RecurrenceRule
import trucker.common.place.data.db.LocalPoiEntity
import trucker.common.place.data.db.OpeningHoursEntity
import trucker.common.place.model.Amenities
import trucker.common.place.model.OpeningHours
import trucker.common.place.model.Poi
import trucker.common.place.model.Price
import trucker.library.architecture.data.DomainConverter
import trucker.library.contact.model.Phone
import trucker.library.link.model.Link
import java.net.URL

/**
 * Converts [LocalPoiEntity] to [Poi.Detail.Full]
 */
class LocalPoiConverter(
    private val addressConverter: LocalPoiAddressConverter,
    private val poiHeaderConverter: LocalPoiHeaderConverter,
) : DomainConverter<LocalPoiEntity, Poi.Detail.Full> {

    /**
     * Amenity numbers become a map keyed by amenity name; with `associate`, a later entry with the
     * same name overwrites an earlier one.
     */
    override fun toDomain(source: LocalPoiEntity): Poi.Detail.Full {
        val details = Poi.Detail.Full(
            header = source.let(poiHeaderConverter::toDomain),
            openingHours = source.openingHours?.toOpeningHours(),
            address = LocalPoiAddressConverter.toDomain(source),
            amenities = source.amenitiesNamed
                ?.takeIf { !it.isNullOrEmpty() }
                ?.let(::Amenities),
            amenitiesNumbers = source.amenitiesNumbers
                ?.associate { it.name to it.number },
            amenitiesOther = source.amenitiesOther
                ?.takeIf { !it.isNullOrEmpty() }
                ?.let(::Amenities),
            price = source.price?.let { Price(it.diesel, it.def) },
            phone = source.phone
                ?.takeIf { it.isNotBlank() }
                ?.let(::Phone),
            email = null,
            website = source.web
                ?.takeIf { it.isNotBlank() }
                ?.let {
                    if (it.startsWith(prefix = "http"))
                        Link(URL(it))
                    else
                        Link(URL("https://$it"))
                },
            categories = source.categories,
            restaurants = source.restaurants,
            paymentMethods = source.paymentMethods,
            shops = source.shops,
        )
        return details
    }

    /**
     * With no structured rules, the text (or the all-week default) is still shown, but isOpenNow
     * stays null, meaning unknown.
     */
    private fun OpeningHoursEntity.toOpeningHours(): OpeningHours {
        val openingHoursString = text ?: "Mon-Sun: 00:00 - 24:00"
        val recurringRules = structured ?: return OpeningHours(
            value = openingHoursString,
            isOpenNow = null
        )

        // open now if a rule recurs today and its time window has not ended yet
        return recurringRules.any { rule ->
            val now = DateTime.now()
            // Every ':' becomes '=', so the stored key:value pairs take the key=value form that
            // RecurrenceRule parses.
            val recur = RecurrenceRule(rule.recurrence.replace(":", "="))
            // The start is today's date (the part of now's string before 'T') joined with
            // rule.start, so rule.start must supply the rest in a form DateTime.parse accepts; the
            // null time zone makes it floating.
            val start = DateTime.parse(
                DateTime.GREGORIAN_CALENDAR_SCALE,
                null,
                DateTime.now().toString().substringBefore(delimiter = "T") + rule.start
            )
            // The end is measured from today's start, so with a start of 08:00 and "PT10H" the
            // window closes at 18:00.
            val duration = rule.duration.toDuration()
            val end = start.addDuration(duration)
            // The iterator is seeded with now, so this is the rule's first occurrence from now
            // onward.
            val next = recur.iterator(now).nextDateTime()

            next.dayOfWeek == now.dayOfWeek && now.before(end)
        }.let { OpeningHours(openingHoursString, it) }
    }

    /**
     * Reads an ISO 8601 style duration such as "PT8H30M" or "-P2W" as a small state machine, where
     * each designator moves to a higher state.
     */
    @Suppress("MagicNumber")
    private fun String.toDuration(): Duration {
        val durationString = this

        // The shortest accepted form, such as "P1D", has three characters.
        require(durationString.length >= 3) { "Invalid Duration string: $durationString" }

        var p = 0
        val len = durationString.length
        // States in order: -1 start, 0 sign, 1 'P', 3 'D', 4 'T', 5 'H', 6 'M', 7 'S', 8 'W'.
        var state = -1
        var hasDay = false

        var value = 0
        var week = 0
        var day = 0
        var time = false
        var hour = 0
        var min = 0
        var sec = 0
        var sign = 1
        while (p < len) {
            val ch = durationString[p]
            // new state; digits keep the current one
            val newState: Int
            var digit = false
            when {
                ch == '+' -> {
                    newState = 0
                }

                ch == '-' -> {
                    newState = 0
                    sign = -1
                }

                ch == 'P' || ch == 'p' -> {
                    newState = 1
                }

                ch == 'T' || ch == 't' -> {
                    newState = 4; time = true
                }

                ch == 'W' || ch == 'w' -> {
                    newState = 8; week = value; value = 0
                }

                ch == 'D' || ch == 'd' -> {
                    newState = 3; day = value; hasDay = true; value = 0
                }

                ch == 'H' || ch == 'h' -> {
                    newState = 5; hour = value; value = 0
                }

                // 'M' always means minutes here, so "P5M" fails the final check because no 'T'
                // came before it.
                ch == 'M' || ch == 'm' -> {
                    newState = 6; min = value; value = 0
                }

                ch == 'S' || ch == 's' -> {
                    newState = 7; sec = value; value = 0
                }

                // Digits build the pending number in base ten, so "30" gives 3 and then 30; the
                // next designator stores it and resets it to zero.
                ch in '0'..'9' -> {
                    newState = state
                    value = value * 10 + ch.code - '0'.code
                    digit = true
                }

                else -> throw IllegalArgumentException("Unexpected char '$ch' at position $p")
            }

            // designators must appear in order and at most once
            require(state <= newState && (digit || state != newState)) {
                "Unexpected char '$ch' at position $p"
            }

            state = newState
            p++
        }

        // 'P' must have been passed (so "P12" fails), a trailing 'T' needs a day before it, and an
        // input ending on 'H', 'M' or 'S' needs a 'T'.
        require(state > 1 && (hasDay || state != 4) && (time || state <= 4 || state >= 8)) {
            "Invalid duration string: $durationString"
        }

        // A week form ignores the other parts: "P2W" gives 14 days, while "PT8H30M" gives 0 days
        // and 30*60 + 8*3600 = 30600 seconds.
        return if (week != 0) {
            Duration(sign, week * 7, 0)
        } else {
            Duration(sign, day, min * 60 + hour * 3600 + sec)
        }
    }

}

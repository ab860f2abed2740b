/*
 * Shows a place's amenities in two modes: a collapsed horizontal strip of icons with optional
 * counts, and an expanded list of per-amenity groups, each with its own divider. setupAmenities
 * clears the strip and calls setupAmenitiesWithNumbers, which hides every group and then reveals
 * the ones keyed in the map. The payment, restaurant, shop and other-text steps then reveal their
 * own groups. onAdditionalInfo wires the expand and collapse controls so they swap which layout is
 * visible and report the new state to a callback. The init block inflates the layout before any
 * bound view is touched.
 */
package trucker.feature.poi.details.system

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import com.truckersreport.hammer.R
import trucker.common.design.system.dpToIntPx
import trucker.library.mvvm.system.bindView

class AmenitiesView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        val itemsToShow = listOf(
            "diesel", "parking", "truckwash", "restaurants", "showers",
            "lodging", "wifi", "cat_scale", "atm"
        )
    }

    /**
     * Every field is nullable, and setupAmenities skips any section whose value is null. In
     * amenitiesNumbers a null or non-positive count means the amenity is present but no number is
     * shown for it.
     */
    data class AmenitiesModel(
        val amenitiesNumbers: Map<String, Int?>?,
        val amenitiesOther: String?,
        val paymentMethods: String?,
        val restaurants: List<RestaurantDecoded>?,
        val shops: String?,
    )

    /**
     * Target of the setVisibility override, so outside visibility changes act on this inflated
     * root.
     */
    private val root by bindView<ConstraintLayout>(R.id.amenities_root)

    // Expanded amenities
    private val dieselExtra by bindView<TextView>(R.id.diesel_expanded_extra)
    /**
     * DEF only has this text and defDev: no group of its own is toggled and no collapsed icon is
     * added for it.
     */
    private val defExtra by bindView<TextView>(R.id.def_expanded_extra)
    private val parkingExtra by bindView<TextView>(R.id.parking_expanded_extra)
    private val showerExtra by bindView<TextView>(R.id.shower_expanded_extra)
    private val otherExtra by bindView<TextView>(R.id.other_expanded_extra)


    /**
     * Shows the expanded layout. The two controls below both return to the collapsed layout.
     */
    private val expand by bindView<Button>(R.id.amenities_expand)
    private val collapsedLayout by bindView<NestedScrollView>(R.id.amenities_collapsed)
    /**
     * Receives the icons and counts that addToHorizontal appends. Only setupAmenities empties it,
     * so other callers of addToHorizontal add to whatever is already there.
     */
    private val collapsedContainer by bindView<LinearLayout>(R.id.amenities_collapsed_container)

    private val collapse by bindView<ImageView>(R.id.amenities_collapse)
    private val collapseBig by bindView<Button>(R.id.amenities_hide)
    private val expandedLayout by bindView<LinearLayout>(R.id.amenities_expanded)

    private val dieselGroup by bindView<LinearLayout>(R.id.diesel_expanded_group)
    private val dieselDev by bindView<View>(R.id.diesel_devider)
    private val defDev by bindView<View>(R.id.def_devider)
    private val parkingGroup by bindView<LinearLayout>(R.id.parking_expanded_group)
    private val parkingDev by bindView<View>(R.id.parking_devider)
    private val truckwashGroup by bindView<LinearLayout>(R.id.truckwash_expanded_group)
    private val truckwashDev by bindView<View>(R.id.truckwash_devider)

    /**
     * Shown only when at least one restaurant carries an image.
     */
    private val restaurantLogosView by bindView<LogosView>(R.id.restaurant_logos_view)
    private val showerGroup by bindView<LinearLayout>(R.id.shower_expanded_group)
    private val showerDev by bindView<View>(R.id.shower_devider)

    private val wifiGroup by bindView<LinearLayout>(R.id.wifi_expanded_group)
    private val wifiDev by bindView<View>(R.id.wifi_devider)

    private val scalesGroup by bindView<LinearLayout>(R.id.scales_expanded_group)
    private val scalesDev by bindView<View>(R.id.scales_devider)

    /**
     * Revealed only by the text match in setupOthers, never by a key of the numbers map.
     */
    private val laundryGroup by bindView<LinearLayout>(R.id.laundry_expanded_group)
    private val laundryDev by bindView<View>(R.id.laundry_devider)

    private val atmGroup by bindView<LinearLayout>(R.id.atm_expanded_group)
    private val atmDev by bindView<View>(R.id.atm_devider)

    private val lodgingGroup by bindView<LinearLayout>(R.id.lodging_expanded_group)
    private val lodgingDev by bindView<View>(R.id.lodging_devider)

    private val paymentGroup by bindView<LinearLayout>(R.id.payment_expanded_group)
    private val paymentDev by bindView<View>(R.id.payment_devider)


    private val restaurantsGroup by bindView<LinearLayout>(R.id.restaurants_expanded_group)
    private val restaurantsDev by bindView<View>(R.id.restaurants_devider)

    private val shopsGroup by bindView<LinearLayout>(R.id.shops_expanded_group)
    private val shopsDev by bindView<View>(R.id.shops_devider)

    private val otherGroup by bindView<LinearLayout>(R.id.other_expanded_group)
    private val otherDev by bindView<View>(R.id.other_devider)

    private val paymentMethods by bindView<TextView>(R.id.payment_expanded_extra)
    private val restaurants by bindView<TextView>(R.id.restaurants_expanded_extra)
    private val restaurantsNoLogo by bindView<TextView>(R.id.restaurants_with_no_logo)
    private val shops by bindView<TextView>(R.id.shops_expanded_extra)

    /**
     * Inflating with attachToRoot true makes this view the parent. hideViews then starts every
     * group hidden before any model arrives. The no-op callback installs the click handlers, so
     * expanding and collapsing work even if the caller never passes its own.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.amenities_view, this, true)
        hideViews()
        onAdditionalInfo { }
    }

    /**
     * Walks the map in its own iteration order, so the collapsed icons appear in that order, and
     * keys not matched below are ignored. Example: {"diesel": 4, "wifi": null} adds a fuel icon
     * followed by "4", then a wifi icon, sets the diesel lanes text with 4, and reveals the diesel
     * and wifi groups with their dividers.
     */
    private fun setupAmenitiesWithNumbers(map: Map<String, Int?>?) {
        // Resets every group, including those revealed by later steps, so this must run before the
        // payment, restaurant, shop and other-text steps.
        hideViews()

        val viewsToShow = mutableListOf<View>()

        map?.forEach { (key, value) ->
            when (key) {
                "diesel" -> {
                    addToHorizontal(R.drawable.ic_place_fuel_station, value)
                    // A null or zero count sets the text to null rather than leaving text from an
                    // earlier model.
                    dieselExtra.text = value?.takeIf { it > 0 }?.let {
                        resources.getString(R.string.poi_detail_amenities_diesel_lanes, it)
                    }
                    viewsToShow.addAll(listOf(dieselGroup, dieselDev))
                }
                "parking" -> {
                    addToHorizontal(R.drawable.ic_place_parking, value)
                    parkingExtra.text = value?.takeIf { it > 0 }?.let {
                        resources.getString(R.string.poi_detail_amenities_parking_places, it)
                    }
                    viewsToShow.addAll(listOf(parkingGroup, parkingDev))
                }
                "atm" -> {
                    // A null quantity keeps the strip to the icon alone, whatever count the map
                    // holds.
                    addToHorizontal(R.drawable.ic_place_atm, null)
                    viewsToShow.addAll(listOf(atmGroup, atmDev))
                }
                "def" -> {
                    defExtra.text = value?.takeIf { it > 0 }?.let {
                        resources.getString(R.string.poi_detail_amenities_def_lanes, it)
                    }
                    viewsToShow.addAll(listOf(defDev))
                }
                "wifi" -> {
                    addToHorizontal(R.drawable.ic_place_wifi, null)
                    viewsToShow.addAll(listOf(wifiGroup, wifiDev))
                }
                "lodging" -> {
                    addToHorizontal(R.drawable.ic_place_hotel, null)
                    viewsToShow.addAll(listOf(lodgingGroup, lodgingDev))
                }
                "restaurants" -> {
                    // The restaurant count shown in the strip comes from the map, while the
                    // expanded text counts the restaurants list, so the two numbers can differ.
                    addToHorizontal(R.drawable.ic_place_restaurant, value)
                    viewsToShow.addAll(listOf(restaurantsGroup, restaurantsDev))
                }
                "truckwash" -> {
                    addToHorizontal(R.drawable.ic_truck_wash, null)
                    viewsToShow.addAll(listOf(truckwashGroup, truckwashDev))
                }
                "cat_scale" -> {
                    addToHorizontal(R.drawable.ic_place_cat_scale, null)
                    viewsToShow.addAll(listOf(scalesGroup, scalesDev))
                }
                "showers" -> {
                    addToHorizontal(R.drawable.ic_place_shower, value)
                    showerExtra.text = value?.takeIf { it > 0 }?.let {
                        resources.getString(R.string.poi_detail_amenities_shower, it)
                    }
                    viewsToShow.addAll(listOf(showerGroup, showerDev))
                }
            }
        }

        // Visible views are gathered in the loop and revealed together in one pass at the end.
        setVisibility(true, *viewsToShow.toTypedArray())
    }

    /**
     * Blank text leaves the other group hidden. The case-sensitive substring check also reveals
     * the laundry group, for example for "Showers, Public Laundry".
     */
    private fun setupOthers(string: String) {
        if (string.isNotBlank()) {
            otherGroup.isVisible = true
            otherDev.isVisible = true
            otherExtra.text = string
            otherExtra.isVisible = true
            if (string.contains("Public Laundry")) {
                setVisibility(true, laundryGroup, laundryDev)
            }
        }
    }

    /**
     * The label and the raw string are joined with a single space, for example label + " " +
     * "Cash, Visa".
     */
    private fun setupPaymentMethods(string: String) {
        if (string.isNotBlank()) {
            paymentGroup.isVisible = true
            paymentDev.isVisible = true
            paymentMethods.text = resources.getString(
                R.string.poi_detail_amenities_payment_methods
            ) + " " + string
        }
    }

    /**
     * Splits the list into bitmaps for the logo row and a comma-separated string of the names that
     * have no image. Example: [A with image, B without, C without] gives one logo, the line "B, C"
     * and a count of "3". An empty list changes nothing, so the restaurant group keeps whatever
     * state the numbers map gave it.
     */
    private fun setupRestaurants(restaurants: List<RestaurantDecoded>) {
        val logos: List<Bitmap> = restaurants.mapNotNull { it.image }
        val noLogos = restaurants.filter { it.image == null }.joinToString {
            it.name
        }

        if (restaurants.isNotEmpty()) {
            restaurantsGroup.isVisible = true
            restaurantsDev.isVisible = true

            this.restaurants.text = resources.getString(
                R.string.poi_detail_amenities_restaurants,
                restaurants.size.toString()
            )
            // Hidden when every restaurant has a logo, since the joined string is then empty.
            restaurantsNoLogo.isVisible = noLogos.isNotBlank()
            restaurantsNoLogo.text = noLogos

            val logosEmpty = logos.isEmpty()
            if (!logosEmpty) restaurantLogosView.setupLogos(logos)
            restaurantLogosView.isVisible = !logosEmpty
        }
    }

    /**
     * Unlike the other text sections, this also adds a shop icon, which lands after all the icons
     * from the numbers map.
     */
    private fun setupShops(string: String) {
        if (string.isNotBlank()) {
            shopsGroup.isVisible = true
            shopsDev.isVisible = true
            val text = resources.getString(R.string.poi_detail_amenities_shops) + " " + string
            shops.text = text
            addToHorizontal(R.drawable.ic_place_shop, null)
        }
    }

    /**
     * Appends a 24dp icon, tinted colorOnBackground, with a 10dp start margin. When quantity is
     * above zero it also adds a bold 14sp count 2dp after the icon.
     */
    fun addToHorizontal(@DrawableRes id: Int, quantity: Int?) {
        val imageView = ImageView(context)
        imageView.layoutParams = LinearLayout.LayoutParams(
            imageView.resources.dpToIntPx(24), imageView.resources.dpToIntPx(24)
        ).apply {
            marginStart = imageView.resources.dpToIntPx(10)
            gravity = Gravity.CENTER_VERTICAL
        }
        imageView.imageTintList = ColorStateList.valueOf(
            imageView.context.getColor(R.color.colorOnBackground)
        )
        imageView.setImageResource(id)
        collapsedContainer.addView(imageView)

        // A null quantity becomes -1 here, so null, zero and negative values all show the icon
        // alone.
        if ((quantity ?: -1) > 0) {
            TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    marginStart = resources.dpToIntPx(2)
                }
                setTextColor(context.getColor(R.color.colorOnBackground))
                typeface = ResourcesCompat.getFont(context, R.font.barlow_semi_condensed_bold)
                textSize = 14f
                text = quantity.toString()
            }.also { collapsedContainer.addView(it) }
        }
    }

    /**
     * Touches only the groups, dividers and logo row. The strip, the extra texts and the
     * expand/collapse state are left as they are.
     */
    fun hideViews() {
        setVisibility(
            false,
            dieselGroup,
            dieselDev,
            defDev,
            parkingGroup,
            parkingDev,
            truckwashGroup,
            truckwashDev,
            showerGroup,
            showerDev,
            paymentGroup,
            paymentDev,
            restaurantsGroup,
            restaurantsDev,
            restaurantLogosView,
            shopsGroup,
            shopsDev,
            otherGroup,
            otherDev,
            lodgingGroup,
            lodgingDev,
            scalesGroup,
            scalesDev,
            wifiGroup,
            wifiDev,
            atmGroup,
            atmDev,
            laundryGroup,
            laundryDev
        )
    }

    /**
     * Each call replaces all three click listeners, so only the most recent callback is invoked.
     * It receives true when expanding and false when collapsing, and it runs before the layouts
     * swap.
     */
    fun onAdditionalInfo(loadAdditional: (Boolean) -> Unit) {
        fun onClick(isExpanded: Boolean, view: View) {
            loadAdditional(isExpanded)
            // The expand button and the collapse icon are always in opposite states, as are the
            // two layouts.
            expand.visibility = if (isExpanded) View.GONE else View.VISIBLE
            collapse.visibility = if (isExpanded) View.VISIBLE else View.GONE
            collapsedLayout.visibility = if (isExpanded) View.GONE else View.VISIBLE
            expandedLayout.visibility = if (isExpanded) View.VISIBLE else View.GONE
        }

        expand.setOnClickListener { onClick(true, it) }
        collapseBig.setOnClickListener { onClick(false, it) }
        collapse.setOnClickListener { onClick(false, it) }
    }

    /**
     * super is not called, so this view's own visibility flag stays unchanged, and reading
     * visibility or isVisible on it does not reflect the root.
     */
    override fun setVisibility(visibility: Int) {
        root.visibility = visibility
    }


    /**
     * Takes a Boolean plus a list of views, which keeps this overload apart from the Int override
     * above.
     */
    private fun setVisibility(visible: Boolean, vararg views: View) = views.forEach { it.isVisible = visible }

    /**
     * Can be called repeatedly: the strip is rebuilt from empty, all groups are reset, and the
     * expanded or collapsed mode is kept. The order matters because the numbers step hides
     * everything and because shop icons must follow the map icons.
     */
    fun setupAmenities(model: AmenitiesModel) {
        collapsedContainer.removeAllViews()
        setupAmenitiesWithNumbers(model.amenitiesNumbers)
        model.paymentMethods?.let { setupPaymentMethods(it) }
        model.restaurants?.let { setupRestaurants(it) }
        model.shops?.let { setupShops(it) }
        model.amenitiesOther?.let { setupOthers(it) }
    }
}

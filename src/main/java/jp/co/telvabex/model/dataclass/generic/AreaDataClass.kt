/*
 * Holds one area record whose snake_case JSON keys map through Moshi @Json names. It derives map
 * geometry and an edit check from its nullable fields, and circle() and latLng() return null
 * unless each coordinate they read is set.
 */
package jp.co.telvabex.model.dataclass.generic

import com.google.android.gms.maps.model.LatLng
import com.squareup.moshi.Json
import java.util.Date
import jp.co.telvabex.presenter.component.generic.AreaMapCircle
import jp.co.telvabex.util.extension.convertDate
import jp.co.telvabex.constant.LocalDbDateFormat

data class AreaDataClass(
    val id: Int? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val experience: String? = null,
    val zipcode: String? = null,
    val prefecture: String? = null,
    val city: String? = null,
    val town: String? = null,
    val name: String? = null,
    val radius: Int? = null,
    @Json(name = "relation_type") val relationType: String? = null,
    @Json(name = "changeable_date") val changeableDate: String? = null,
    @Json(name = "radius_type") val radiusType: String? = null
) {
    class Circle(
        override val latitude: Double,
        override val longitude: Double,
        override val radius: Double
    ) : AreaMapCircle

    /**
     * Radius is stored as an Int but the circle takes a Double, so a radius of 500 becomes 500.0.
     */
    fun circle(): Circle? = if (latitude == null || longitude == null || radius == null) null else
        Circle(
            latitude = latitude,
            longitude = longitude,
            radius = radius.toDouble()
        )

    fun latLng(): LatLng? = if (latitude == null || longitude == null) null else
        LatLng(latitude, longitude)

    // Editable once the changeable date has passed; an unparsable date is not editable
    fun isEditable(): Boolean = changeableDate?.let {
        // A null changeableDate skips this block and counts as editable. Otherwise the default
        // format is tried before LocalDbDateFormat.
        val changeableDateObj = it.convertDate() ?: it.convertDate(LocalDbDateFormat)
        // The before check is strict, so a date equal to now is not yet editable.
        changeableDateObj?.before(Date()) ?: false
    } ?: true
}

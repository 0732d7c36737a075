/*
 * Room row for the area table holding an area's coordinates, address parts and radius, with
 * helpers that turn these nullable values into a map LatLng or an AreaMapCircle, each giving null
 * when a needed value is missing.
 */
package jp.co.telvabex.model.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.android.gms.maps.model.LatLng

import jp.co.telvabex.error.AreaError
import jp.co.telvabex.presenter.component.generic.AreaMapCircle

@Entity(tableName = "area")
data class AreaEntity(
    @PrimaryKey val id: Int,
    val latitude: Double?,
    val longitude: Double?,
    val experience: String?,
    val zipcode: String?,
    val prefecture: String?,
    val city: String?,
    val town: String?,
    val name: String?,
    val radius: Int?,
    val relationType: String?,
    val changeableDate: String?,
    val radiusType: String?,
) {

    val latLng: LatLng?
        get() = try {
            // A missing coordinate throws, and the catch below turns that into null.
            LatLng(latitude ?: throw AreaError.NotExist, longitude ?: throw AreaError.NotExist)
        } catch (e: Exception) {
            null
        }

    fun circle(): Circle? {
        // The first null argument makes circle() return null; radius 150 becomes 150.0.
        return Circle(
            latitude = latitude ?: return null,
            longitude = longitude ?: return null,
            radius = radius?.toDouble() ?: return null
        )
    }

    class Circle(
        override val latitude: Double,
        override val longitude: Double,
        override val radius: Double
    ) : AreaMapCircle
}

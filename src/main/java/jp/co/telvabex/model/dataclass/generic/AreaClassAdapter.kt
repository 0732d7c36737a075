/*
 * Moves area records between three forms: JSON text, AreaDataClass and AreaEntity, copying the
 * same thirteen fields in both directions. The JSON functions build a fresh reflective Moshi
 * instance per call, while the entity functions are plain field copies with no shared state. The
 * id is the one asymmetry: an entity always carries one, but a data object parsed from JSON may
 * lack it.
 */
package jp.co.telvabex.model.dataclass.generic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import jp.co.telvabex.model.entity.AreaEntity

class AreaClassAdapter {
    companion object {
        fun fromJson(json: String): AreaDataClass? {
            val moshi: Moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            val jsonAdapter: JsonAdapter<AreaDataClass> = moshi.adapter(AreaDataClass::class.java)
            return jsonAdapter.fromJson(json)
        }

        fun toJson(obj: AreaDataClass): String {
            val moshi: Moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            val jsonAdapter: JsonAdapter<AreaDataClass> = moshi.adapter(AreaDataClass::class.java)
            return jsonAdapter.toJson(obj)
        }

        fun toAreaEntity(obj: AreaDataClass): AreaEntity {
            // A missing id throws kotlin.Error, which a catch of Exception does not intercept; an
            // area parsed from JSON without "id" cannot become an entity, while "id": 1 yields
            // entity id 1.
            val id           : Int    = obj.id ?: (throw Error())
            val latitude     : Double? = obj.latitude
            val longitude    : Double? = obj.longitude
            val experience   : String?    = obj.experience
            val zipcode      : String? = obj.zipcode
            val prefecture   : String? = obj.prefecture
            val city         : String? = obj.city
            val town         : String? = obj.town
            val name         : String? = obj.name
            val radius       : Int?    = obj.radius
            val relationType : String? = obj.relationType
            val changeableDate : String? = obj.changeableDate
            val radiusType     : String? = obj.radiusType
            // Arguments are positional, so their order must track the AreaEntity constructor; many
            // neighbours share the type String?, so a reordered constructor would still compile
            // and silently swap fields.
            return AreaEntity(id, latitude, longitude, experience, zipcode, prefecture, city, town, name, radius, relationType, changeableDate, radiusType)
        }

        fun fromAreaEntity(entity: AreaEntity): AreaDataClass {
            val id           : Int    = entity.id
            val latitude     : Double? = entity.latitude
            val longitude    : Double? = entity.longitude
            val experience   : String?    = entity.experience
            val zipcode      : String? = entity.zipcode
            val prefecture   : String? = entity.prefecture
            val city         : String? = entity.city
            val town         : String? = entity.town
            val name         : String? = entity.name
            val radius       : Int?    = entity.radius
            val relationType : String? = entity.relationType
            val changeableDate : String? = entity.changeableDate
            val radiusType     : String? = entity.radiusType
            // Same positional rule as above, here matched against the AreaDataClass constructor.
            return AreaDataClass(id, latitude, longitude, experience, zipcode, prefecture, city, town, name, radius, relationType, changeableDate, radiusType)
        }
    }
}

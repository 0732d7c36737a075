/*
 * Parses and writes maintenance JSON for MaintenanceDataClass, building a fresh Moshi adapter on
 * each call and mapping the retry-after key to retryAfter.
 */
package jp.co.telvabex.model.dataclass.maintenance

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException

/**
 * メンテナンスADT
 */
class MaintenanceClassAdapter {
    companion object{
        /**
         * Json文字からデータクラスに変換します
         */
        @Throws(IOException::class)
        fun fromJson(json: String): MaintenanceDataClass? {
            // reason is non-null, so JSON that lacks it or holds null fails with a
            // JsonDataException, while a missing retry-after becomes null.
            return  Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build().adapter(MaintenanceDataClass::class.java)
                .fromJson(json)
        }
        /**
         * データクラスからJson文字に変換します
         */
        fun toJson(obj: MaintenanceDataClass): String {
            // A null retryAfter is left out of the output rather than written as null.
            return  Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build().adapter(MaintenanceDataClass::class.java)
                .toJson(obj)
        }
    }
}

/*
 * Converts inquiry JSON to and from its mapping classes: response text is parsed into Response,
 * and a Request is written out as text.
 */
package jp.co.telvabex.model.dataclass.inquiry

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException

/**
 * お問い合わせADT
 */

class InquiryClassAdapter {
    companion object{
        /**
         * json文字をデータクラスに変換します
         */
        @Throws(IOException::class)
        fun fromJson(json: String): InquiryDataClass.Response? {
            // A new Moshi with the reflective Kotlin factory is built on every call; malformed
            // text throws, and a bare JSON null yields null.
            return Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build().adapter(InquiryDataClass.Response::class.java)
                .fromJson(json)
        }

        /**
         * データクラスからjson文字に変換します
         */
        fun toJson(obj: InquiryDataClass.Request): String {
            // Null fields are omitted by default, so a Data whose email is null produces no email
            // key.
            return Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build().adapter(InquiryDataClass.Request::class.java)
                .toJson(obj)
        }
    }
}

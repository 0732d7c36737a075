package jp.co.telvabex.model.dataclass.generic

import android.os.Parcelable

import com.squareup.moshi.Json

import kotlinx.parcelize.Parcelize

// 本体
@Parcelize
data class AWSStorageDataClass(
        val id: String? = null, // "bfe3a1a4-203a-4a39-ac3f-895ffc9a5463"
        val storage: String? = null, // "STORE"
        val metadata: MetaData
) : Parcelable {
    // メタデータ
    @Parcelize
    data class MetaData(
        val size: Double? = null, // 564008.96
        val filename: String? = null, // "48dd13e0-1a38-11eb-ade1-d60df443a368.jpg"
        @Json(name="mime_type") val mimeType: String // "image/jpeg"
    ) : Parcelable
}

package jp.co.telvabex.model.dataclass.maintenance

import com.squareup.moshi.Json

/**
 * メンテナンス、レスポンスデータのマッピングクラス
 */
data class MaintenanceDataClass(val reason: String,
                                @Json(name = "retry-after") val retryAfter: String?)

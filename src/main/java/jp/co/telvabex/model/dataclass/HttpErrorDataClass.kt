package jp.co.telvabex.model.dataclass

/* api系エラーレスポンス */
data class HttpErrorDataClass(
    val message: String?,

    /* エラーコード */
    var status: Int,
    /* エラー詳細 */
    var detail: String
)

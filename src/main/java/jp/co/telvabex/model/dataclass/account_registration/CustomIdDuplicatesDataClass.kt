package jp.co.telvabex.model.dataclass.account_registration

data class CustomIdDuplicatesDataClass(
    val message: String?,
    val data: Data?
) {
    /**
     * result is null when the response omits it.
     */
    data class Data(
        val result: Boolean?
    )
}

/* 重複あり なし
 *   {
 *     "data": {
 *         "result": true or false
 *     }
 *   }
 *
 */

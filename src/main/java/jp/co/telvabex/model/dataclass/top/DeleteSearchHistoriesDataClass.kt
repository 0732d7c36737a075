/*
 * Holds a response that carries only an optional message string.
 */
package jp.co.telvabex.model.dataclass.top

data class DeleteSearchHistoriesDataClass(
    val message: String?
)
